/*
 * Builds two named field descriptors when the class loads: sampledSegmentations with tag 1 and
 * actualCount with tag 2. One stateless shared instance, OooO00o, serves as the
 * o00Ooo0o.oo0o0Oo_2, and its method casts the second argument to o00Ooo0o.o0O0O00_2.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOOo0000 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOOo0000 OooO00o = new oOOo0000();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of = o00Ooo0o.o0OO00O_2.OooO00o("sampledSegmentations");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        of.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of2 = o00Ooo0o.o0OO00O_2.OooO00o("actualCount");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        of2.OooO0O0(builder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(final Object obj, final Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        final o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
