/*
 * Completion callback that ApiClientConnection.disconnect gives its client; onComplete posts a
 * SignOutTask wrapping this listener to the manager's handler thread.
 */
package api.internal;

import connection.ConnectionClient;

public final class ConnectionLostListener implements ConnectionClient.CompletionCallback {
    public final ApiClientConnection client;

    public ConnectionLostListener(ApiClientConnection client) {
        this.client = client;
    }

    @Override
    public final void onComplete() {
        GoogleApiManager.getHandler(client.apiManager).post(new SignOutTask(this));
    }
}
