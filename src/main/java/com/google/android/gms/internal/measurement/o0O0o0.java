/*
 * Builder for o0oOo0O0; its one setter calls OooOO0O() and then stores a string.
 */
package com.google.android.gms.internal.measurement;

public final class o0O0o0 extends r0 implements q1 {
    public o0O0o0(byte[] unused) {
        super(o0oOo0O0.Oooo());
    }

    public final o0O0o0 OooOOoo(String value) {
        super.OooOO0O();
        ((o0oOo0O0) super.OooOOOo).Oooo0oo(value);
        return this;
    }
}
