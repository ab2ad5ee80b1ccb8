/*
 * Runnable that, when run, calls OooOooo via service.ooOO(), then on a second ooOO() result runs
 * OooO0O0().OooO0oo() and o00000oo, passes the zzr's OooOOOO to OooO0o0, and hands the zzr to
 * o00Ooo.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOO0O0O0 implements Runnable {
    public final zzr OooOOOO;
    public final oOOOOo0O OooOOOo;

    public oOO0O0O0(oOOOOo0O service, zzr appInfo) {
        this.OooOOOO = appInfo;
        Objects.requireNonNull(service);
        this.OooOOOo = service;
    }

    @Override
    public final void run() {
        zzr appInfo = this.OooOOOO;
        oOOOOo0O service = this.OooOOOo;
        service.ooOO().OooOooo();
        u4 appM = service.ooOO();
        appM.OooO0O0().OooO0oo();
        appM.o00000oo();
        o00O0Oo.o000oOoO_2.OooO0o0(appInfo.OooOOOO);
        appM.o00Ooo(appInfo);
    }
}
