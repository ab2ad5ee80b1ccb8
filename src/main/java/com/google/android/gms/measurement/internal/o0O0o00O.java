/*
 * Shared o0000_2 instance; zza() reads oO0000O.OooO00o, initializing that class if needed, then
 * returns u3.OooO0Oo() unchanged.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.u3;

import java.util.List;

public final class o0O0o00O implements o0000_2 {
    public static final o0O0o00O OooO00o = new o0O0o00O();

    @Override
    public final Object zza() {
        List list = oO0000O.OooO00o;
        return u3.OooO0Oo();
    }
}
