/*
 * Shared singleton that builds one entry, "errorCode" numbered 1, at class load; its OooO00o
 * method cannot finish normally.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.activity.result.OooO0OO_2;

public final class oOo0o0oO implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOo0o0oO OooO00o = new oOo0o0oO();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 fieldDescriptorBuilder = new o00OO_2();
        fieldDescriptorBuilder.OooO00o(1);
        descriptorBuilder.OooO0O0(fieldDescriptorBuilder.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        OooO0OO_2.OooO00o(obj);
        // Any call reaching here ends with NullPointerException.
        throw null;
    }
}
