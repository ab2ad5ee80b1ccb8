/*
 * Subclass of r0 whose constructor ignores its byte array and passes oO0OoOO0's shared instance
 * zzf to the superclass.
 */
package com.google.android.gms.internal.measurement;

public final class oO0o0o extends r0 implements q1 {
    public oO0o0o(byte[] bytes) {
        super(oO0OoOO0.OooOooO());
    }
}
