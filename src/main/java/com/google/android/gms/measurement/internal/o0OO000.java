/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns r3.OooO0O0() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.r3;

import java.util.List;

public final class o0OO000 implements o0000_2 {
    public static final o0OO000 OooO00o = new o0OO000();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return r3.OooO0O0();
    }
}
