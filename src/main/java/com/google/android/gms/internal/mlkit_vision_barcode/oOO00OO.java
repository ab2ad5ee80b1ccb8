/*
 * Encoder singleton whose static block builds descriptors scoreType (1) and score (2) via o00OO_2
 * builders; the encode method passes its object to androidx.activity.result.OooO0OO_2.OooO00o and
 * casts the context.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO00OO implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO00OO OooO00o = new oOO00OO();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 scoreTypeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("scoreType");
        o00OO_2 scoreTypeBuilder2 = new o00OO_2();
        scoreTypeBuilder2.OooO00o(1);
        scoreTypeBuilder.OooO0O0(scoreTypeBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 scoreBuilder = o00Ooo0o.o0OO00O_2.OooO00o("score");
        o00OO_2 scoreBuilder2 = new o00OO_2();
        scoreBuilder2.OooO00o(2);
        scoreBuilder.OooO0O0(scoreBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // A context of any other type raises ClassCastException at this cast, ahead of the throw.
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // Always fails with a NullPointerException.
        throw null;
    }
}
