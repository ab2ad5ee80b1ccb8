/*
 * Handler base that keeps its target only through a WeakReference, so queued messages don't keep
 * the target alive. get() may return null.
 */
package app.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakRefHandler<T> extends Handler {
    public WeakReference<T> reference;

    public WeakRefHandler(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public WeakReference<T> getReference() {
        return this.reference;
    }
}
