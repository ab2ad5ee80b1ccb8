package com.google.android.gms.internal.measurement;

/**
 * Builder for ooOOO00O that forwards each call to the wrapped message and returns itself, so calls
 * can be chained. Every method first calls OooOO0O and then changes the message in OooOOOo. For
 * each of the four lists there is one append method and one clear method. For example, OooOo00
 * followed by OooOOoo(items) replaces the contents of zzb with items.
 */
public final class ooOOO0Oo extends r0 implements q1 {
    public ooOOO0Oo(byte[] bArr) {
        super(ooOOO00O.OoooOOo());
    }

    public final ooOOO0Oo OooOOoo(Iterable iterable) {
        // Appends items to the message's zzb list.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).Oooo(iterable);
        return this;
    }

    public final ooOOO0Oo OooOo() {
        // Clears zze.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooOO0();
        return this;
    }

    public final ooOOO0Oo OooOo0(Iterable iterable) {
        // Appends items to zzd.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooO0(iterable);
        return this;
    }

    public final ooOOO0Oo OooOo00() {
        // Clears zzb.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooO00();
        return this;
    }

    public final ooOOO0Oo OooOo0O() {
        // Clears zzd.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooO0O();
        return this;
    }

    public final ooOOO0Oo OooOo0o(Iterable iterable) {
        // Appends items to zze.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooO(iterable);
        return this;
    }

    public final ooOOO0Oo OooOoO() {
        // Clears zzf.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).OoooOOO();
        return this;
    }

    public final ooOOO0Oo OooOoO0(Iterable iterable) {
        // Appends items to zzf.
        OooOO0O();
        ((ooOOO00O) this.OooOOOo).o000oOoO(iterable);
        return this;
    }
}
