/*
 * Writes one b4 event into an o00Ooo0o.o0O0O00_2 context as ten numbered entries. The static block
 * builds ten o00Ooo0o.o0OO00O_2 keys, "durationMs" through "isAccelerated", numbered 1 to 10, and
 * keeps them in static fields so OooO00o can reuse them on every call. OooO00o casts its two
 * arguments, then calls the context's OooO0O0 once per key in number order, taking five values
 * from the event's getters and passing null for the other five. The shared instance OooO00o is the
 * only object the class itself creates.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.io.IOException;

public final class ooooO000 implements o00Ooo0o.oo0o0Oo_2 {
    public static final ooooO000 OooO00o = new ooooO000();
    /**
     * Keys built once in the static block and read by OooO00o; OooO0O0 holds entry 1
     * ("durationMs") and each later field holds the next number, up to OooOO0O with 10.
     */
    public static final o00Ooo0o.o0OO00O_2 OooO0O0;
    public static final o00Ooo0o.o0OO00O_2 OooO0OO;
    public static final o00Ooo0o.o0OO00O_2 OooO0Oo;
    public static final o00Ooo0o.o0OO00O_2 OooO0o0;
    public static final o00Ooo0o.o0OO00O_2 OooO0o;
    public static final o00Ooo0o.o0OO00O_2 OooO0oO;
    public static final o00Ooo0o.o0OO00O_2 OooO0oo;
    public static final o00Ooo0o.o0OO00O_2 OooO;
    public static final o00Ooo0o.o0OO00O_2 OooOO0;
    public static final o00Ooo0o.o0OO00O_2 OooOO0O;

    static {
        // Each key is built the same way: name first, then its number through a new o00OO_2, then
        // the builder's OooO00o result is stored in the matching static field.
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder = o00Ooo0o.o0OO00O_2.OooO00o("durationMs");
        o00OO_2 fieldDescriptorBuilder = new o00OO_2();
        fieldDescriptorBuilder.OooO00o(1);
        OooO0O0 = descriptorBuilder.OooO0O0(fieldDescriptorBuilder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder2 = o00Ooo0o.o0OO00O_2.OooO00o("errorCode");
        o00OO_2 fieldDescriptorBuilder2 = new o00OO_2();
        fieldDescriptorBuilder2.OooO00o(2);
        OooO0OO = descriptorBuilder2.OooO0O0(fieldDescriptorBuilder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder3 = o00Ooo0o.o0OO00O_2.OooO00o("isColdCall");
        o00OO_2 fieldDescriptorBuilder3 = new o00OO_2();
        fieldDescriptorBuilder3.OooO00o(3);
        OooO0Oo = descriptorBuilder3.OooO0O0(fieldDescriptorBuilder3.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder4 = o00Ooo0o.o0OO00O_2.OooO00o("autoManageModelOnBackground");
        o00OO_2 fieldDescriptorBuilder4 = new o00OO_2();
        fieldDescriptorBuilder4.OooO00o(4);
        OooO0o0 = descriptorBuilder4.OooO0O0(fieldDescriptorBuilder4.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder5 = o00Ooo0o.o0OO00O_2.OooO00o("autoManageModelOnLowMemory");
        o00OO_2 fieldDescriptorBuilder5 = new o00OO_2();
        fieldDescriptorBuilder5.OooO00o(5);
        OooO0o = descriptorBuilder5.OooO0O0(fieldDescriptorBuilder5.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder6 = o00Ooo0o.o0OO00O_2.OooO00o("isNnApiEnabled");
        o00OO_2 fieldDescriptorBuilder6 = new o00OO_2();
        fieldDescriptorBuilder6.OooO00o(6);
        OooO0oO = descriptorBuilder6.OooO0O0(fieldDescriptorBuilder6.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder7 = o00Ooo0o.o0OO00O_2.OooO00o("eventsCount");
        o00OO_2 fieldDescriptorBuilder7 = new o00OO_2();
        fieldDescriptorBuilder7.OooO00o(7);
        OooO0oo = descriptorBuilder7.OooO0O0(fieldDescriptorBuilder7.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder8 = o00Ooo0o.o0OO00O_2.OooO00o("otherErrors");
        o00OO_2 fieldDescriptorBuilder8 = new o00OO_2();
        fieldDescriptorBuilder8.OooO00o(8);
        OooO = descriptorBuilder8.OooO0O0(fieldDescriptorBuilder8.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder9 = o00Ooo0o.o0OO00O_2.OooO00o("remoteConfigValueForAcceleration");
        o00OO_2 fieldDescriptorBuilder9 = new o00OO_2();
        fieldDescriptorBuilder9.OooO00o(9);
        OooOO0 = descriptorBuilder9.OooO0O0(fieldDescriptorBuilder9.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 descriptorBuilder10 = o00Ooo0o.o0OO00O_2.OooO00o("isAccelerated");
        o00OO_2 fieldDescriptorBuilder10 = new o00OO_2();
        fieldDescriptorBuilder10.OooO00o(10);
        OooOO0O = descriptorBuilder10.OooO0O0(fieldDescriptorBuilder10.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) throws IOException {
        // The casts throw ClassCastException if obj is not a b4 or obj2 is not an
        // o00Ooo0o.o0O0O00_2.
        b4 inferenceEvent = (b4) obj;
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // Getter names do not follow key order: entry 1 takes OooO0o0, entry 2 OooO00o, entry 3
        // OooO0Oo, entry 4 OooO0O0 and entry 5 OooO0OO, so reordering these lines must keep each
        // key paired with its getter.
        objectEncoderContext.OooO0O0(OooO0O0, inferenceEvent.OooO0o0());
        objectEncoderContext.OooO0O0(OooO0OO, inferenceEvent.OooO00o());
        objectEncoderContext.OooO0O0(OooO0Oo, inferenceEvent.OooO0Oo());
        objectEncoderContext.OooO0O0(OooO0o0, inferenceEvent.OooO0O0());
        objectEncoderContext.OooO0O0(OooO0o, inferenceEvent.OooO0OO());
        // Entries 6 to 10 always receive null rather than anything read from the event.
        objectEncoderContext.OooO0O0(OooO0oO, null);
        objectEncoderContext.OooO0O0(OooO0oo, null);
        objectEncoderContext.OooO0O0(OooO, null);
        objectEncoderContext.OooO0O0(OooOO0, null);
        objectEncoderContext.OooO0O0(OooOO0O, null);
    }
}
