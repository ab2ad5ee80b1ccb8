/*
 * Relays foreground changes from AppForegroundTracker to a GoogleApiManager by posting them to the
 * manager's handler, so they are handled there rather than on the caller's thread.
 */
package api.internal;

public final class ConnectionStateForwarder
        implements AppForegroundTracker.ForegroundListener
{
    public final GoogleApiManager owner;

    public ConnectionStateForwarder(GoogleApiManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
        GoogleApiManager apiManager = this.owner;
        // The message has what 1 and carries the boxed flag. Obtaining it from the same handler
        // makes that handler its target.
        GoogleApiManager.getHandler(apiManager).sendMessage(GoogleApiManager.getHandler(apiManager).obtainMessage(1, Boolean.valueOf(foreground)));
    }
}
