/*
 * Drives one sign-in round. startSignIn builds a SignInClientApi through the shared builder,
 * passing itself as both connection callbacks, and results flow through this object to the
 * SignInCallbacks coordinator. Responses arrive in onSignInResponse and are posted to the handler
 * as a ResultDeliveryTask, while handleSignInResponse splits them into success or failure. The
 * coordinator is assigned in startSignIn, and the failure, suspension and response paths all read
 * it.
 */
package api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import binder.SignInCallbacksStub;
import connection.ClientSettings;
import connection.Preconditions;
import signin.SignInClientApi;
import signin.SignInConstants;

public final class SignInClient extends SignInCallbacksStub
        implements
        com.google.android.gms.common.api.OooO_2.OooO00o_2,
        com.google.android.gms.common.api.OooO_2.OooO0O0_2
{
    public static final OooO00o_2.OooO00o_3 clientBuilder = SignInConstants.CLIENT_BUILDER;
    public final Context context;
    public final Handler handler;
    public final OooO00o_2.OooO00o_3 builder;
    public final ClientSettings settings;
    public final Set scopes;
    public SignInClientApi client;
    public SignInCallbacks coordinator;

    public SignInClient(Context context, Handler handler, ClientSettings clientSettings) {
        OooO00o_2.OooO00o_3 localBuilder = clientBuilder;
        this.context = context;
        this.handler = handler;
        // Rejects null settings with this message; the scopes are read once here and reused for
        // every round.
        this.settings = (ClientSettings) Preconditions.checkNotNullWithMessage(clientSettings, "ClientSettings must not be null");
        this.scopes = clientSettings.getScopes();
        this.builder = localBuilder;
    }

    public static SignInCallbacks getCoordinator(SignInClient client) {
        return client.coordinator;
    }

    public static void handleSignInResponse(final SignInClient client, zak signInResponse) {
        ConnectionResult connectionResult = signInResponse.OooOOo();
        // A passing outer result still needs a passing account result inside it; otherwise the
        // inner result is reported as the failure.
        if (connectionResult.Oooo0OO()) {
            zav unpackedAccountResponse = (zav) Preconditions.checkNotNull(signInResponse.OooOoo0());
            ConnectionResult accountResult = unpackedAccountResponse.OooOOo();
            if (!accountResult.Oooo0OO()) {
                String errorMessage = String.valueOf(accountResult);
                // The capacity is exact: the prefix literal is 48 characters, plus the length of
                // the account result's text.
                StringBuilder sb = new StringBuilder(errorMessage.length() + 48);
                sb.append("Sign-in succeeded with resolve account failure: ");
                sb.append(errorMessage);
                Exception e = new Exception();
                Log.wtf("SignInCoordinator", sb.toString(), e);
                client.coordinator.onSignInFailed(accountResult);
                client.client.OooO0oO();
                return;
            }
            // On success the coordinator gets the account response's OooOoo0 value together with
            // the scopes taken from the settings.
            client.coordinator.onSignInSuccess(unpackedAccountResponse.OooOoo0(), client.scopes);
        } else {
            client.coordinator.onSignInFailed(connectionResult);
        }
        // The success and outer-failure paths end here by calling OooO0oO on the client; the early
        // return above does the same itself.
        client.client.OooO0oO();
    }

    @Override
    public final void OooO(Bundle bundle) {
        this.client.signIn(this);
    }

    @Override
    public final void OooO0o(int i) {
        this.coordinator.onConnectionSuspended(i);
    }

    @Override
    public final void OooO0oo(ConnectionResult result) {
        this.coordinator.onSignInFailed(result);
    }

    @Override
    public final void onSignInResponse(zak signInResponse) {
        ResultDeliveryTask task = new ResultDeliveryTask(this, signInResponse);
        // Hands the response to the handler's thread instead of processing it on the calling
        // thread.
        this.handler.post(task);
    }

    public final void startSignIn(SignInCallbacks coordinator) {
        OooO00o_2.OooOO0_2 previousClient = this.client;
        // A client left from an earlier round gets OooO0oO before it is replaced.
        if (previousClient != null) {
            previousClient.OooO0oO();
        }
        // The session id is this object's identity hash, so each instance tags its settings with
        // its own value.
        this.settings.setSessionId(System.identityHashCode(this));
        OooO00o_2.OooO00o_3 localBuilder = this.builder;
        Context context = this.context;
        Handler handler = this.handler;
        ClientSettings clientSettings = this.settings;
        this.client = (SignInClientApi) localBuilder.OooO00o(
                context,
                handler.getLooper(),
                clientSettings,
                clientSettings.getSignInOptions(),
                this,
                this);
        // Assigned before connect or the failure post, so callbacks arriving afterwards can reach
        // the coordinator.
        this.coordinator = coordinator;
        Set scopes = this.scopes;
        // Without scopes there is nothing to sign in for, so the client is not connected.
        if (scopes == null || scopes.isEmpty()) {
            this.handler.post(new ConnectionFailedTask(this));
        } else {
            this.client.connect();
        }
    }

    public final void disconnect() {
        OooO00o_2.OooOO0_2 client = this.client;
        // Does nothing before the first startSignIn, when no client exists yet.
        if (client != null) {
            client.OooO0oO();
        }
    }

}
