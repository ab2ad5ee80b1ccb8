/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns v2.OooO00o() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.v2;

import java.util.List;

public final class o0OOO0 implements o0000_2 {
    public static final o0OOO0 OooO00o = new o0OOO0();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return v2.OooO00o();
    }
}
