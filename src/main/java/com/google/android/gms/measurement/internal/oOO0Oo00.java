/*
 * Runnable that stores a zzbg and a String; when run it calls OooOooo via service.ooOO(), then
 * passes both stored values to OooO on a second ooOO() result.
 */
package com.google.android.gms.measurement.internal;

import j$.util.Objects;

public final class oOO0Oo00 implements Runnable {
    public final zzbg OooOOOO;
    public final oOOOOo0O OooOOo0;
    public final String OooOOOo;

    public oOO0Oo00(oOOOOo0O service, zzbg event, String name) {
        this.OooOOOO = event;
        this.OooOOOo = name;
        // Only the service is null-checked.
        Objects.requireNonNull(service);
        this.OooOOo0 = service;
    }

    @Override
    public final void run() {
        zzbg event = this.OooOOOO;
        String name = this.OooOOOo;
        oOOOOo0O service = this.OooOOo0;
        service.ooOO().OooOooo();
        service.ooOO().OooO(event, name);
    }
}
