/*
 * Keeps one shared instance zzf and a dispatch on methodId: 1 gives byte 1, 3 the t0.OooOo00
 * result built for zzf, 4 a fresh instance, 5 a new oO0o0o, and 6 zzf itself.
 */
package com.google.android.gms.internal.measurement;

public final class oO0OoOO0 extends t0 implements q1 {
    private static final oO0OoOO0 zzf = new oO0OoOO0();
    private int zzb;
    private String zzd = "";
    private String zze = "";

    static {
        // Runs after zzf's initializer because static initializers execute in textual order;
        // placed above it, null would be registered.
        t0.OooOOoo(oO0OoOO0.class, zzf);
    }

    public static oO0OoOO0 OooOooO() {
        return zzf;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", "", ""};
            return t0.OooOo00(zzf, "", objects);
        } else if (ordinal == 3) {
            return new oO0OoOO0();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    // Ids 2, 7 or higher, zero and negatives all end here, where throw null raises
                    // a NullPointerException.
                    throw null;
                }
                return zzf;
            }
            return new oO0o0o(null);
        }
    }
}
