/*
 * Abstract holder of one mutable static OooOO0_2 field, null until other code assigns it.
 */
package com.google.android.gms.measurement.internal;

public abstract class o0o0000 {

    public static OooOO0_2 OooO00o;
}
