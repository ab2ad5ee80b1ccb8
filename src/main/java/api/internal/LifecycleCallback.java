/*
 * Base class for objects that follow an Activity's lifecycle through a LifecycleFragment.
 * Subclasses must handle activity results and may override the empty lifecycle and dump hooks.
 * Static helpers pick the fragment type that matches the host.
 */
package api.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.zza;

import connection.Preconditions;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleCallback {
    public final LifecycleFragment lifecycleFragment;

    public LifecycleCallback(LifecycleFragment lifecycleFragment) {
        this.lifecycleFragment = lifecycleFragment;
    }

    public static LifecycleFragment fromActivity(Activity activity) {
        return fromHost(new ActivityHost(activity));
    }

    public static LifecycleFragment fromHost(ActivityHost activityHost) {
        // FragmentActivity is tested first because it is also an Activity; reversing the checks
        // would send support activities down the plain-Activity path.
        if (activityHost.isFragmentActivity()) {
            return SupportLifecycleFragment.getInstance(activityHost.getFragmentActivity());
        }
        if (activityHost.isActivity()) {
            return zza.OooO0OO(activityHost.getActivity());
        }
        throw new IllegalArgumentException("Can't get fragment for unexpected activity.");
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    public Activity getLifecycleActivity() {
        Activity activity = this.lifecycleFragment.getActivity();
        Preconditions.checkNotNull(activity);
        return activity;
    }

    /**
     * The only abstract hook; every other lifecycle method here does nothing by default.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
