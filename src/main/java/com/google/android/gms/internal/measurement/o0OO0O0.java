/*
 * Message with a bitmask zzb, an int code zzd, a string zze, a boolean zzf and a list zzg. The
 * shared default instance is registered with t0. The field info names o0OO00o0.OooO00o as the
 * validator for the code, and that validator uses the same o0OO0 mapping as Oooo0oo.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class o0OO0O0 extends t0 implements q1 {
    private static final o0OO0O0 zzh = new o0OO0O0();
    private int zzb;
    private int zzd;
    private boolean zzf;
    private String zze = "";
    private z0 zzg = t0.OooOoO0();

    static {
        t0.OooOOoo(o0OO0O0.class, o0OO0O0.zzh);
    }

    public static o0OO0O0 Oooo0o() {
        return o0OO0O0.zzh;
    }

    public static o0OO0O0 Oooo0oO() {
        return o0OO0O0.zzh;
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance
    @Override
    public final Object OooOoo(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 2: {
                Object[] info = new Object[]{"","",o0OO00o0.OooO00o,"","",""};
                return t0.OooOo00(o0OO0O0.zzh, "", info);
            }
            case 3: {
                return new o0OO0O0();
            }
            case 4: {
                return new o0OO00OO(null);
            }
            case 5: {
                return o0OO0O0.zzh;
            }
            default: {
                throw null;
            }
        }
    }

    /**
     * Bits 1, 2 and 4 of zzb are read by OooOooO, OooOooo and Oooo00o in turn.
     */
    public final boolean OooOooO() {
        boolean v0 = (this.zzb & 1) != 0 ? true : false;
        return v0;
    }

    public final boolean OooOooo() {
        boolean v0 = (this.zzb & 2) != 0 ? true : false;
        return v0;
    }

    public final boolean Oooo0() {
        return this.zzf;
    }

    public final String Oooo000() {
        return this.zze;
    }

    public final boolean Oooo00o() {
        boolean v0 = (this.zzb & 4) != 0 ? true : false;
        return v0;
    }

    /**
     * Returns the stored list object itself; Oooo0o0 gives its size.
     */
    public final List Oooo0O0() {
        return this.zzg;
    }

    public final int Oooo0o0() {
        return this.zzg.size();
    }

    public final int Oooo0oo() {
        // A mapping result of 0 becomes 1, so a code the validator would reject still reads as 1.
        int v0 = o0OO0.OooO00o(this.zzd);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }
}
