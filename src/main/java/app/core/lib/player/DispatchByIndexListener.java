/*
 * Listener that forwards every event it receives to ListenerDispatch.dispatch, along with the
 * index fixed at construction.
 */
package app.core.lib.player;

public final class DispatchByIndexListener implements Listeners.Listener {
    public final int index;

    public DispatchByIndexListener(int i) {
        index = i;
    }

    @Override
    public final void onEvent(Events.Event event) {
        ListenerDispatch.dispatch(index, event);
    }
}
