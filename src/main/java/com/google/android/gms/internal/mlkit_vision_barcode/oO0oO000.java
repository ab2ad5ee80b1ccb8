/*
 * Serializes an object of type p3 through an o00Ooo0o encoder context as six numbered fields. The
 * static block builds one descriptor for each of maxMs, minMs, avgMs, firstQuartileMs, medianMs
 * and thirdQuartileMs, pairing each with the number 1 to 6 set on a fresh o00OO_2 builder, and
 * keeps the descriptors in static fields. The shared instance then writes each field by passing
 * its descriptor and a p3 getter's value to the context.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.io.IOException;

public final class oO0oO000 implements o00Ooo0o.oo0o0Oo_2 {
    /**
     * Shared instance; the class holds only static descriptors and no per-call state, so one
     * instance serves every call.
     */
    public static final oO0oO000 OooO00o = new oO0oO000();
    public static final o00Ooo0o.o0OO00O_2 OooO0O0;
    public static final o00Ooo0o.o0OO00O_2 OooO0OO;
    public static final o00Ooo0o.o0OO00O_2 OooO0Oo;
    public static final o00Ooo0o.o0OO00O_2 OooO0o0;
    public static final o00Ooo0o.o0OO00O_2 OooO0o;
    public static final o00Ooo0o.o0OO00O_2 OooO0oO;

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 maxMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("maxMs");
        o00OO_2 maxMsBuilder2 = new o00OO_2();
        maxMsBuilder2.OooO00o(1);
        OooO0O0 = maxMsBuilder.OooO0O0(maxMsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 minMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("minMs");
        o00OO_2 minMsBuilder2 = new o00OO_2();
        minMsBuilder2.OooO00o(2);
        OooO0OO = minMsBuilder.OooO0O0(minMsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 avgMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("avgMs");
        o00OO_2 avgMsBuilder2 = new o00OO_2();
        avgMsBuilder2.OooO00o(3);
        OooO0Oo = avgMsBuilder.OooO0O0(avgMsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 firstQuartileMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("firstQuartileMs");
        o00OO_2 firstQuartileMsBuilder2 = new o00OO_2();
        firstQuartileMsBuilder2.OooO00o(4);
        OooO0o0 = firstQuartileMsBuilder.OooO0O0(firstQuartileMsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 medianMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("medianMs");
        o00OO_2 medianMsBuilder2 = new o00OO_2();
        medianMsBuilder2.OooO00o(5);
        OooO0o = medianMsBuilder.OooO0O0(medianMsBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 thirdQuartileMsBuilder = o00Ooo0o.o0OO00O_2.OooO00o("thirdQuartileMs");
        o00OO_2 thirdQuartileMsBuilder2 = new o00OO_2();
        thirdQuartileMsBuilder2.OooO00o(6);
        OooO0oO = thirdQuartileMsBuilder.OooO0O0(thirdQuartileMsBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException for any other argument types, and any IOException
        // raised by the context propagates to the caller.
        p3 latencyStats = (p3) obj;
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // Fields are written in number order 1 to 6, but the getters do not follow declaration
        // order: maxMs takes OooO0OO(), minMs OooO0o0(), avgMs OooO00o() and firstQuartileMs
        // OooO0O0(), so keep this pairing when editing.
        objectEncoderContext.OooO0O0(OooO0O0, latencyStats.OooO0OO());
        objectEncoderContext.OooO0O0(OooO0OO, latencyStats.OooO0o0());
        objectEncoderContext.OooO0O0(OooO0Oo, latencyStats.OooO00o());
        objectEncoderContext.OooO0O0(OooO0o0, latencyStats.OooO0O0());
        objectEncoderContext.OooO0O0(OooO0o, latencyStats.OooO0Oo());
        objectEncoderContext.OooO0O0(OooO0oO, latencyStats.OooO0o());
    }
}
