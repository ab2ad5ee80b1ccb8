/*
 * Builds four named field descriptors when the class loads: category, classificationConfidence,
 * trackingId and labelCount, tagged 1 to 4. One shared instance, OooO00o, serves as the
 * o00Ooo0o.oo0o0Oo_2 and holds no state of its own.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOOO0OOO implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOOO0OOO OooO00o = new oOOO0OOO();

    static {
        // Every descriptor is made the same way: a name from o00Ooo0o.o0OO00O_2.OooO00o, then a
        // fresh o00OO_2 given the tag number. Its OooO0O0 result goes to the descriptor's OooO0O0,
        // and the last OooO00o completes the descriptor.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 category = o00Ooo0o.o0OO00O_2.OooO00o("category");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        category.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 classificationConfidence = o00Ooo0o.o0OO00O_2.OooO00o("classificationConfidence");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        classificationConfidence.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 trackingId = o00Ooo0o.o0OO00O_2.OooO00o("trackingId");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        trackingId.OooO0O0(builder3.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 labelCount = o00Ooo0o.o0OO00O_2.OooO00o("labelCount");
        o00OO_2 builder4 = new o00OO_2();
        builder4.OooO00o(4);
        labelCount.OooO0O0(builder4.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(final Object obj, final Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        final o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
