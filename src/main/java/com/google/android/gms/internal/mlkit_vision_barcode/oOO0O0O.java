/*
 * Keeps one shared instance of an o00Ooo0o.oo0o0Oo_2 implementation, and at class initialization
 * builds a single descriptor named api with number 1.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO0O0O implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO0O0O OooO00o = new oOO0O0O();

    // Field descriptor, tagged with its field number.
    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("api");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        descriptorBuilder.OooO0O0(builder.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // A non-null obj2 of any other type makes this cast throw ClassCastException.
        o00Ooo0o.o0O0O00_2 context = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
