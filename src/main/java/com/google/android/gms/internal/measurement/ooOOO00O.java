/*
 * Holds a protobuf-style message made of four lists: two y0 lists (zzb, zzd) and two z0 lists
 * (zze, zzf, holding oOo00ooO and oO0OO00 entries per the schema array). For each list there is a
 * size getter, a list getter, an append-all method and a clear method. Appends first make the list
 * writable, then hand the iterable to p.OooO0oO. Clearing swaps in a fresh empty list from t0
 * rather than emptying the current one, so a list still shared with another instance is left as it
 * was. Builders come from Oooo0oO via the default instance.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class ooOOO00O extends t0 implements q1 {
    private static final ooOOO00O zzg;
    private y0 zzb = t0.OooOo0o();
    private y0 zzd = t0.OooOo0o();
    private z0 zze = t0.OooOoO0();
    private z0 zzf = t0.OooOoO0();

    static {
        ooOOO00O defaultInstance = new ooOOO00O();
        zzg = defaultInstance;
        t0.OooOOoo(ooOOO00O.class, defaultInstance);
    }

    public static ooOOO0Oo Oooo0oO() {
        return (ooOOO0Oo) zzg.OooOOOO();
    }

    /**
     * Oooo0oo and OoooOOo both return the same default instance, zzg.
     */
    public static ooOOO00O Oooo0oo() {
        return zzg;
    }

    public static ooOOO00O OoooOOo() {
        return zzg;
    }

    @Override
    public final Object OooOoo(int methodToInvoke, Object arg0, Object arg1) {
        // Code 1 returns byte 1, 3 the schema, 4 a new instance, 5 a new ooOOO0Oo builder and 6
        // the default; any other value reaches throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", oOo00ooO.class, "", oO0OO00.class};
                return t0.OooOo00(zzg, "", objects);
            case 3:
                return new ooOOO00O();
            case 4:
                return new ooOOO0Oo(null);
            case 5:
                return zzg;
        }
        throw null;
    }

    public final List OooOooO() {
        return this.zzb;
    }

    public final int OooOooo() {
        return this.zzb.size();
    }

    public final void Oooo(Iterable iterable) {
        y0 protoIntList = this.zzb;
        // The append runs on a writable list: if zza() is false, t0.OooOo supplies a copy first.
        if (!protoIntList.zza()) {
            this.zzb = t0.OooOo(protoIntList);
        }
        // p.OooO0oO receives the whole iterable and the now-writable target list.
        p.OooO0oO(iterable, this.zzb);
    }

    public final List Oooo0() {
        return this.zze;
    }

    public final List Oooo000() {
        return this.zzd;
    }

    public final int Oooo00o() {
        return this.zzd.size();
    }

    public final int Oooo0O0() {
        return this.zze.size();
    }

    public final int Oooo0o() {
        return this.zzf.size();
    }

    public final List Oooo0o0() {
        return this.zzf;
    }

    public final void OoooO(Iterable iterable) {
        z0 protoList = this.zze;
        if (!protoList.zza()) {
            this.zze = t0.OooOoO(protoList);
        }
        p.OooO0oO(iterable, this.zze);
    }

    public final void OoooO0(Iterable iterable) {
        y0 protoIntList = this.zzd;
        if (!protoIntList.zza()) {
            this.zzd = t0.OooOo(protoIntList);
        }
        p.OooO0oO(iterable, this.zzd);
    }

    public final void OoooO00() {
        // Assigns a new empty list rather than clearing in place, so any list object handed out
        // earlier keeps its contents.
        this.zzb = t0.OooOo0o();
    }

    public final void OoooO0O() {
        this.zzd = t0.OooOo0o();
    }

    public final void OoooOO0() {
        this.zze = t0.OooOoO0();
    }

    public final void OoooOOO() {
        this.zzf = t0.OooOoO0();
    }

    public final void o000oOoO(Iterable iterable) {
        // Same writable-copy step as the other appends, applied to zzf with t0.OooOoO because zzf
        // is a z0 list.
        z0 protoList = this.zzf;
        if (!protoList.zza()) {
            this.zzf = t0.OooOoO(protoList);
        }
        p.OooO0oO(iterable, this.zzf);
    }
}
