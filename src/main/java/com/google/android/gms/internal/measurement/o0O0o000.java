/*
 * Builder for o0O0o00O messages that reads the held message's string, list count and list
 * elements. Its setters call OooOO0O() first, then write the string or replace one list element,
 * and return this.
 */
package com.google.android.gms.internal.measurement;

public final class o0O0o000 extends r0 implements q1 {
    public o0O0o000(byte[] unused) {
        super(o0O0o00O.OoooOO0());
    }

    public final String OooOOoo() {
        return ((o0O0o00O) super.OooOOOo).Oooo000();
    }

    public final int OooOo0() {
        return ((o0O0o00O) super.OooOOOo).Oooo0();
    }

    public final o0O0o000 OooOo00(String value) {
        OooOO0O();
        ((o0O0o00O) super.OooOOOo).OoooO0O(value);
        return this;
    }

    public final o0oOo0O0 OooOo0O(int param) {
        return ((o0O0o00O) super.OooOOOo).Oooo0O0(param);
    }

    /**
     * arg must be an existing position, because the message replaces the element rather than
     * appending one.
     */
    public final o0O0o000 OooOo0o(int arg, o0oOo0O0 value) {
        OooOO0O();
        ((o0O0o00O) super.OooOOOo).OoooO(arg, value);
        return this;
    }
}
