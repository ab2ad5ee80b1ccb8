/*
 * At class load, builds three named field descriptors, inferenceCommonLogEvent, options and
 * imageInfo, numbered 1 to 3 in that order. One shared instance, OooO00o, with no fields of its
 * own, serves as the o00Ooo0o.oo0o0Oo_2.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOo00o0o implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOo00o0o OooO00o = new oOo00o0o();

    static {
        // Every descriptor takes its name from o00Ooo0o.o0OO00O_2.OooO00o and its tag from a new
        // o00OO_2 via OooO00o, then OooO0O0. A last OooO00o call completes it.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of = o00Ooo0o.o0OO00O_2.OooO00o("inferenceCommonLogEvent");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        of.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of2 = o00Ooo0o.o0OO00O_2.OooO00o("options");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        of2.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of3 = o00Ooo0o.o0OO00O_2.OooO00o("imageInfo");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        of3.OooO0O0(builder3.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(final Object obj, final Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        final o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
