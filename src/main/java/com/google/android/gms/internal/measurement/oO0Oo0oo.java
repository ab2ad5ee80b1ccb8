/*
 * Subclass of r0 whose constructor ignores its byte array and hands the superclass the result of
 * oO000OOo.Oooo000().
 */
package com.google.android.gms.internal.measurement;

public final class oO0Oo0oo extends r0 implements q1 {
    public oO0Oo0oo(byte[] bytes) {
        super(oO000OOo.Oooo000());
    }
}
