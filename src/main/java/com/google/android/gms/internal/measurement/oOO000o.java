package com.google.android.gms.internal.measurement;

public final class oOO000o extends r0 implements q1 {
    public oOO000o(byte[] bytes) {
        super(oOO00.Oooo00o());
    }
}
