/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns j5.OooO00o() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.j5;

import java.util.List;

public final class o0OO00OO implements o0000_2 {
    public static final o0OO00OO OooO00o = new o0OO00OO();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return j5.OooO00o();
    }
}
