/*
 * Runs two static calls in a fixed order: OooOo_2.OooO0Oo, then o00000OO_2.OooO0O0.
 */
package com.google.android.gms.internal.mlkit_common;

public abstract class Oooo000_2 {
    public static void OooO00o() {
        OooOo_2.OooO0Oo();
        o00000OO_2.OooO0O0();
    }
}
