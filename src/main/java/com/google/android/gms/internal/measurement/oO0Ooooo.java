/*
 * Holds a shared instance zzi, registered with t0.OooOOoo once it exists, and a dispatch on
 * methodId: 1 gives byte 1, 3 the t0.OooOo00 result for zzi, 4 a new instance, 5 a new oO000O0O,
 * and 6 zzi; other ids throw NullPointerException.
 */
package com.google.android.gms.internal.measurement;

public final class oO0Ooooo extends t0 implements q1 {
    private static final oO0Ooooo zzi = new oO0Ooooo();
    private int zzb;
    /**
     * These five fields start nonzero in every instance, zzi included, because field initializers
     * run inside the constructor call that builds zzi.
     */
    private int zzd = 14;
    private int zze = 11;
    private int zzf = 60;
    private int zzg = 13;
    private int zzh = 11;

    static {
        // Comes after zzi's initializer in the text, so zzi is already built when passed here.
        t0.OooOOoo(oO0Ooooo.class, zzi);
    }

    public static oO0Ooooo OooOooO() {
        return zzi;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", "", "", "", "", ""};
            return t0.OooOo00(zzi, "", objects);
        } else if (ordinal == 3) {
            return new oO0Ooooo();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzi;
            }
            return new oO000O0O(null);
        }
    }
}
