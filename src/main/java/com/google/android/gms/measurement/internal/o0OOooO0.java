/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns q4.OooO() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.q4;

import java.util.List;

public final class o0OOooO0 implements o0000_2 {
    public static final o0OOooO0 OooO00o = new o0OOooO0();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return q4.OooO();
    }
}
