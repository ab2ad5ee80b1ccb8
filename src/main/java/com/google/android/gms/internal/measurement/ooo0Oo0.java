/*
 * Holds a protobuf-style message with a presence bit field, one boolean and four lists. Going by
 * the schema array, the lists hold o0OO0o, o0OO, o0o0000 and again o0OO0o entries. The class
 * offers read-only access only: list getters, the boolean and a presence check. The default
 * instance is registered with t0 at class load and is returned by both Oooo0o and Oooo0o0.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class ooo0Oo0 extends t0 implements q1 {
    private static final ooo0Oo0 zzi;
    private int zzb;
    private boolean zzg;
    private z0 zzd = t0.OooOoO0();
    private z0 zze = t0.OooOoO0();
    private z0 zzf = t0.OooOoO0();
    private z0 zzh = t0.OooOoO0();

    static {
        ooo0Oo0 defaultInstance = new ooo0Oo0();
        zzi = defaultInstance;
        t0.OooOOoo(ooo0Oo0.class, defaultInstance);
    }

    public static ooo0Oo0 Oooo0o() {
        return zzi;
    }

    public static ooo0Oo0 Oooo0o0() {
        return zzi;
    }

    @Override
    public final Object OooOoo(int methodToInvoke, Object arg0, Object arg1) {
        // Code 1 returns byte 1, 3 the schema from the objects array, 4 a new instance, 5 an
        // o0OOooO0 builder and 6 the default; code 2 or anything else reaches throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", o0OO0o.class, "", o0OO.class, "", o0o0000.class, "", "", o0OO0o.class};
                return t0.OooOo00(zzi, "", objects);
            case 3:
                return new ooo0Oo0();
            case 4:
                return new o0OOooO0(null);
            case 5:
                return zzi;
        }
        throw null;
    }

    public final List OooOooO() {
        return this.zzd;
    }

    public final List OooOooo() {
        return this.zze;
    }

    public final boolean Oooo0() {
        return this.zzg;
    }

    public final List Oooo000() {
        return this.zzf;
    }

    public final boolean Oooo00o() {
        // Presence is bit 0 of zzb.
        return (this.zzb & 1) != 0;
    }

    public final List Oooo0O0() {
        return this.zzh;
    }
}
