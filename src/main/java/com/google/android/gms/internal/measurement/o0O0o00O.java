/*
 * Message type with a bitmask zzb recording set fields, a string zze, a list zzf of o0oOo0O0, an
 * optional o0OO000o zzh and several booleans. The static block registers one shared default
 * instance with t0, and OooOoo answers t0's numbered requests. The o0O0o000 builder changes it
 * through OoooO and OoooO0O.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class o0O0o00O extends t0 implements q1 {
    private static final o0O0o00O zzl = new o0O0o00O();
    private int zzb;
    private int zzd;
    private boolean zzg;
    private o0OO000o zzh;
    private boolean zzi;
    private boolean zzj;
    private boolean zzk;
    private String zze = "";
    private z0 zzf = t0.OooOoO0();

    static {
        t0.OooOOoo(o0O0o00O.class, zzl);
    }

    public static o0O0o000 OoooO0() {
        return (o0O0o000) o0O0o00O.zzl.OooOOOO();
    }

    public static o0O0o00O OoooOO0() {
        return zzl;
    }

    // 0: initialization state, 2: message info, 3: new message, 4: new builder, 5: default instance
    @Override
    public final Object OooOoo(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 2: {
                // Field info passed to t0.OooOo00; it names o0oOo0O0 as the list element type.
                Object[] info = new Object[]{"","","","",o0oOo0O0.class,"","","","",""};
                return t0.OooOo00(o0O0o00O.zzl, "", info);
            }
            case 3: {
                return new o0O0o00O();
            }
            case 4: {
                return new o0O0o000(null);
            }
            case 5: {
                return o0O0o00O.zzl;
            }
            default: {
                // Any other code reaches throw null, which raises a NullPointerException.
                throw null;
            }
        }
    }

    public final boolean OooOooO() {
        // Tests bit 1 of zzb; Oooo0o0 tests bit 8 and Oooo tests bit 64, so zzb = 9 makes the
        // first two true and the third false.
        boolean v0 = (this.zzb & 1) != 0 ? true : false;
        return v0;
    }

    public final int OooOooo() {
        return this.zzd;
    }

    public final int Oooo0() {
        return this.zzf.size();
    }

    public final String Oooo000() {
        return this.zze;
    }

    public final List Oooo00o() {
        return this.zzf;
    }

    public final o0oOo0O0 Oooo0O0(int index) {
        return (o0oOo0O0) this.zzf.get(index);
    }

    public final o0OO000o Oooo0o() {
        o0OO000o filter = this.zzh;
        // An unset zzh reads as the o0OO000o default instance, so this never returns null.
        if(filter == null){
            filter = o0OO000o.Oooo0oo();
        }

        return filter;
    }

    public final boolean Oooo0o0() {
        boolean v0 = (this.zzb & 8) != 0 ? true : false;
        return v0;
    }

    public final boolean Oooo() {
        boolean v0 = (this.zzb & 64) != 0 ? true : false;
        return v0;
    }

    public final boolean Oooo0oO() {
        return this.zzi;
    }

    public final boolean Oooo0oo() {
        return this.zzj;
    }

    public final void OoooO(int arg, o0oOo0O0 value) {
        // A null value fails here with a NullPointerException before the list is touched.
        value.getClass();
        z0 list = this.zzf;
        // When zza() reports false, the list is replaced with the one returned by t0.OooOoO before
        // the write; set requires arg to be an existing position.
        if (!list.zza()) {
            this.zzf = t0.OooOoO(list);
        }

        this.zzf.set(arg, value);
    }

    public final boolean OoooO00() {
        return this.zzk;
    }

    public final void OoooO0O(String value) {
        // Sets bit 2 of zzb along with the string, marking the field as present.
        this.zzb |= 2;
        this.zze = value;
    }
}
