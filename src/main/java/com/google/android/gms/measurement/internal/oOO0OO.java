/*
 * Callable that calls OooOooo via service.ooOO(), then wraps the result of o0000oO for the zzr's
 * OooOOOO in a new zzao, which call() returns as a plain Object.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

import java.util.concurrent.Callable;

public final class oOO0OO implements Callable {
    public final zzr OooO00o;
    public final oOOOOo0O OooO0O0;

    public oOO0OO(oOOOOo0O service, zzr appInfo) {
        this.OooO00o = appInfo;
        Objects.requireNonNull(service);
        this.OooO0O0 = service;
    }

    @Override
    public final Object call() {
        zzr appInfo = this.OooO00o;
        oOOOOo0O service = this.OooO0O0;
        service.ooOO().OooOooo();
        u4 appM = service.ooOO();
        return new zzao(appM.o0000oO(appInfo.OooOOOO));
    }
}
