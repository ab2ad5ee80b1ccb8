/*
 * Validator that accepts an int exactly when o0OO0.OooO00o maps it to a nonzero value; a single
 * shared instance is exposed.
 */
package com.google.android.gms.internal.measurement;

public final class o0OO00o0 implements w0 {
    public static final w0 OooO00o = new o0OO00o0();

    @Override
    public final boolean OooO00o(int value) {
        boolean valid = o0OO0.OooO00o(value) != 0 ? true : false;
        return valid;
    }
}
