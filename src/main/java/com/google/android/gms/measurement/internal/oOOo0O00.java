/*
 * Adds a one-shot initialization flag to oOOo0000: OooOOO runs the OooOO0 hook, calls OooOO0o on
 * the oOO0000 and sets the flag; OooOOO0 does so only when the abstract OooO returns false.
 * OooOO0o throws until the flag is set.
 */
package com.google.android.gms.measurement.internal;

public abstract class oOOo0O00 extends oOOo0000 {
    public boolean OooO0O0;

    public oOOo0O00(oOO0000 appMeasurementContext) {
        super(appMeasurementContext);
        this.OooO00o.OooOO0O();
    }

    public abstract boolean OooO();

    public void OooOO0() {
    }

    public final boolean OooOO0O() {
        if (this.OooO0O0) {
            return true;
        }
        return false;
    }

    public final void OooOO0o() {
        if (!OooOO0O()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void OooOOO() {
        if (this.OooO0O0) {
            throw new IllegalStateException("Can't initialize twice");
        }
        OooOO0();
        this.OooO00o.OooOO0o();
        this.OooO0O0 = true;
    }

    public final void OooOOO0() {
        if (this.OooO0O0) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!OooO()) {
            this.OooO00o.OooOO0o();
            this.OooO0O0 = true;
        }
    }
}
