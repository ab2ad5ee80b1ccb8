/*
 * Builder for o0OO000o, started from its default instance.
 */
package com.google.android.gms.internal.measurement;

public final class o0O0oo00 extends r0 implements q1 {
    public o0O0oo00(byte[] unused) {
        super(o0OO000o.Oooo());
    }
}
