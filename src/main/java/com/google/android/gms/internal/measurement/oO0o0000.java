/*
 * Shared w0 instance whose test accepts an int exactly when oO0oO000.OooO00o maps it to something
 * other than 0.
 */
package com.google.android.gms.internal.measurement;

public final class oO0o0000 implements w0 {
    public static final w0 OooO00o = new oO0o0000();

    @Override // com.google.android.gms.internal.measurement.w0
    public final boolean OooO00o(int value) {
        return oO0oO000.OooO00o(value) != 0;
    }
}
