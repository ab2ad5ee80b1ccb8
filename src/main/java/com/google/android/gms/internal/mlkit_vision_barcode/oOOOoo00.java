/*
 * Writes the five fields of an x4 object to an o00Ooo0o.o0O0O00_2. Each field is paired with a
 * descriptor built once when the class loads. The static block names the descriptors and numbers
 * them 1 to 5. OooO00o then passes each field's value, with its descriptor, to the context's
 * OooO0O0 in tag order. Callers use the shared instance OooO00o, which holds no per-call state.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.io.IOException;

public final class oOOOoo00 implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOOOoo00 OooO00o = new oOOOoo00();
    /**
     * The descriptor fields hold inferenceCommonLogEvent (tag 1), options (2),
     * detectedBarcodeFormats (3), detectedBarcodeValueTypes (4) and imageInfo (5). Static
     * initialization sets them all before OooO00o can read them.
     */
    public static final o00Ooo0o.o0OO00O_2 OooO0O0;
    public static final o00Ooo0o.o0OO00O_2 OooO0OO;
    public static final o00Ooo0o.o0OO00O_2 OooO0Oo;
    public static final o00Ooo0o.o0OO00O_2 OooO0o0;
    public static final o00Ooo0o.o0OO00O_2 OooO0o;

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 inferenceCommonLogEvent = o00Ooo0o.o0OO00O_2.OooO00o("inferenceCommonLogEvent");
        o00OO_2 builder = new o00OO_2();
        builder.OooO00o(1);
        OooO0O0 = inferenceCommonLogEvent.OooO0O0(builder.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 options = o00Ooo0o.o0OO00O_2.OooO00o("options");
        o00OO_2 builder2 = new o00OO_2();
        builder2.OooO00o(2);
        OooO0OO = options.OooO0O0(builder2.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 detectedBarcodeFormats = o00Ooo0o.o0OO00O_2.OooO00o("detectedBarcodeFormats");
        o00OO_2 builder3 = new o00OO_2();
        builder3.OooO00o(3);
        OooO0Oo = detectedBarcodeFormats.OooO0O0(builder3.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 detectedBarcodeValueTypes = o00Ooo0o.o0OO00O_2.OooO00o("detectedBarcodeValueTypes");
        o00OO_2 builder4 = new o00OO_2();
        builder4.OooO00o(4);
        OooO0o0 = detectedBarcodeValueTypes.OooO0O0(builder4.OooO0O0()).OooO00o();
        o00Ooo0o.o0OO00O_2.OooO0O0_2 imageInfo = o00Ooo0o.o0OO00O_2.OooO00o("imageInfo");
        o00OO_2 builder5 = new o00OO_2();
        builder5.OooO00o(5);
        OooO0o = imageInfo.OooO0O0(builder5.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) throws IOException {
        x4 inferenceEvent = (x4) obj;
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        // The x4 getters do not follow tag order: OooO0Oo feeds tag 1, OooO0o0 tag 2, OooO00o tag
        // 3, OooO0O0 tag 4 and OooO0OO tag 5. Any change to x4 or to the tags must keep this
        // pairing.
        objectEncoderContext.OooO0O0(OooO0O0, inferenceEvent.OooO0Oo());
        objectEncoderContext.OooO0O0(OooO0OO, inferenceEvent.OooO0o0());
        objectEncoderContext.OooO0O0(OooO0Oo, inferenceEvent.OooO00o());
        objectEncoderContext.OooO0O0(OooO0o0, inferenceEvent.OooO0O0());
        objectEncoderContext.OooO0O0(OooO0o, inferenceEvent.OooO0OO());
    }
}
