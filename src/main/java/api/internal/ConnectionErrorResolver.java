/*
 * Runnable that resolves a held connection error through the lifecycle helper's activity, and does
 * nothing while the helper is not started. A result for which Oooo0() holds starts a
 * GoogleApiActivity with request code 1. Otherwise, if apiAvailability.OooO0O0 returns non-null
 * for the error code, apiAvailability.OooOo0O is called with code 2. Code 18 gets a dialog from
 * OooOOo0, with a DialogDismissTask registered on the application context. Any other error goes
 * back to the helper through setErrorOn, along with the held error code.
 */
package api.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

import connection.Preconditions;

public final class ConnectionErrorResolver implements Runnable {

    public final ResolvingLifecycleCallback helper;
    public final ConnectionResultHolder resultHolder;

    public ConnectionErrorResolver(ResolvingLifecycleCallback callback, ConnectionResultHolder holder) {
        this.helper = callback;
        this.resultHolder = holder;
    }

    @Override
    public final void run() {
        if (!helper.started) {
            return;
        }
        ConnectionResult result = resultHolder.getConnectionResult();
        if (result.Oooo0()) {
            LifecycleFragment lifecycleFragment = helper.lifecycleFragment;
            Activity activity = helper.getLifecycleActivity();
            // The value from Oooo00O() must be non-null, and checkNotNull enforces this before the
            // intent is built.
            lifecycleFragment.startActivityForResult(GoogleApiActivity.OooO00o(activity, Preconditions.checkNotNull(result.Oooo00O()), resultHolder.getErrorCode(), false), 1);
        } else {
            ResolvingLifecycleCallback callback = helper;
            Activity activity = callback.getLifecycleActivity();
            int code = result.OooOOo();
            if (callback.apiAvailability.OooO0O0(activity, code, null) != null) {
                LifecycleFragment fragment = callback.lifecycleFragment;
                Activity activity1 = callback.getLifecycleActivity();
                int errorCode = result.OooOOo();
                callback.apiAvailability.OooOo0O(activity1, fragment, errorCode, 2, callback);
            } else {
                if (result.OooOOo() == 18) {
                    Dialog dialog = callback.apiAvailability.OooOOo0(callback.getLifecycleActivity(), callback);
                    Context applicationContext = callback.getLifecycleActivity().getApplicationContext();
                    callback.apiAvailability.OooOOo(applicationContext, new DialogDismissTask(this, dialog));
                } else {
                    ResolvingLifecycleCallback.setErrorOn(helper, result, resultHolder.getErrorCode());
                }
            }
        }
    }

}
