/*
 * Builds three field descriptors when the class loads: logEventKey with tag 1, eventCount with tag
 * 2 and inferenceDurationStats with tag 3. One shared instance, OooO00o, acts as the
 * o00Ooo0o.oo0o0Oo_2 and holds no state of its own.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class oOo00OO0 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOo00OO0 OooO00o = new oOo00OO0();

    static {
        // Each name gets its number through a fresh o00OO_2, whose OooO00o sets the tag and whose
        // OooO0O0 result the descriptor's OooO0O0 attaches. The closing OooO00o completes the
        // descriptor.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of = o00Ooo0o.o0OO00O_2.OooO00o("logEventKey");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        of.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of2 = o00Ooo0o.o0OO00O_2.OooO00o("eventCount");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        of2.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 of3 = o00Ooo0o.o0OO00O_2.OooO00o("inferenceDurationStats");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        of3.OooO0O0(builder3.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(final Object obj, final Object obj2) {
        androidx.activity.result.OooO0OO_2.OooO00o(obj);
        final o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        throw null;
    }
}
