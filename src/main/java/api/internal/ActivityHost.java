/*
 * Wraps an Activity so callers can test whether it is a FragmentActivity or a plain Activity
 * before casting. The getters cast without checking, so call the matching is-check first.
 */
package api.internal;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import connection.Preconditions;

public class ActivityHost {
    public final Object host;

    public ActivityHost(Activity activity) {
        Preconditions.checkNotNullWithMessage(activity, "Activity must not be null");
        this.host = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.host;
    }

    public final FragmentActivity getFragmentActivity() {
        return (FragmentActivity) this.host;
    }

    public final boolean isActivity() {
        return this.host instanceof Activity;
    }

    public final boolean isFragmentActivity() {
        return this.host instanceof FragmentActivity;
    }
}
