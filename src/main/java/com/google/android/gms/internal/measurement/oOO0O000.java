/*
 * Holds a list zzd and an optional oOO00 zze, with the shared instance zzf made and registered in
 * the static block. The dispatch maps methodId 1 to byte 1, 3 to a t0.OooOo00 result built with
 * oOO0O0O.class, 4 to a new instance, 5 to a new ooooO000 and 6 to zzf.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class oOO0O000 extends t0 implements q1 {
    static {
        oOO0O000 instance = new oOO0O000();
        zzf = instance;
        t0.OooOOoo(oOO0O000.class, instance);
    }

    public static oOO0O000 Oooo000() {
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
            Object[] objects = {"", "", oOO0O0O.class, ""};
            return t0.OooOo00(zzf, "", objects);
        }
        if (ordinal == 3) {
            result = new oOO0O000();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzf;
            }
            result = new ooooO000(null);
        }
        return result;
    }

    public final List OooOooO() {
        return this.zzd;
    }

    public final oOO00 OooOooo() {
        oOO00 header = this.zze;
        // An unset zze reads as oOO00's shared instance instead of null, so callers can use the
        // result without a null check.
        return header == null ? oOO00.Oooo000() : header;
    }

    private static final oOO0O000 zzf;
    private int zzb;
    private oOO00 zze;
    private z0 zzd = t0.OooOoO0();
}
