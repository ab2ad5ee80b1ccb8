/*
 * Shared o0000_2 instance whose zza() returns h4.OooO00o() in a newly allocated Boolean rather
 * than a cached one.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.h4;

public final class o0oo0000 implements o0000_2 {
    public static final o0oo0000 OooO00o = new o0oo0000();

    @Override
    public final Object zza() {
        boolean value = h4.OooO00o();
        return new Boolean(value);
    }
}
