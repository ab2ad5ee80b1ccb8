/*
 * Posted by LifecycleCallbackManager when a callback is added after creation, it brings that
 * callback up to the manager's current state. Each check reads the state again at run time, so
 * transitions that happen between posting and running are included.
 */
package api.internal;

import android.os.Bundle;

public final class LifecycleStartRunnable
        implements Runnable
{
    public final LifecycleCallback callback;
    public final String key;
    public final LifecycleCallbackManager manager;

    public LifecycleStartRunnable(LifecycleCallbackManager manager, LifecycleCallback callback, String key) {
        this.callback = callback;
        this.key = key;
        this.manager = manager;
    }

    // Replays the lifecycle states the manager has already reached to a callback added later.
    @Override
    public final void run() {
        LifecycleCallbackManager callbackManager = this.manager;
        // Example: if the state is 3 at run time, the callback gets onCreate with its saved
        // sub-bundle, then onStart and onPause, but no onStop or onDestroy.
        if (LifecycleCallbackManager.getState(callbackManager) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            String key = this.key;
            Bundle bundle = LifecycleCallbackManager.getSavedBundle(callbackManager);
            // Uses the bundle kept from notifyCreate, looked up under this callback's tag, or null
            // when none was saved.
            lifecycleCallback.onCreate(bundle != null ? bundle.getBundle(key) : null);
        }
        LifecycleCallbackManager callbackManager2 = this.manager;
        if (LifecycleCallbackManager.getState(callbackManager2) >= 2) {
            this.callback.onStart();
        }
        LifecycleCallbackManager callbackManager3 = this.manager;
        if (LifecycleCallbackManager.getState(callbackManager3) >= 3) {
            this.callback.onPause();
        }
        LifecycleCallbackManager callbackManager4 = this.manager;
        if (LifecycleCallbackManager.getState(callbackManager4) >= 4) {
            this.callback.onStop();
        }
        LifecycleCallbackManager callbackManager5 = this.manager;
        if (LifecycleCallbackManager.getState(callbackManager5) >= 5) {
            this.callback.onDestroy();
        }
    }
}
