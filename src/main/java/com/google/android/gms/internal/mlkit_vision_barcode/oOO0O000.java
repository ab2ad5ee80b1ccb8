/*
 * Keeps a single shared instance of an o00Ooo0o.oo0o0Oo_2 implementation. When the class is
 * initialized, it builds seven named descriptors, numbered 1 to 7 in the order written, from
 * durationMs to rotationDegrees. Each descriptor goes through the same steps: get a builder from
 * o00Ooo0o.o0OO00O_2.OooO00o(name), give a fresh o00OO_2 its number, pass that object's OooO0O0
 * result to the builder's OooO0O0, then call OooO00o.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO0O000 implements o00Ooo0o.oo0o0Oo_2 {
    /**
     * This instance is assigned before the static block below runs, because Java runs static
     * initializers in textual order.
     */
    public static final oOO0O000 OooO00o = new oOO0O000();

    // Field descriptors, each tagged with its field number.
    static {
        // The number is set on o00OO_2 before OooO0O0 is read from it, so the value handed to the
        // descriptor builder comes after the number is in place; durationMs gets 1.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("durationMs");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        descriptorBuilder.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("imageSource");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder3 = o00Ooo0o.o0OO00O_2.OooO00o("imageFormat");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        descriptorBuilder3.OooO0O0(builder3.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder4 = o00Ooo0o.o0OO00O_2.OooO00o("imageByteSize");
        o00OO_2 builder4 = new o00OO_2();
        builder4.OooO00o(4);
        descriptorBuilder4.OooO0O0(builder4.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder5 = o00Ooo0o.o0OO00O_2.OooO00o("imageWidth");
        o00OO_2 builder5 = new o00OO_2();
        builder5.OooO00o(5);
        descriptorBuilder5.OooO0O0(builder5.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder6 = o00Ooo0o.o0OO00O_2.OooO00o("imageHeight");
        o00OO_2 builder6 = new o00OO_2();
        builder6.OooO00o(6);
        descriptorBuilder6.OooO0O0(builder6.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder7 = o00Ooo0o.o0OO00O_2.OooO00o("rotationDegrees");
        o00OO_2 builder7 = new o00OO_2();
        builder7.OooO00o(7);
        descriptorBuilder7.OooO0O0(builder7.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        // obj is passed to androidx.activity.result.OooO0OO_2.OooO00o before obj2 is touched.
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // The cast throws ClassCastException when obj2 is non-null and not an o00Ooo0o.o0O0O00_2;
        // a null obj2 passes the cast.
        o00Ooo0o.o0O0O00_2 context = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
