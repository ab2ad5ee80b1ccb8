/*
 * Runnable that carries a suspension cause to the handler thread, where it calls handleSuspended
 * on the given ApiClientConnection.
 */
package api.internal;

public final class ConnectionSuspendTask implements Runnable {
    public final ApiClientConnection manager;
    public final int cause;

    public ConnectionSuspendTask(ApiClientConnection manager, int cause) {
        this.manager = manager;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ApiClientConnection.handleSuspendedFor(manager, cause);
    }
}
