/*
 * Runnable that, when run, forwards the stored o00O0OOO_2, zzbg and String to OooOoo0 on the
 * object returned by Oooo0O0() of the host's OooO0OO field.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOOO0O0o implements Runnable {
    public final com.google.android.gms.internal.measurement.o00O0OOO_2 OooOOOO;
    public final String OooOOo0;
    public final zzbg OooOOOo;
    public final AppMeasurementDynamiteService OooOOo;

    public oOOO0O0o(AppMeasurementDynamiteService host, com.google.android.gms.internal.measurement.o00O0OOO_2 callback, zzbg event, String appId) {
        this.OooOOOO = callback;
        this.OooOOOo = event;
        this.OooOOo0 = appId;
        // Only the host is null-checked; the other three values are kept as given, even if null.
        Objects.requireNonNull(host);
        this.OooOOo = host;
    }

    @Override
    public final void run() {
        this.OooOOo.OooO0OO.Oooo0O0().OooOoo0(this.OooOOOO, this.OooOOOo, this.OooOOo0);
    }
}
