/*
 * Encoder singleton whose static block builds one descriptor, errorCode numbered 1, via an o00OO_2
 * builder; its encode method passes the object to androidx.activity.result.OooO0OO_2.OooO00o and
 * casts the context before throwing.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO000 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO000 OooO00o = new oOO000();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 errorCodeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 errorCodeBuilder2 = new o00OO_2();
        errorCodeBuilder2.OooO00o(1);
        errorCodeBuilder.OooO0O0(errorCodeBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // Always fails with a NullPointerException.
        throw null;
    }
}
