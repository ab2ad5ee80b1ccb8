/*
 * Abstract base implementing oOo0o00 that holds the oOO0000 given at construction; its two
 * overridable methods, OooO0oO and OooO0oo, forward to the same-named methods on that oOO0000's
 * OooO0O0(), so subclasses inherit that behaviour.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

public abstract class oOOo0000 implements oOo0o00 {
    public final oOO0000 OooO00o;

    public oOOo0000(oOO0000 appMeasurementContext) {
        // The argument is passed to OooOO0O before it is stored in the field.
        o00O0Oo.o000oOoO_2.OooOO0O(appMeasurementContext);
        this.OooO00o = appMeasurementContext;
    }

    @Override
    public final oO00OOOo OooO00o() {
        throw null;
    }

    @Override
    public final oO0OO00 OooO0O0() {
        throw null;
    }

    @Override
    public final OooOO0_2 OooO0OO() {
        throw null;
    }

    @Override
    public final o00O0oO.o00O0OO0_2 OooO0o() {
        throw null;
    }

    @Override
    public final Context OooO0o0() {
        throw null;
    }

    public void OooO0oO() {
        this.OooO00o.OooO0O0().OooO0oO();
    }

    public void OooO0oo() {
        this.OooO00o.OooO0O0().OooO0oo();
    }
}
