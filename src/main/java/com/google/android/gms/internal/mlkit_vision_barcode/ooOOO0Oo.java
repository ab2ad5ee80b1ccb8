/*
 * Shared singleton that, when the class initializes, builds "errorCode" as entry 1 and "options"
 * as entry 2; its OooO00o method never returns normally.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.activity.result.OooO0OO_2;

public final class ooOOO0Oo implements o00Ooo0o.oo0o0Oo_2 {
    public static final ooOOO0Oo OooO00o = new ooOOO0Oo();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 fieldDescriptorBuilder = new o00OO_2();
        fieldDescriptorBuilder.OooO00o(1);
        descriptorBuilder.OooO0O0(fieldDescriptorBuilder.OooO0O0()).OooO00o();
        // Second entry: same steps as the first, with 2 passed to the o00OO_2 object.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("options");
        o00OO_2 fieldDescriptorBuilder2 = new o00OO_2();
        fieldDescriptorBuilder2.OooO00o(2);
        descriptorBuilder2.OooO0O0(fieldDescriptorBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        OooO0OO_2.OooO00o(obj);
        // Throws NullPointerException once reached.
        throw null;
    }
}
