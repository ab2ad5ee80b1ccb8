/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns f3.OooO00o() cast to int and boxed.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.f3;

import java.util.List;

public final class o0O implements o0000_2 {
    public static final o0O OooO00o = new o0O();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return (int) f3.OooO00o();
    }
}
