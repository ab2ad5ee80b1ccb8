/*
 * Holds a list field zzb and a shared instance zzd, which Oooo00o and Oooo000 both return. OooOooO
 * hands back the stored list object itself and OooOooo its size. The dispatch maps methodId 1 to
 * byte 1, 3 to a t0.OooOo00 result built with oOO00OO.class, 4 to a new instance, 5 to a new
 * oOO000o and 6 to zzd.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class oOO00 extends t0 implements q1 {
    public static oOO00 Oooo00o() {
        return zzd;
    }

    static {
        oOO00 instance = new oOO00();
        zzd = instance;
        t0.OooOOoo(oOO00.class, instance);
    }

    public final List OooOooO() {
        return this.zzb;
    }

    public final int OooOooo() {
        return this.zzb.size();
    }

    public static oOO00 Oooo000() {
        return zzd;
    }

    @Override // com.google.android.gms.internal.measurement.t0
    public final Object OooOoo(int methodId, Object argument, Object extraArgument) {
        Object result;
        int ordinal = methodId - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] objects = {"", oOO00OO.class};
            return t0.OooOo00(zzd, "", objects);
        }
        if (ordinal == 3) {
            result = new oOO00();
        } else {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    throw null;
                }
                return zzd;
            }
            result = new oOO000o(null);
        }
        return result;
    }

    /**
     * Has no initializer, so the value assigned in the static block stands; adding one would
     * overwrite it when this declaration runs.
     */
    private static final oOO00 zzd;
    private z0 zzb = t0.OooOoO0();
}
