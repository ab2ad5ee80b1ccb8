/*
 * Keeps one shared instance of an o00Ooo0o.oo0o0Oo_2 implementation. When the class is
 * initialized, it builds four named, numbered descriptors in order: options 1, latencyMs 2,
 * frameCount 3 and errorCode 4.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO0OO implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO0OO OooO00o = new oOO0OO();

    // Field descriptors, each tagged with its field number.
    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("options");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        descriptorBuilder.OooO0O0(builder.OooO0O0()).OooO00o();
        // Numbers follow the order of the names, so latencyMs gets 2 here, while oOO0Oo00 gives
        // latencyMs number 1.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("latencyMs");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder3 = o00Ooo0o.o0OO00O_2.OooO00o("frameCount");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        descriptorBuilder3.OooO0O0(builder3.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder4 = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 builder4 = new o00OO_2();
        builder4.OooO00o(4);
        descriptorBuilder4.OooO0O0(builder4.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // The cast fails with ClassCastException for a non-null obj2 of another type.
        o00Ooo0o.o0O0O00_2 context = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
