/*
 * Callable that calls OooOooo via service.ooOO(), then returns whatever o00ooo on a second ooOO()
 * result gives for the stored zzr and Bundle.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import j$.util.Objects;

import java.util.concurrent.Callable;

public final class oOOO000o implements Callable {
    public final zzr OooO00o;
    public final Bundle OooO0O0;
    public final oOOOOo0O OooO0OO;

    public oOOO000o(oOOOOo0O service, zzr appInfo, Bundle params) {
        this.OooO00o = appInfo;
        // The Bundle is stored as given; unlike the service it is not null-checked here.
        this.OooO0O0 = params;
        Objects.requireNonNull(service);
        this.OooO0OO = service;
    }

    @Override
    public final Object call() {
        zzr appInfo = this.OooO00o;
        Bundle params = this.OooO0O0;
        oOOOOo0O service = this.OooO0OO;
        service.ooOO().OooOooo();
        return service.ooOO().o00ooo(appInfo, params);
    }
}
