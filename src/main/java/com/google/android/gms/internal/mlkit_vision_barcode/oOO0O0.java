/*
 * Encoder singleton for an o00Ooo0o encoder context; its static block builds descriptors options,
 * eventType and errorCode, numbered 1 to 3 through o00OO_2 builders, and its encode method hands
 * the object to androidx.activity.result.OooO0OO_2.OooO00o before casting the context.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOO0O0 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO0O0 OooO00o = new oOO0O0();

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 optionsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("options");
        o00OO_2 optionsBuilder2 = new o00OO_2();
        optionsBuilder2.OooO00o(1);
        optionsBuilder.OooO0O0(optionsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 eventTypeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("eventType");
        o00OO_2 eventTypeBuilder2 = new o00OO_2();
        eventTypeBuilder2.OooO00o(2);
        eventTypeBuilder.OooO0O0(eventTypeBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 errorCodeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 errorCodeBuilder2 = new o00OO_2();
        errorCodeBuilder2.OooO00o(3);
        errorCodeBuilder.OooO0O0(errorCodeBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        // A context of another type fails here with ClassCastException, before the throw below
        // runs.
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // Always fails with a NullPointerException.
        throw null;
    }
}
