/*
 * Runnable that hands its stored sign-in response to its SignInClient through handleSignInResponse
 * when run.
 */
package api.internal;

import com.google.android.gms.signin.internal.zak;

public final class ResultDeliveryTask implements Runnable {

    public final SignInClient owner;
    public final zak response;

    public ResultDeliveryTask(SignInClient owner, zak response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        SignInClient.handleSignInResponse(owner, response);
    }
}
