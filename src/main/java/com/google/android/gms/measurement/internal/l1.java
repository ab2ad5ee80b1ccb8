/*
 * Packages a Bundle, two k1 values and a long so they can run later as one call to the owner's
 * OooOoOO. The values are passed in the same order they were captured.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import j$.util.Objects;

public final class l1 implements Runnable {
    public final Bundle OooOOOO;
    public final k1 OooOOOo;
    public final k1 OooOOo0;
    public final long OooOOo;
    public final s1 OooOOoo;

    public l1(s1 owner, Bundle params, k1 deferredCallback, k1 deferredCallback2, long timestamp) {
        this.OooOOOO = params;
        this.OooOOOo = deferredCallback;
        this.OooOOo0 = deferredCallback2;
        this.OooOOo = timestamp;
        // Only the owner is null-checked, so a null owner fails here rather than inside run().
        Objects.requireNonNull(owner);

        this.OooOOoo = owner;
    }

    @Override
    public final void run() {
        this.OooOOoo.OooOoOO(this.OooOOOO, this.OooOOOo, this.OooOOo0, this.OooOOo);
    }
}
