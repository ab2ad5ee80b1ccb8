/*
 * A single shared instance implements o00Ooo0o.oo0o0Oo_2 for a message with one field. Its static
 * block builds that field's descriptor with o00Ooo0o.o0OO00O_2 and o00OO_2 when the class loads,
 * and OooO00o casts its context to o00Ooo0o.o0O0O00_2.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class O0O0 implements o00Ooo0o.oo0o0Oo_2 {
    public static final O0O0 OooO00o = new O0O0();

    @Override
    public final void OooO00o(Object value, Object context) {
        androidx.activity.result.OooO0OO_2.OooO00o(value);
        o00Ooo0o.o0O0O00_2 encoderContext = (o00Ooo0o.o0O0O00_2) context;
        throw null;
    }

    // Builds the descriptor of the "useRecognition" field with tag 1.
    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 builder = o00Ooo0o.o0OO00O_2.OooO00o("useRecognition");
        o00OO_2 fieldDescriptorBuilder = new o00OO_2();
        fieldDescriptorBuilder.OooO00o(1);
        builder.OooO0O0(fieldDescriptorBuilder.OooO0O0()).OooO00o();
    }
}
