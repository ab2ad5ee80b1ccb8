/*
 * Builder for oOO0O000, started from its Oooo000 default, with no setters of its own.
 */
package com.google.android.gms.internal.measurement;

public final class ooooO000 extends r0 implements q1 {
    public ooooO000(byte[] bArr) {
        super(oOO0O000.Oooo000());
    }
}
