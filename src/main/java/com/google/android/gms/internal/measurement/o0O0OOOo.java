/*
 * Builder for oo0OOoo messages, started from that type's default instance. Each setter calls the
 * inherited OooOO0O() before writing into the message held in OooOOOo, and returns this for
 * chaining. OooOo converts its argument with OooOOOO() and stores the result, cast to o0O0o00O, at
 * position param.
 */
package com.google.android.gms.internal.measurement;

public final class o0O0OOOo extends r0 implements q1 {
    public o0O0OOOo(byte[] unused) {
        super(oo0OOoo.Oooo());
    }

    public final int OooOOoo() {
        return ((oo0OOoo) super.OooOOOo).Oooo00o();
    }

    public final o0O0OOOo OooOo(int param, o0O0o000 value) {
        super.OooOO0O();
        ((oo0OOoo) super.OooOOOo).Oooo0oo(param, (o0O0o00O) value.OooOOOO());
        return this;
    }

    public final o0O0OOOo OooOo0(int param, oo0oO0 value) {
        super.OooOO0O();
        ((oo0OOoo) super.OooOOOo).Oooo0oO(param, (oo0ooO) value.OooOOOO());
        return this;
    }

    public final oo0ooO OooOo00(int param) {
        return ((oo0OOoo) super.OooOOOo).Oooo0(param);
    }

    public final int OooOo0O() {
        return ((oo0OOoo) super.OooOOOo).Oooo0o0();
    }

    public final o0O0o00O OooOo0o(int param) {
        return ((oo0OOoo) super.OooOOOo).Oooo0o(param);
    }
}
