/*
 * Subclass of r0 whose constructor ignores its byte array and passes oOO0O0O's shared instance zzj
 * upward.
 */
package com.google.android.gms.internal.measurement;

public final class oOO0O00O extends r0 implements q1 {
    public oOO0O00O(byte[] bytes) {
        super(oOO0O0O.Oooo0oO());
    }
}
