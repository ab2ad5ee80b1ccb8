/*
 * Runnable that captures a service and a zzr, and when run calls OooOooo via service.ooOO() before
 * handing the zzr to Ooooo00 on a second ooOO() result.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOO0O0O implements Runnable {
    public final zzr OooOOOO;
    public final oOOOOo0O OooOOOo;

    public oOO0O0O(oOOOOo0O service, zzr appInfo) {
        this.OooOOOO = appInfo;
        // A null service fails here at construction rather than when the task runs.
        Objects.requireNonNull(service);
        this.OooOOOo = service;
    }

    @Override
    public final void run() {
        zzr appInfo = this.OooOOOO;
        oOOOOo0O service = this.OooOOOo;
        service.ooOO().OooOooo();
        u4 appM = service.ooOO();
        appM.Ooooo00(appInfo);
    }
}
