/*
 * Callbacks for sign-in success with a result and scopes, for sign-in failure, and for connection
 * suspension.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.OooO0O0_2;

import java.util.Set;

public interface SignInCallbacks {

    void onSignInSuccess(OooO0O0_2 result, Set scopes);

    void onSignInFailed(ConnectionResult result);

    void onConnectionSuspended(int cause);

}
