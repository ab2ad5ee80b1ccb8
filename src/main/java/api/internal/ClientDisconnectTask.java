/*
 * Runnable that, when run, has its ApiClientConnection resume sign-in through resumeSignIn.
 */
package api.internal;

public final class ClientDisconnectTask implements Runnable {

    public final ApiClientConnection client;

    public ClientDisconnectTask(ApiClientConnection connection) {
        this.client = connection;
    }

    @Override
    public final void run() {
        ApiClientConnection.resumeSignIn(client);
    }
}
