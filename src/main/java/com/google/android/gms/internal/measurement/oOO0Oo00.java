/*
 * Write-once holder: OooO00o(resolver) throws IllegalStateException once a value is set, while
 * OooO0O0 installs a new ooooO0O0 when nothing is set. Both lock the class, so concurrent first
 * calls install a single value.
 */
package com.google.android.gms.internal.measurement;

public abstract class oOO0Oo00 {
    public static oOO0OOO OooO00o;

    public static synchronized void OooO00o(oOO0OOO resolver) {
        if (OooO00o != null) {
            throw new IllegalStateException("init() already called");
        }
        OooO00o = resolver;
    }

    public static synchronized oOO0OOO OooO0O0() {
        if (OooO00o == null) {
            OooO00o(new ooooO0O0());
        }
        return OooO00o;
    }
}
