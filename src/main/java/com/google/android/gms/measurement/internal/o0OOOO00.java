/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns w4.OooO00o() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.w4;

import java.util.List;

public final class o0OOOO00 implements o0000_2 {
    public static final o0OOOO00 OooO00o = new o0OOOO00();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return w4.OooO00o();
    }
}
