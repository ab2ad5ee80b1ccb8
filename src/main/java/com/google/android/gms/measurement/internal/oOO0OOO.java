/*
 * Runnable that holds a service, a zzbg and a zzr; when run it passes the zzbg and zzr to the
 * service's o00ooo, then sends the zzbg that call returns, with the same zzr, to o00o0O.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOO0OOO implements Runnable {
    public final zzr OooOOOo;
    public final oOOOOo0O OooOOo0;

    public final zzbg OooOOOO;

    public oOO0OOO(oOOOOo0O service, zzbg event, zzr appInfo) {
        this.OooOOOO = event;
        this.OooOOOo = appInfo;
        Objects.requireNonNull(service);
        this.OooOOo0 = service;
    }

    @Override
    public final void run() {
        zzbg event = this.OooOOOO;
        zzr appInfo = this.OooOOOo;
        oOOOOo0O service = this.OooOOo0;
        zzbg filteredEvent = service.o00ooo(event, appInfo);
        service.o00o0O(filteredEvent, appInfo);
    }
}
