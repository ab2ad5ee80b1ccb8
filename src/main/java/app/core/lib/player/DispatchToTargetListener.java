/*
 * Listener that hands each received event to ListenerDispatch.dispatchTo, together with the target
 * fixed at construction time.
 */
package app.core.lib.player;

public final class DispatchToTargetListener implements Listeners.Listener {
    public final EventTarget target;

    public DispatchToTargetListener(EventTarget target) {
        this.target = target;
    }

    @Override
    public final void onEvent(Events.Event event) {
        ListenerDispatch.dispatchTo(target, event);
    }
}
