/*
 * Runnable that calls OooO0Oo on the client of the listener's connection, passing a message built
 * from that client's class name. For example, a class named x.Y gives "x.Y disconnecting because
 * it was signed out."
 */
package api.internal;

public final class SignOutTask implements Runnable {
    public final ConnectionLostListener listener;

    public SignOutTask(ConnectionLostListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiClientConnection client = this.listener.client;
        ApiClientConnection.getClient(client).OooO0Oo(ApiClientConnection.getClient(client).getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
