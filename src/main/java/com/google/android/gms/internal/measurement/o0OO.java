/*
 * Message holding two int codes, zzd and zze, each checked by o0OOO0OO.OooO00o in the field info
 * and read back through o0OOOO0o.OooO00o.
 */
package com.google.android.gms.internal.measurement;

public final class o0OO extends t0 implements q1 {
    private static final o0OO zzf = new o0OO();
    private int zzb;
    private int zzd;
    private int zze;

    static {
        t0.OooOOoo(o0OO.class, o0OO.zzf);
    }

    public static o0OO OooOooO() {
        return o0OO.zzf;
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance
    @Override
    public final Object OooOoo(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 2: {
                Object[] info = new Object[]{"","",o0OOO0OO.OooO00o,"",o0OOO0OO.OooO00o};
                return t0.OooOo00(o0OO.zzf, "", info);
            }
            case 3: {
                return new o0OO();
            }
            case 4: {
                return new o0OO0oO0(null);
            }
            case 5: {
                return o0OO.zzf;
            }
            default: {
                throw null;
            }
        }
    }

    public final int OooOooo() {
        // A mapping result of 0 is replaced by 1, so neither getter returns 0; for example, a
        // stored code that maps to 0 reads as 1, and Oooo000 handles zze the same way.
        int v0 = o0OOOO0o.OooO00o(this.zzd);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }

    public final int Oooo000() {
        int v0 = o0OOOO0o.OooO00o(this.zze);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }
}
