/*
 * Builder for oO0OO00 that can set an int field and append an iterable to a list, returning itself
 * for chaining.
 */
package com.google.android.gms.internal.measurement;

public final class ooo0o extends r0 implements q1 {
    public ooo0o(byte[] bArr) {
        super(oO0OO00.Oooo0oO());
    }

    public final ooo0o OooOOoo(int i) {
        // OooOO0O runs before the int is written into the message held in OooOOOo.
        OooOO0O();
        ((oO0OO00) this.OooOOOo).Oooo0o0(i);
        return this;
    }

    public final ooo0o OooOo00(Iterable iterable) {
        OooOO0O();
        ((oO0OO00) this.OooOOOo).Oooo0o(iterable);
        return this;
    }
}
