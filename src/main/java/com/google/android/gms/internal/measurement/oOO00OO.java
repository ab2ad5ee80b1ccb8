/*
 * Holds a string zzd and a list zze, returned as stored by OooOooO and OooOooo, with the shared
 * instance zzf set and registered in the static block. The dispatch on methodId gives byte 1 for
 * 1, a t0.OooOo00 result built with oOO0O0O.class for 3, a new instance for 4, a new oOO00O0 for 5
 * and zzf for 6.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class oOO00OO extends t0 implements q1 {
    static {
        oOO00OO instance = new oOO00OO();
        zzf = instance;
        t0.OooOOoo(oOO00OO.class, instance);
    }

    public static oOO00OO Oooo000() {
        return zzf;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        Object result;
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", "", "", oOO0O0O.class};
            return t0.OooOo00(zzf, "", objects);
        }
        if (ordinal == 3) {
            result = new oOO00OO();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzf;
            }
            result = new oOO00O0(null);
        }
        return result;
    }

    public final String OooOooO() {
        return this.zzd;
    }

    public final List OooOooo() {
        return this.zze;
    }

    /**
     * Declared without an initializer so the static block's assignment is kept.
     */
    private static final oOO00OO zzf;
    private int zzb;
    private String zzd = "";
    private z0 zze = t0.OooOoO0();
}
