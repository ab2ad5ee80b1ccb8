/*
 * Task that asks the service for its GMP app id and hands over the result holder to be filled;
 * OooO0O0 fills the holder with null instead. If no service has been set yet, OooO00o fails at
 * checkNotNull.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import connection.Preconditions;

import j$.util.Objects;

public final class o0O0o extends o0O00OO_2 {
    public final o00O0O00_2 OooOOoo;
    public final o0O0OOO0 OooOo00;
    public o0O0o(o0O0OOO0 host, o00O0O00_2 resultHolder) {
        super(host, true);
        this.OooOOoo = resultHolder;
        Objects.requireNonNull(host);
        this.OooOo00 = host;
    }

    @Override
    public final void OooO00o() throws RemoteException {
        ((o00O0OO0_2)Preconditions.checkNotNull(OooOo00.OooOO0())).getGmpAppId(OooOOoo);
    }

    @Override
    public final void OooO0O0() {
        OooOOoo.OooO0oO(null);
    }
}
