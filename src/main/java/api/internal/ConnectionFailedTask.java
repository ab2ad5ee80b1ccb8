/*
 * Runnable that reports a failed connection, with result code 4, to the coordinator obtained from
 * the given SignInClient.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask implements Runnable {
    public final SignInClient signInClient;

    public ConnectionFailedTask(SignInClient connectionClient) {
        this.signInClient = connectionClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SignInClient.getCoordinator(this.signInClient).onConnectionFailed(new ConnectionResult(4));
    }
}
