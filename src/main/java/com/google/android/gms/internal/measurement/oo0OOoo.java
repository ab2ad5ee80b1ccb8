/*
 * Holds a protobuf-style message with a presence bit field, an int, two booleans and two lists:
 * one of oo0ooO entries and one of o0O0o00O entries. A single default instance is built when the
 * class loads and registered with t0. OooOoo answers framework requests by integer code. Indexed
 * setters make sure a list is writable before replacing an element, so an instance that still
 * shares a list with another one is never changed in place.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class oo0OOoo extends t0 implements q1 {
    /**
     * Shared default instance, created once in the static block and returned by Oooo and by
     * request code 6.
     */
    private static final oo0OOoo zzi;
    private int zzb;
    private int zzd;
    private boolean zzg;
    private boolean zzh;
    private z0 zze = t0.OooOoO0();
    private z0 zzf = t0.OooOoO0();

    static {
        oo0OOoo defaultInstance = new oo0OOoo();
        zzi = defaultInstance;
        t0.OooOOoo(oo0OOoo.class, defaultInstance);
    }

    public static oo0OOoo Oooo() {
        return zzi;
    }

    @Override
    public final Object OooOoo(int methodToInvoke, Object arg0, Object arg1) {
        // Shifting the code down by one maps 1 to the initialization check (always byte 1), 3 to
        // the schema built from zzi and the objects array, 4 to a fresh instance, 5 to a new
        // o0O0OOOo builder and 6 to the default instance; code 2 or any other value falls through
        // to throw null, which raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", oo0ooO.class, "", o0O0o00O.class, "", ""};
                return t0.OooOo00(zzi, "", objects);
            case 3:
                return new oo0OOoo();
            case 4:
                return new o0O0OOOo(null);
            case 5:
                return zzi;
        }
        throw null;
    }

    public final boolean OooOooO() {
        // Presence is read from bit 0 of zzb.
        return (this.zzb & 1) != 0;
    }

    public final int OooOooo() {
        return this.zzd;
    }

    public final oo0ooO Oooo0(int i) {
        return (oo0ooO) this.zze.get(i);
    }

    public final List Oooo000() {
        return this.zze;
    }

    public final int Oooo00o() {
        return this.zze.size();
    }

    public final List Oooo0O0() {
        return this.zzf;
    }

    public final o0O0o00O Oooo0o(int i) {
        return (o0O0o00O) this.zzf.get(i);
    }

    public final int Oooo0o0() {
        return this.zzf.size();
    }

    public final void Oooo0oO(int i, oo0ooO eventEntry) {
        // getClass() on the argument throws NullPointerException for a null entry before the list
        // is touched.
        eventEntry.getClass();
        z0 protoList = this.zze;
        // When zza() reports false, the list is swapped for the copy returned by t0.OooOoO, and
        // only then is set applied.
        if (!protoList.zza()) {
            this.zze = t0.OooOoO(protoList);
        }
        this.zze.set(i, eventEntry);
    }

    public final void Oooo0oo(int i, o0O0o00O eventInfo) {
        eventInfo.getClass();
        z0 protoList = this.zzf;
        if (!protoList.zza()) {
            this.zzf = t0.OooOoO(protoList);
        }
        this.zzf.set(i, eventInfo);
    }
}
