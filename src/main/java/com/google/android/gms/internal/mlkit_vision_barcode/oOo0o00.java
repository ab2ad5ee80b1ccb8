/*
 * Shared singleton whose static block builds entries "status", "filename" and "lineNumber",
 * numbered 1, 2 and 3 in that order, each through a fresh o00OO_2 object passed into the name's
 * builder.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.activity.result.OooO0OO_2;

public final class oOo0o00 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOo0o00 OooO00o = new oOo0o00();

    static {
        // The instance OooO00o is created before this block runs, since Java runs static
        // initializers in textual order.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("status");
        o00OO_2 fieldDescriptorBuilder = new o00OO_2();
        fieldDescriptorBuilder.OooO00o(1);
        descriptorBuilder.OooO0O0(fieldDescriptorBuilder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("filename");
        o00OO_2 fieldDescriptorBuilder2 = new o00OO_2();
        fieldDescriptorBuilder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(fieldDescriptorBuilder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder3 = o00Ooo0o.o0OO00O_2.OooO00o("lineNumber");
        o00OO_2 fieldDescriptorBuilder3 = new o00OO_2();
        fieldDescriptorBuilder3.OooO00o(3);
        descriptorBuilder3.OooO0O0(fieldDescriptorBuilder3.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        OooO0OO_2.OooO00o(obj);
        // Reaching this line throws NullPointerException.
        throw null;
    }
}
