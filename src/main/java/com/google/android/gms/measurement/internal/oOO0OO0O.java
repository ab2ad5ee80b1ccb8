/*
 * Runnable that, when run, calls OooOooo via service.ooOO(), then on a second ooOO() result runs
 * OooO0O0().OooO0oo() and o00000oo, passes the zzr's OooOOOO to OooO0o0, and hands the zzr to
 * o0000.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOO0OO0O implements Runnable {
    public final zzr OooOOOO;
    public final oOOOOo0O OooOOOo;

    public oOO0OO0O(oOOOOo0O service, zzr appInfo) {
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
        appM.o0000(appInfo);
        // The same zzr reaches o0000O00 only after o0000 has returned.
        appM.o0000O00(appInfo);
    }
}
