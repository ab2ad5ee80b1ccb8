/*
 * Holds a mapped int zzd, a list zze, strings zzf and zzg, a boolean zzh and a double zzi, plus a
 * bitmask zzb whose bits 4, 8 and 16 are tested by Oooo000, Oooo0 and Oooo0o0. Getters return
 * fields as stored, except Oooo0oo, which passes zzd through oOO0O0O0.OooO00o and reports 0 as 1.
 * The dispatch on methodId returns a new oOO0O00O for id 5 and zzj for id 6.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class oOO0O0O extends t0 implements q1 {
    public static oOO0O0O Oooo0oO() {
        return zzj;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            // oOO0O0.OooO00o accepts exactly the codes that oOO0O0O0.OooO00o maps to nonzero, the
            // same mapping Oooo0oo reads zzd through.
            Object[] objects = {"", "", oOO0O0.OooO00o, "", oOO0O0O.class, "", "", "", ""};
            return t0.OooOo00(zzj, "", objects);
        } else if (ordinal == 3) {
            return new oOO0O0O();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzj;
            }
            return new oOO0O00O(null);
        }
    }

    public final List OooOooO() {
        return this.zze;
    }

    public final String OooOooo() {
        return this.zzf;
    }

    public final boolean Oooo0() {
        return (this.zzb & 8) != 0;
    }

    public final boolean Oooo000() {
        return (this.zzb & 4) != 0;
    }

    public final String Oooo00o() {
        return this.zzg;
    }

    public final boolean Oooo0O0() {
        return this.zzh;
    }

    public final double Oooo0o() {
        return this.zzi;
    }

    public final boolean Oooo0o0() {
        return (this.zzb & 16) != 0;
    }

    public final int Oooo0oo() {
        int kind = oOO0O0O0.OooO00o(this.zzd);
        if (kind == 0) {
            return 1;
        }
        return kind;
    }

    private static final oOO0O0O zzj = new oOO0O0O();
    private int zzb;
    private boolean zzh;
    private int zzd;
    private double zzi;
    private z0 zze = t0.OooOoO0();
    private String zzf = "";
    private String zzg = "";

    static {
        // Comes after zzj's initializer in the text, so zzj is already built when registered;
        // moved above it, null would be registered.
        t0.OooOOoo(oOO0O0O.class, zzj);
    }
}
