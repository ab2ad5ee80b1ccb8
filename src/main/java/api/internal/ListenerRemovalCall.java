/*
 * Task call with request code 4 that removes the registration stored under its key from the
 * connection's registrations map.
 */
package api.internal;

import com.google.android.gms.common.Feature;

import app.tasks.TaskCompletionSource;

public final class ListenerRemovalCall extends TaskApiCall {

    public final ApiClientBase key;

    public ListenerRemovalCall(ApiClientBase key, TaskCompletionSource source) {
        super(4, source);
        this.key = key;
    }

    @Override
    public final boolean shouldRun(ApiClientConnection client) {
        // Always returns false, whatever the lookup finds.
        ClientRegistration registration = (ClientRegistration) client.getRegistrations().get(this.key);
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiClientConnection client) {
        // Always returns null, so this call lists no required features.
        ClientRegistration registration = ((ClientRegistration) client.getRegistrations().get(this.key));
        return null;
    }

    /**
     * Nothing is done when the client disconnects.
     */
    @Override
    public final void onClientDisconnected(ClientConnectionTracker tracker, boolean flag) {
    }

    @Override
    public final void doExecute(ApiClientConnection client) {
        // A present registration is unregistered through its handler, which completes the source,
        // and its listener is cleared; without one the call completes with false.
        ClientRegistration registration = (ClientRegistration) client.getRegistrations().remove(this.key);
        if (registration != null) {
            // The handler runs against the client instance before cleanupTask runs.
            registration.handler.execute(client.getClientInstance(), this.completionSource);
            registration.cleanupTask.run();
        } else {
            this.completionSource.trySetResult(false);
        }
    }
}
