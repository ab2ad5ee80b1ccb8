/*
 * Keeps one shared instance of an o00Ooo0o.oo0o0Oo_2 implementation. When the class is
 * initialized, it builds three named, numbered descriptors: modelType as 1, isDownloaded as 2 and
 * modelName as 3, each through the same builder steps.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO0O00O implements o00Ooo0o.oo0o0Oo_2 {
    /**
     * Assigned before the static block runs, because static initializers run in textual order.
     */
    public static final oOO0O00O OooO00o = new oOO0O00O();

    // Field descriptors, each tagged with its field number.
    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("modelType");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        descriptorBuilder.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("isDownloaded");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder3 = o00Ooo0o.o0OO00O_2.OooO00o("modelName");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        descriptorBuilder3.OooO0O0(builder3.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // A non-null obj2 of any other type makes this cast throw ClassCastException.
        o00Ooo0o.o0O0O00_2 context = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
