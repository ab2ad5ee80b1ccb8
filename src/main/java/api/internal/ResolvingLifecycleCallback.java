/*
 * Lifecycle callback that holds at most one pending connection-error resolution and settles it
 * from activity results or dialog cancellation. requestResolution stores a ConnectionResultHolder
 * and posts a ConnectionErrorResolver to the main-looper handler. onActivityResult, onCancel and
 * the static helpers later clear the slot and report either onErrorResolved or onResolutionFailed
 * to the subclass. A pending holder survives recreation through the four bundle keys written in
 * onSaveInstanceState and read back in onCreate.
 */
package api.internal;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import gms.res.ApiAvailability;
import handlers.LifecycleHandler;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResolvingLifecycleCallback
        extends LifecycleCallback
        implements DialogInterface.OnCancelListener
{
    /**
     * Holds the pending ConnectionResultHolder or null; every call into the subclass is preceded
     * by clearing it.
     */
    public final AtomicReference resolutionError = new AtomicReference<>(null);
    public final Handler handler = new LifecycleHandler(Looper.getMainLooper());
    public final ApiAvailability apiAvailability;
    /**
     * True between onStart and onStop; volatile so that other threads see the latest value.
     */
    public volatile boolean started;

    public ResolvingLifecycleCallback(LifecycleFragment fragment, ApiAvailability apiAvailability) {
        super(fragment);
        this.apiAvailability = apiAvailability;
    }

    /**
     * Gives -1 when nothing is pending, else the error code the holder was created with.
     */
    public static final int getFailedClientId(ConnectionResultHolder holder) {
        if (holder == null) {
            return -1;
        }
        return holder.getErrorCode();
    }

    public static void finish(ResolvingLifecycleCallback callback) {
        callback.clearErrorAndFinish();
    }

    public static void setErrorOn(ResolvingLifecycleCallback callback, ConnectionResult result, int errorCode) {
        callback.clearAndFail(result, errorCode);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ConnectionResultHolder holder = (ConnectionResultHolder)this.resolutionError.get();
        if (holder == null) {
            return;
        }
        // Written only while a resolution is pending, so otherwise onCreate sees resolving_error
        // as false and restores nothing.
        bundle.putBoolean("resolving_error", true);
        bundle.putInt("failed_client_id", holder.getErrorCode());
        bundle.putInt("failed_status", holder.getConnectionResult().OooOOo());
        bundle.putParcelable("failed_resolution", holder.getConnectionResult().Oooo00O());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            AtomicReference reference = this.resolutionError;
            // Rebuilds the holder from the saved status and resolution intent, with
            // failed_client_id defaulting to -1 when missing.
            ConnectionResultHolder holder = bundle.getBoolean("resolving_error", false) ? new ConnectionResultHolder(new ConnectionResult(bundle.getInt("failed_status"), (PendingIntent)bundle.getParcelable("failed_resolution")), bundle.getInt("failed_client_id", -1)) : null;
            reference.set(holder);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        ConnectionResultHolder holder = (ConnectionResultHolder)this.resolutionError.get();
        // Request codes 1 and 2 have their own handling; any other code falls through and fails a
        // pending resolution with its stored result.
        if (requestCode != 1) {
            if (requestCode == 2) {
                int availabilityCode = this.apiAvailability.checkAvailability(this.getLifecycleActivity());
                if (availabilityCode == 0) {
                    this.clearErrorAndFinish();
                    return;
                }

                // A fresh check of 0 above finishes as resolved. Here nothing is reported when no
                // holder is pending, or when both the stored result and the check give 18; any
                // other outcome falls through and fails the stored result.
                if (holder == null || holder.getConnectionResult().OooOOo() == 18 && availabilityCode == 18) {
                    return;
                }
            }
        }
        else {
            // -1 is Activity.RESULT_OK, so the resolution counts as done.
            if (responseCode == -1) {
                this.clearErrorAndFinish();
                return;
            }

            if (responseCode == 0) {
                if (holder == null) {
                    return;
                }

                // On RESULT_CANCELED (0), the error code comes from the intent extra, defaulting
                // to 13, and the stored result's text becomes the message.
                int errorCode = data != null ? data.getIntExtra("<<ResolutionFailureErrorDetail>>", 13) : 13;
                this.clearAndFail(new ConnectionResult(errorCode, null, holder.getConnectionResult().toString()), ResolvingLifecycleCallback.getFailedClientId(holder));
                return;
            }
        }

        if (holder != null) {
            this.clearAndFail(holder.getConnectionResult(), holder.getErrorCode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    /**
     * The slot is cleared before notifying, so the subclass may request a new resolution from
     * inside onResolutionFailed.
     */
    public final void clearAndFail(ConnectionResult result, int errorCode) {
        this.resolutionError.set(null);
        this.onResolutionFailed(result, errorCode);
    }

    public abstract void onErrorResolved();

    public abstract void onResolutionFailed(ConnectionResult connectionResult, int errorCode);

    public final void clearErrorAndFinish() {
        this.resolutionError.set(null);
        this.onErrorResolved();
    }

    // Only one resolution is kept pending at a time; retries if the slot was freed meanwhile.
    public final void requestResolution(ConnectionResult result, int errorCode) {
        ConnectionResultHolder connectionResultHolder = new ConnectionResultHolder(result, errorCode);
        AtomicReference errorReference;
        do {
            errorReference = this.resolutionError;
            // If another holder already occupies the slot, the loop condition is false, and this
            // request is dropped without posting anything.
            if (!errorReference.compareAndSet(null, connectionResultHolder)) continue;
            this.handler.post(new ConnectionErrorResolver(this, connectionResultHolder));
            return;
        } while (errorReference.get() == null);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling fails with error code 13 and the pending holder's code, or -1 when nothing is
        // pending.
        this.clearAndFail(new ConnectionResult(13, null), ResolvingLifecycleCallback.getFailedClientId((ConnectionResultHolder)this.resolutionError.get()));
    }
}
