/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns c3.OooO0OO() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.c3;

import java.util.List;

public final class o0O0OO0 implements o0000_2 {
    public static final o0O0OO0 OooO00o = new o0O0OO0();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return c3.OooO0OO();
    }
}
