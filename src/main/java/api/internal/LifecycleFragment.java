/*
 * Host-side contract that stores named LifecycleCallback objects, exposes the host Activity and
 * starts activities for a result.
 */
package api.internal;

import android.app.Activity;
import android.content.Intent;

public interface LifecycleFragment {
    LifecycleCallback getCallback(String str, Class cls);

    Activity getActivity();

    void addCallback(String str, LifecycleCallback lifecycleCallback);

    void startActivityForResult(Intent intent, int i);
}
