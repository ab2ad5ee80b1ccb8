/*
 * Tracks live activities in creation order. Once this instance is registered as lifecycle
 * callbacks, each created activity is added to a shared stack and removed when it is destroyed.
 * That lets getPreviousActivity return the activity created just before the newest one still
 * alive.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public Stack activities = new Stack();

    public static ActivityStack instance;
    /**
     * Creates the shared instance lazily and checks for null a second time inside the class lock,
     * so threads racing past the first check do not each build one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the second-from-top entry: for a stack [A, B, C] it returns B. With fewer than two
     * tracked activities it returns null.
     */
    public Activity getPreviousActivity() {
        if (activities.size() >= 2) {
            return (Activity) activities.get(activities.size() - 2);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove(Object) drops the matching entry wherever it sits in the stack, so activities
        // destroyed out of order are still removed.
        activities.remove(activity);
    }
}
