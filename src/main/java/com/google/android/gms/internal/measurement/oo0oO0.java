/*
 * Builder for oo0ooO that starts from oo0ooO's default instance and can set its string field.
 */
package com.google.android.gms.internal.measurement;

public final class oo0oO0 extends r0 implements q1 {
    public oo0oO0(byte[] bArr) {
        super(oo0ooO.Oooo());
    }

    public final oo0oO0 OooOOoo(String str) {
        // OooOO0O runs before every write to the message held in OooOOOo.
        OooOO0O();
        ((oo0ooO) this.OooOOOo).Oooo0oo(str);
        return this;
    }
}
