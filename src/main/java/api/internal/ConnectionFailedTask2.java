/*
 * Runs on the manager's handler to act on a connection result for the callbacks' API key, and
 * skips it when no connection is mapped for that key.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask2 implements Runnable {

    public final ApiClientCallbacks callbacks;
    public final ConnectionResult result;

    public ConnectionFailedTask2(ApiClientCallbacks callbacks, ConnectionResult result) {
        this.callbacks = callbacks;
        this.result = result;
    }

    @Override
    public final void run() {
        // Trigger update for onConnectionFailed
        ApiClientConnection connection = GoogleApiManager.getClientMap(callbacks.manager).get(ApiClientCallbacks.getApiKey(callbacks));
        if (connection == null) {
            return;
        }
        // When Oooo0OO() is false the result goes to the connection as an error. Otherwise sign-in
        // is marked in progress and then completed through triggerCompleteSignIn if the builder's
        // OooOOO() holds. If it does not, the builder's OooO0OO is called with null and its
        // OooO0O0() value.
        if (!result.Oooo0OO()) {
            connection.onConnectionError(result, null);
        } else {
            ApiClientCallbacks.setSignInInProgress(callbacks, true);
            if (ApiClientCallbacks.getClientBuilder(callbacks).OooOOO()) {
                ApiClientCallbacks.triggerCompleteSignIn(callbacks);
            } else {
                try {
                    ApiClientCallbacks.getClientBuilder(callbacks).OooO0OO(null, ApiClientCallbacks.getClientBuilder(callbacks).OooO0O0());
                } catch (SecurityException e) {
                    // A SecurityException is reported to the builder with this message and to the
                    // connection as an error with code 10.
                    ApiClientCallbacks.getClientBuilder(callbacks).OooO0Oo("Failed to get service from broker.");
                    connection.onConnectionError(new ConnectionResult(10), null);
                }
            }
        }
    }

}
