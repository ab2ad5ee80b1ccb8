/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns p5.OooO0O0() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.p5;

import java.util.List;

public final class o0oOo0O0 implements o0000_2 {
    public static final o0oOo0O0 OooO00o = new o0oOo0O0();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return p5.OooO0O0();
    }
}
