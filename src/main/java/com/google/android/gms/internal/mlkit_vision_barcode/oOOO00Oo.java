/*
 * Keeps one shared instance of an o00Ooo0o.oo0o0Oo_2 implementation, and at class initialization
 * builds two descriptors: eventType as 1 and errorCode as 2.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOOO00Oo implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOOO00Oo OooO00o = new oOOO00Oo();

    // Field descriptors, each tagged with its field number.
    static {
        // oOOO00o0 has the same names and numbers and an identical body, so a change made to one
        // class is not seen by the other.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("eventType");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        descriptorBuilder.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(builder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        o00Ooo0o.o0O0O00_2 context = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
