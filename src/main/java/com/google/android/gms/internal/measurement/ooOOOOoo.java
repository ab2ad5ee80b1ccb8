/*
 * Builder for oO0OOo0o, started from its Oooo0O0 default, with no setters of its own.
 */
package com.google.android.gms.internal.measurement;

public final class ooOOOOoo extends r0 implements q1 {
    public ooOOOOoo(byte[] bArr) {
        super(oO0OOo0o.Oooo0O0());
    }
}
