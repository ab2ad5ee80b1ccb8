/*
 * Receives connection and sign-in events for one API key and routes them to the
 * ApiClientConnection that the manager's client map holds for that key. Connection results are
 * posted to the manager's handler as a ConnectionFailedTask2. Suspensions and sign-in failures go
 * straight to the connection, and are dropped when no connection is mapped. A successful sign-in
 * stores the sign-in client and scopes, and completeSignIn passes them to the client builder only
 * once signInInProgress is also set, so the two can arrive in either order.
 */
package api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.internal.OooO0O0_2;

import java.util.Set;

import connection.ConnectionClient;

public final class ApiClientCallbacks implements ConnectionClient.ProgressListener,
        SignInCallbacks {

    public final OooO00o_2.OooOO0_2 clientBuilder;
    public final ApiKey apiKey;

    /**
     * Set by onSignInSuccess; completeSignIn does nothing while it is null, even with sign-in
     * marked in progress.
     */
    public OooO0O0_2 signInClient = null;
    public Set scopes = null;
    public boolean signInInProgress = false;

    public final GoogleApiManager manager;

    public ApiClientCallbacks(GoogleApiManager manager, OooO00o_2.OooOO0_2 builder, ApiKey apikey) {
        this.manager = manager;
        this.clientBuilder = builder;
        this.apiKey = apikey;
    }

    @Override
    public final void onConnectionResult(ConnectionResult result) {
        // The result is handled later on the manager's handler, not on the calling thread.
        GoogleApiManager.getHandler(manager).post(new ConnectionFailedTask2(this, result));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        ApiClientConnection connection = GoogleApiManager.getClientMap(manager).get(apiKey);
        if (connection != null) {
            // A resuming connection gets the suspension as a sign-in failure with code 17 instead
            // of a suspension.
            if (ApiClientConnection.isResuming(connection)) {
                connection.onSignInFailed(new ConnectionResult(17));
            } else {
                connection.onConnectionSuspended(cause);
            }
        }
    }


    @Override
    public final void onSignInFailed(ConnectionResult result) {
        ApiClientConnection connection = GoogleApiManager.getClientMap(manager).get(apiKey);
        if (connection != null) {
            connection.onSignInFailed(result);
        }
    }

    @Override
    public final void onSignInSuccess(OooO0O0_2 result, Set scopes) {
        // Either value being null is reported as a sign-in failure with code 4, and nothing is
        // stored, so completeSignIn stays a no-op.
        if (result == null || scopes == null) {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            onSignInFailed(new ConnectionResult(4));
            return;
        }

        this.signInClient = result;
        this.scopes = scopes;
        completeSignIn();
    }


    public final void completeSignIn() {
        if (signInInProgress && signInClient != null) {
            clientBuilder.OooO0OO(signInClient, scopes);
        }
    }

    public static OooO00o_2.OooOO0_2 getClientBuilder(ApiClientCallbacks callbacks) {
        return callbacks.clientBuilder;
    }

    public static ApiKey getApiKey(ApiClientCallbacks callbacks) {
        return callbacks.apiKey;
    }

    // The flag argument is ignored; the sign-in is always marked as in progress.
    public static void setSignInInProgress(ApiClientCallbacks callbacks, boolean signinProgress) {
        callbacks.signInInProgress = true;
    }

    public static void triggerCompleteSignIn(ApiClientCallbacks callbacks) {
        callbacks.completeSignIn();
    }
}
