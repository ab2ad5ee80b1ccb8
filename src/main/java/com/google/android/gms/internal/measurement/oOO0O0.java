/*
 * Shared w0 instance that accepts an int exactly when oOO0O0O0.OooO00o maps it to a nonzero value.
 */
package com.google.android.gms.internal.measurement;

public final class oOO0O0 implements w0 {
    public static final w0 OooO00o = new oOO0O0();

    @Override // com.google.android.gms.internal.measurement.w0
    public final boolean OooO00o(int value) {
        return oOO0O0O0.OooO00o(value) != 0;
    }
}
