/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns l3.OooO0O0() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.l3;

import java.util.List;

public final class o0OO implements o0000_2 {
    public static final o0OO OooO00o = new o0OO();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return l3.OooO0O0();
    }
}
