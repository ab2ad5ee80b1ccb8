/*
 * Builder for o0OO0O0, started from its default instance.
 */
package com.google.android.gms.internal.measurement;

public final class o0OO00OO extends r0 implements q1 {
    public o0OO00OO(byte[] unused) {
        super(o0OO0O0.Oooo0oO());
    }
}
