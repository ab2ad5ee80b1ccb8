/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns s5.OooO00o() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.s5;

import java.util.List;

public final class o0O0oo00 implements o0000_2 {
    public static final o0O0oo00 OooO00o = new o0O0oo00();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return s5.OooO00o();
    }
}
