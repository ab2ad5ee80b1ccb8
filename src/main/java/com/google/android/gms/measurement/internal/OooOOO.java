/*
 * Shared OooOOOO_2 instance whose OooO0Oo ignores both strings and returns null for every input.
 */
package com.google.android.gms.measurement.internal;

public final class OooOOO implements OooOOOO_2 {
    public static final OooOOO OooO00o = new OooOOO();

    @Override
    public final String OooO0Oo(String name, String value) {
        return null;
    }
}
