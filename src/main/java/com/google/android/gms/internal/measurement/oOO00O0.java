package com.google.android.gms.internal.measurement;

public final class oOO00O0 extends r0 implements q1 {
    public oOO00O0(byte[] bytes) {
        super(oOO00OO.Oooo000());
    }
}
