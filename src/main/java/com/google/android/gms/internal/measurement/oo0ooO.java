/*
 * Holds a protobuf-style message with a presence bit field, an int, a string, a nested o0oOo0O0
 * and three booleans. A default instance is registered with t0 once at class load. Builders come
 * from Oooo0oO, which asks the default instance for one. The nested field is never returned as
 * null. The string setter records presence in the bit field.
 */
package com.google.android.gms.internal.measurement;

public final class oo0ooO extends t0 implements q1 {
    private static final oo0ooO zzj;
    private int zzb;
    private int zzd;
    private o0oOo0O0 zzf;
    private boolean zzg;
    private boolean zzh;
    private boolean zzi;
    private String zze = "";

    static {
        oo0ooO defaultInstance = new oo0ooO();
        zzj = defaultInstance;
        t0.OooOOoo(oo0ooO.class, defaultInstance);
    }

    public static oo0ooO Oooo() {
        return zzj;
    }

    public static oo0oO0 Oooo0oO() {
        // OooOOOO on the default instance produces the builder, and the cast matches request code
        // 5, which yields an oo0oO0.
        return (oo0oO0) zzj.OooOOOO();
    }

    @Override
    public final Object OooOoo(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                return t0.OooOo00(zzj, "", objects);
            case 3:
                return new oo0ooO();
            case 4:
                return new oo0oO0(null);
            case 5:
                return zzj;
        }
        throw null;
    }

    public final boolean OooOooO() {
        return (this.zzb & 1) != 0;
    }

    public final int OooOooo() {
        return this.zzd;
    }

    public final boolean Oooo0() {
        return this.zzg;
    }

    public final String Oooo000() {
        return this.zze;
    }

    public final o0oOo0O0 Oooo00o() {
        o0oOo0O0 serviceInfo = this.zzf;
        // An unset nested field is reported as o0oOo0O0's default instance instead of null.
        return serviceInfo == null ? o0oOo0O0.Oooo0oO() : serviceInfo;
    }

    public final boolean Oooo0O0() {
        return this.zzh;
    }

    public final boolean Oooo0o() {
        return this.zzi;
    }

    public final boolean Oooo0o0() {
        // Checks bit 5 (value 32) of zzb, a separate presence bit from the one tested by OooOooO.
        return (this.zzb & 32) != 0;
    }

    public final void Oooo0oo(String str) {
        // Setting the string also sets bit 1 (value 2) in zzb, so presence stays recorded even
        // when the new value is an empty string.
        this.zzb |= 2;
        this.zze = str;
    }
}
