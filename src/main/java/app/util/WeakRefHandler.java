package app.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * The referent is held weakly, so get() may return null after collection.
 */
public abstract class WeakRefHandler extends Handler {
    public WeakReference reference;

    public WeakRefHandler(Object reference) {
        this.reference = new WeakReference(reference);
    }

    public WeakReference getReference() {
        return this.reference;
    }
}
