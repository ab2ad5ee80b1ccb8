/*
 * Chains edits onto an oOO000: each method calls the inherited OooOO0O, applies one setter or
 * clearer to the inherited OooOOOo cast to oOO000, and returns this, so calls can be strung
 * together.
 */
package com.google.android.gms.internal.measurement;

public final class oOO0000 extends r0 implements q1 {
    /**
     * The byte array is ignored; the superclass receives oOO000's shared instance zzj.
     */
    public oOO0000(byte[] bytes) {
        super(oOO000.OoooOoO());
    }

    public final oOO0000 OooOOoo(long value) {
        OooOO0O();
        ((oOO000) OooOOOo).OoooO0(value);
        return this;
    }

    public final oOO0000 OooOo() {
        OooOO0O();
        ((oOO000) OooOOOo).OoooOOO();
        return this;
    }

    public final oOO0000 OooOo0(String value) {
        OooOO0O();
        ((oOO000) OooOOOo).OoooO(value);
        return this;
    }

    public final oOO0000 OooOo00(String value) {
        OooOO0O();
        ((oOO000) OooOOOo).OoooO0O(value);
        return this;
    }

    public final oOO0000 OooOo0O() {
        OooOO0O();
        ((oOO000) OooOOOo).OoooOO0();
        return this;
    }

    public final oOO0000 OooOo0o(long value) {
        OooOO0O();
        ((oOO000) OooOOOo).o000oOoO(value);
        return this;
    }

    public final oOO0000 OooOoO() {
        OooOO0O();
        ((oOO000) OooOOOo).OoooOo0();
        return this;
    }

    public final oOO0000 OooOoO0(double value) {
        OooOO0O();
        ((oOO000) OooOOOo).OoooOOo(value);
        return this;
    }
}
