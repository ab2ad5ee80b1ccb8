/*
 * Stores six values with a bitmask zzb recording which were set: bit 1 for long zzd, 2 for string
 * zze, 4 for string zzf, 8 for long zzg and 32 for double zzi, while Oooo0o tests bit 16, which no
 * method here sets. Setters write a value and raise its bit, clearers lower the bit and restore
 * the default, and getters return the stored value whatever the bit says. oOO0000 calls these
 * setters on the instance it wraps.
 */
package com.google.android.gms.internal.measurement;

public final class oOO000 extends t0 implements q1 {
    /**
     * Casts the result of OooOOOO on the shared instance; a result of any other type throws
     * ClassCastException.
     */
    public static oOO0000 OoooO00() {
        return (oOO0000) zzj.OooOOOO();
    }

    static {
        oOO000 instance = new oOO000();
        zzj = instance;
        t0.OooOOoo(oOO000.class, instance);
    }

    public static oOO000 OoooOoO() {
        return zzj;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        Object result;
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", "", "", "", "", "", ""};
            return t0.OooOo00(zzj, "", objects);
        }
        if (ordinal == 3) {
            result = new oOO000();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzj;
            }
            result = new oOO0000(null);
        }
        return result;
    }

    public final boolean OooOooO() {
        return (this.zzb & 1) != 0;
    }

    public final long OooOooo() {
        return this.zzd;
    }

    public final double Oooo() {
        return this.zzi;
    }

    public final String Oooo0() {
        return this.zzf;
    }

    public final String Oooo000() {
        return this.zze;
    }

    public final boolean Oooo00o() {
        return (this.zzb & 4) != 0;
    }

    public final boolean Oooo0O0() {
        return (this.zzb & 8) != 0;
    }

    public final boolean Oooo0o() {
        return (this.zzb & 16) != 0;
    }

    public final long Oooo0o0() {
        return this.zzg;
    }

    public final float Oooo0oO() {
        return this.zzh;
    }

    public final boolean Oooo0oo() {
        return (this.zzb & 32) != 0;
    }

    public final void OoooO(String value) {
        // Dereferencing value first makes a null argument throw NullPointerException before zzb or
        // zzf change.
        value.getClass();
        this.zzb |= 4;
        this.zzf = value;
    }

    public final void OoooO0(long value) {
        this.zzb |= 1;
        this.zzd = value;
    }

    public final void OoooO0O(String value) {
        value.getClass();
        this.zzb |= 2;
        this.zze = value;
    }

    public final void OoooOO0() {
        // -5 is ~4, so only bit 4 drops: zzb = 13 (bits 1, 4, 8) becomes 9.
        this.zzb &= -5;
        // Restores the value held by the shared instance zzj rather than a literal.
        this.zzf = zzj.zzf;
    }

    public final void OoooOOO() {
        this.zzb &= -9;
        this.zzg = 0L;
    }

    public final void OoooOOo(double value) {
        this.zzb |= 32;
        this.zzi = value;
    }

    public final void OoooOo0() {
        this.zzb &= -33;
        this.zzi = 0.0d;
    }

    public final void o000oOoO(long value) {
        this.zzb |= 8;
        this.zzg = value;
    }

    /**
     * Assigned only in the static block; it has no initializer that could overwrite that
     * assignment.
     */
    private static final oOO000 zzj;
    private int zzb;
    private long zzd;
    private long zzg = 0;
    private String zze = "";
    private String zzf = "";
    private float zzh = 0.0f;
    private double zzi = 0.0d;
}
