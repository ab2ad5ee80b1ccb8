/*
 * Message with three int codes, zzd, zze and zzf, each listed in the field info next to a
 * validator. Each getter maps its code through its own helper (o0OOOO0o, o0OOO0 or o0oo0000) and
 * returns 1 in place of 0.
 */
package com.google.android.gms.internal.measurement;

public final class o0OO0o extends t0 implements q1 {
    private static final o0OO0o zzg = new o0OO0o();
    private int zzb;
    private int zzd;
    private int zze;
    private int zzf;

    static {
        t0.OooOOoo(o0OO0o.class, o0OO0o.zzg);
    }

    public static o0OO0o OooOooO() {
        return o0OO0o.zzg;
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance
    @Override
    public final Object OooOoo(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 2: {
                Object[] info = new Object[]{"","",o0OOO0OO.OooO00o,"",o0OOO00.OooO00o,"",oO0Oo.OooO00o};
                return t0.OooOo00(o0OO0o.zzg, "", info);
            }
            case 3: {
                return new o0OO0o();
            }
            case 4: {
                return new o0OO0o00(null);
            }
            case 5: {
                return o0OO0o.zzg;
            }
            default: {
                throw null;
            }
        }
    }

    public final int OooOooo() {
        // Example: if o0OOOO0o.OooO00o gives 0 for the stored zzd, the result is 1, while any
        // nonzero mapping passes through unchanged; Oooo000 and Oooo00o follow the same rule.
        int v0 = o0OOOO0o.OooO00o(this.zzd);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }

    public final int Oooo000() {
        int v0 = o0OOO0.OooO00o(this.zze);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }

    public final int Oooo00o() {
        int v0 = o0oo0000.OooO00o(this.zzf);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }
}
