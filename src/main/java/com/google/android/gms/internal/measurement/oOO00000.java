/*
 * Stores three int codes with presence bits in zzb: zzd (bit 1) and zzf (bit 4) hold the caller's
 * value minus one, and zze (bit 2) holds a zzin's zza() code. Getters map the stored int back
 * through oO.OooO00o, oO0oO000.OooO00o or zzin.zzb, substituting 1 or
 * CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN when the mapping gives 0 or null. The dispatch on methodId
 * returns a new oO0OO0O for id 5.
 */
package com.google.android.gms.internal.measurement;

public final class oOO00000 extends t0 implements q1 {
    public static oO0OO0O OooOooo() {
        return (oO0OO0O) zzg.OooOOOO();
    }

    static {
        oOO00000 instance = new oOO00000();
        zzg = instance;
        t0.OooOOoo(oOO00000.class, instance);
    }

    public static oOO00000 Oooo0() {
        return zzg;
    }

    public static oOO00000 Oooo000() {
        return zzg;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        Object result;
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            // oO0o0000.OooO00o accepts a value when oO0oO000.OooO00o gives nonzero, the same
            // mapping Oooo0o0 applies to zzf.
            Object[] objects = {"", "", oOo00o00.OooO00o, "", oO0Oo0o0.OooO00o, "", oO0o0000.OooO00o};
            return t0.OooOo00(zzg, "", objects);
        }
        if (ordinal == 3) {
            result = new oOO00000();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzg;
            }
            result = new oO0OO0O(null);
        }
        return result;
    }

    public final zzin OooOooO() {
        zzin eligibility = zzin.zzb(this.zze);
        // When zzin.zzb gives null, the UNKNOWN constant is returned, so this getter never returns
        // null.
        return eligibility == null ? zzin.CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN : eligibility;
    }

    public final void Oooo00o(zzin eligibility) {
        this.zze = eligibility.zza();
        this.zzb |= 2;
    }

    public final int Oooo0O0() {
        int state = oO.OooO00o(this.zzd);
        // A 0 from oO.OooO00o is reported as 1, so this getter never returns 0.
        if (state == 0) {
            return 1;
        }
        return state;
    }

    public final void Oooo0o(int value) {
        // Stores value minus one: Oooo0o(3) leaves zzd at 2 and sets bit 1.
        this.zzd = value - 1;
        this.zzb |= 1;
    }

    public final int Oooo0o0() {
        int mode = oO0oO000.OooO00o(this.zzf);
        if (mode == 0) {
            return 1;
        }
        return mode;
    }

    public final void Oooo0oO(int value) {
        this.zzf = value - 1;
        this.zzb |= 4;
    }

    /**
     * Assigned only in the static block, with no initializer to overwrite it.
     */
    private static final oOO00000 zzg;
    private int zzb;
    private int zze;
    private int zzf;
    private int zzd;
}
