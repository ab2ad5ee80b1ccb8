/*
 * Keeps tag-keyed LifecycleCallback objects, fans each host notification out to all of them, and
 * records progress in state. The state is 0 before create, then 1 for create, 2 for start, 3 from
 * notifyStop, 4 from notifyPause and 5 for destroy. Callbacks added after state 0 get the missed
 * steps replayed through LifecycleStartRunnable on the main looper. Saved state is split per tag,
 * so saveAll and notifyCreate pair up by tag.
 */
package api.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import j$.util.DesugarCollections;

import collection.SimpleMap;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LifecycleCallbackManager {

    /**
     * LifecycleStartRunnable reads this when it runs, not when it is posted, to decide which steps
     * to replay.
     */
    public int state;
    public final Map callbacks;
    /**
     * Kept from notifyCreate so that callbacks added later can still find their own sub-bundle.
     */
    public Bundle savedBundle;

    public LifecycleCallbackManager() {
        this.callbacks = DesugarCollections.synchronizedMap(new SimpleMap());
        this.state = 0;
    }

    public static int getState(LifecycleCallbackManager manager) {
        return manager.state;
    }

    public static Bundle getSavedBundle(LifecycleCallbackManager manager) {
        return manager.savedBundle;
    }

    public final void notifyStop() {
        this.state = 3;
        Iterator iterator = this.callbacks.values().iterator();
        while (iterator.hasNext()) {
            ((LifecycleCallback) iterator.next()).onPause();
        }
    }

    public final LifecycleCallback getCallbackByTag(String tag, Class type) {
        // Returns null for an unknown tag; a stored callback of another type makes the cast throw
        // ClassCastException.
        return (LifecycleCallback) type.cast(this.callbacks.get(tag));
    }

    public final void addCallbackByTag(String tag, LifecycleCallback callback) {
        // Tags are unique per manager: adding the same tag twice throws instead of replacing the
        // first callback.
        if (this.callbacks.containsKey(tag)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + tag + " already added to this fragment.");
        }
        this.callbacks.put(tag, callback);
        // At state 0 nothing is posted, because notifyCreate will reach the new callback along
        // with the rest.
        if (this.state > 0) {
            new com.google.android.gms.internal.common.Oooo000_2(Looper.getMainLooper()).post(new LifecycleStartRunnable(this, callback, tag));
        }
    }


    public final void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<LifecycleCallback> iterator = this.callbacks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onActivityResult(requestCode, resultCode, data);
        }
    }


    public final void notifyDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        Iterator<LifecycleCallback> iterator = this.callbacks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().dump(prefix, fd, writer, args);
        }
    }


    public final void notifyCreate(Bundle savedInstanceState) {
        this.state = 1;
        this.savedBundle = savedInstanceState;
        for (Map.Entry<String, LifecycleCallback> entry : (Set<Map.Entry<String, LifecycleCallback>>) this.callbacks.entrySet()) {
            LifecycleCallback callback = entry.getValue();
            String key = entry.getKey();
            // Each callback gets the sub-bundle that saveAll stored under its tag. For example,
            // tag "a" reads savedInstanceState.getBundle("a"), or gets null when nothing was
            // saved.
            Bundle arg1 = (savedInstanceState != null)
                    ? savedInstanceState.getBundle(key): null;
            callback.onCreate(arg1);
        }

    }

    public final void notifyDestroy() {
        this.state = 5;
        Iterator<LifecycleCallback> it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            it.next().onDestroy();
        }
    }

    public final void saveAll(Bundle outState) {
        // A null outState saves nothing; otherwise every callback writes into a fresh bundle filed
        // under its tag.
        if (outState != null) {
            for (Map.Entry<String, LifecycleCallback> entry : (Set<Map.Entry<String, LifecycleCallback>>) this.callbacks.entrySet()) {
                Bundle state = new Bundle();
                entry.getValue().onSaveInstanceState(state);
                outState.putBundle(entry.getKey(), state);
            }
        }
    }


    public final void notifyStart() {
        this.state = 2;
        Iterator<LifecycleCallback> iterator = this.callbacks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onStart();
        }
    }

    public final void notifyPause() {
        this.state = 4;
        Iterator<LifecycleCallback> iterator = this.callbacks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onStop();
        }
    }
}
