/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns c3.Oooo0o() cast to int and boxed.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.c3;

import java.util.List;

public final class o000 implements o0000_2 {
    public static final o000 OooO00o = new o000();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return (int) c3.Oooo0o();
    }
}
