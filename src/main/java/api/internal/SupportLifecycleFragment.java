/*
 * Attaches one support fragment per FragmentActivity, under the tag SLifecycleFragmentImpl, and
 * uses it to carry a LifecycleCallbackManager. Each overridden fragment callback calls super first
 * and then the matching manager method, so registered LifecycleCallback objects follow the
 * fragment. Dump, save and activity-result calls are forwarded the same way.
 */
package api.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class SupportLifecycleFragment
        extends Fragment
        implements LifecycleFragment
{
    /**
     * Weak keys and weak values let both the activity and the fragment be collected; the map only
     * speeds up repeat lookups.
     */
    public static final WeakHashMap fragments = new WeakHashMap();
    public final LifecycleCallbackManager lifecycleCallbacks = new LifecycleCallbackManager();

    public static SupportLifecycleFragment getInstance(FragmentActivity activity) {
        // A cached fragment is returned only while its reference is still live; otherwise the
        // lookup falls back to the fragment manager.
        Reference existingRef = (WeakReference) fragments.get(activity);
        if (existingRef != null) {
            SupportLifecycleFragment existing = (SupportLifecycleFragment) existingRef.get();
            if (existing != null) {
                return existing;
            }
        }
        SupportLifecycleFragment fragment;
        try {
            fragment = (SupportLifecycleFragment) activity.Oooooo().OoooooO("SLifecycleFragmentImpl");
        } catch (ClassCastException e) {
            // A fragment of another type already under this tag is reported as
            // IllegalStateException rather than reused.
            throw new IllegalStateException("Fragment with tag SLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", e);
        }
        // A missing fragment, or one for which Oooooo0() is true, is replaced by a new instance
        // added under the tag in a transaction ended with OooO0oo().
        if (fragment == null || fragment.Oooooo0()) {
            fragment = new SupportLifecycleFragment();
            activity.Oooooo().OooOOOO().OooO0Oo(fragment, "SLifecycleFragmentImpl").OooO0oo();
        }
        // The cache is refreshed with whichever fragment was found or created, so the next call
        // skips the manager lookup.
        fragments.put(activity, new WeakReference(fragment));
        return fragment;
    }

    @Override
    public final LifecycleCallback getCallback(String tag, Class type) {
        return this.lifecycleCallbacks.getCallbackByTag(tag, type);
    }

    @Override
    public final Activity getActivity() {
        return this.OooOO0O();
    }

    @Override
    public final void addCallback(String tag, LifecycleCallback callback) {
        // Duplicate tags throw from the manager, and adding after creation schedules a replay of
        // the missed steps.
        this.lifecycleCallbacks.addCallbackByTag(tag, callback);
    }

    @Override
    public final void OooO0oo(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.OooO0oo(prefix, fd, writer, args);
        this.lifecycleCallbacks.notifyDump(prefix, fd, writer, args);
    }

    @Override
    public final void o00000Oo() {
        super.o00000Oo();
        this.lifecycleCallbacks.notifyStop();
    }

    @Override
    public final void o00000o0(Bundle outState) {
        super.o00000o0(outState);
        this.lifecycleCallbacks.saveAll(outState);
    }

    @Override
    public final void o00000oO() {
        super.o00000oO();
        this.lifecycleCallbacks.notifyPause();
    }

    @Override
    public final void o0000Ooo() {
        super.o0000Ooo();
        this.lifecycleCallbacks.notifyStart();
    }

    @Override
    public final void o00o0O(Bundle savedInstanceState) {
        super.o00o0O(savedInstanceState);
        this.lifecycleCallbacks.notifyCreate(savedInstanceState);
    }

    @Override
    public final void o0OoOo0(int requestCode, int resultCode, Intent data) {
        super.o0OoOo0(requestCode, resultCode, data);
        this.lifecycleCallbacks.notifyActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void o0ooOO0() {
        super.o0ooOO0();
        this.lifecycleCallbacks.notifyDestroy();
    }
}
