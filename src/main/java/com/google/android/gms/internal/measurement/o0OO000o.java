/*
 * Message with a bitmask zzb, an int code zzd, a boolean zze and three strings that start empty.
 * Oooo and Oooo0oo both return the one shared default instance, which o0O0o00O.Oooo0o falls back
 * to. The field info pairs the code with o0O.OooO00o.
 */
package com.google.android.gms.internal.measurement;

public final class o0OO000o extends t0 implements q1 {
    private static final o0OO000o zzi = new o0OO000o();
    private int zzb;
    private int zzd;
    private boolean zze;
    private String zzf = "";
    private String zzg = "";
    private String zzh = "";

    static {
        t0.OooOOoo(o0OO000o.class, o0OO000o.zzi);
    }

    public static o0OO000o Oooo() {
        return o0OO000o.zzi;
    }

    public static o0OO000o Oooo0oo() {
        return o0OO000o.zzi;
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance
    @Override
    public final Object OooOoo(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 2: {
                Object[] info = new Object[]{"","",o0O.OooO00o,"","","",""};
                return t0.OooOo00(o0OO000o.zzi, "", info);
            }
            case 3: {
                return new o0OO000o();
            }
            case 4: {
                return new o0O0oo00(null);
            }
            case 5: {
                return o0OO000o.zzi;
            }
            default: {
                throw null;
            }
        }
    }

    /**
     * The presence checks read zzb bits 1, 2, 4, 8 and 16 in method order; for example, zzb = 5
     * makes only OooOooO and Oooo00o true.
     */
    public final boolean OooOooO() {
        boolean v0 = (this.zzb & 1) != 0 ? true : false;
        return v0;
    }

    public final boolean OooOooo() {
        boolean v0 = (this.zzb & 2) != 0 ? true : false;
        return v0;
    }

    public final String Oooo0() {
        return this.zzf;
    }

    public final boolean Oooo000() {
        return this.zze;
    }

    public final boolean Oooo00o() {
        boolean v0 = (this.zzb & 4) != 0 ? true : false;
        return v0;
    }

    public final boolean Oooo0O0() {
        boolean v0 = (this.zzb & 8) != 0 ? true : false;
        return v0;
    }

    public final boolean Oooo0o() {
        boolean v0 = (this.zzb & 16) != 0 ? true : false;
        return v0;
    }

    public final String Oooo0o0() {
        return this.zzg;
    }

    public final String Oooo0oO() {
        return this.zzh;
    }

    public final int OoooO00() {
        // Maps zzd through o0OO000.OooO00o and turns a result of 0 into 1, so this never returns
        // 0.
        int v0 = o0OO000.OooO00o(this.zzd);
        if (v0 == 0) {
            v0 = 1;
        }

        return v0;
    }
}
