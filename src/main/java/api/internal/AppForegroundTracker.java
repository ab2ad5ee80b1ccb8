/*
 * Tracks whether the app process is in the foreground or the background, using activity lifecycle
 * and memory-trim callbacks, and tells registered listeners on each transition. A single shared
 * instance is registered once with the Application. inBackground holds the state, and hasChecked
 * records that the state has been set, either by a callback or by a one-time process importance
 * query. Activity creation or resume moves the state to foreground, and a UI-hidden trim moves it
 * to background. compareAndSet ensures that only an actual transition notifies listeners.
 */
package api.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import util.DeviceChecker;

public final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    /**
     * Stays false until a trim callback or the initial importance query marks the process as
     * backgrounded.
     */
    public final AtomicBoolean inBackground = new AtomicBoolean();
    /**
     * Once true, isInBackgroundOrTimeout stops querying the process importance and just reads
     * inBackground.
     */
    public final AtomicBoolean hasChecked = new AtomicBoolean();
    public final ArrayList listeners = new ArrayList();
    /**
     * Guarded by the INSTANCE monitor, so callbacks are registered with the Application at most
     * once.
     */
    public boolean registered = false;

    public interface ForegroundListener {
        void onForegroundChanged(boolean inBackground);
    }

    public static AppForegroundTracker getInstance() {
        return INSTANCE;
    }

    public static void register(Application application) {
        AppForegroundTracker appForegroundTracker = INSTANCE;
        synchronized (appForegroundTracker) {
            if (!appForegroundTracker.registered) {
                application.registerActivityLifecycleCallbacks(appForegroundTracker);
                application.registerComponentCallbacks(appForegroundTracker);
                appForegroundTracker.registered = true;
            }
        }
    }

    /**
     * Runs each listener while holding the INSTANCE lock, the same lock addListener takes, so
     * additions cannot interleave with a notification pass.
     */
    public final void notifyListeners(boolean inBackground) {
        synchronized (INSTANCE) {
            ArrayList arrayList = this.listeners;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((ForegroundListener) obj).onForegroundChanged(inBackground);
            }
        }
    }

    public void addListener(ForegroundListener listener) {
        synchronized (INSTANCE) {
            this.listeners.add(listener);
        }
    }

    public boolean isInBackground() {
        return this.inBackground.get();
    }

    // Reads the process importance once to seed the background state.
    public boolean isInBackgroundOrTimeout(boolean defaultWhenThreshold) {
        if (!this.hasChecked.get()) {
            // On excluded devices no query is made and hasChecked stays false, so every call
            // returns the caller's default until a lifecycle callback sets hasChecked.
            if (DeviceChecker.isDeviceExcluded()) {
                return defaultWhenThreshold;
            }
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // getAndSet lets only the first caller seed the state; if a lifecycle callback already
            // set hasChecked, this query's result is discarded. An importance above 100 marks the
            // process as background.
            if (!this.hasChecked.getAndSet(true) && runningAppProcessInfo.importance > 100) {
                this.inBackground.set(true);
            }
        }
        return isInBackground();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Succeeds only when the state was background, so repeated foreground callbacks send no
        // duplicate notifications.
        boolean wasInBackground = this.inBackground.compareAndSet(true, false);
        this.hasChecked.set(true);
        if (wasInBackground) {
            notifyListeners(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        boolean wasInBackground = this.inBackground.compareAndSet(true, false);
        this.hasChecked.set(true);
        if (wasInBackground) {
            notifyListeners(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration config) {
    }

    @Override // android.content.ComponentCallbacks
    public final void onLowMemory() {
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
        // 20 is TRIM_MEMORY_UI_HIDDEN
        if (level == 20 && this.inBackground.compareAndSet(false, true)) {
            this.hasChecked.set(true);
            notifyListeners(true);
        }
    }
}
