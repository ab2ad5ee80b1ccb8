/*
 * Serializes a v3 object through an o00Ooo0o encoder context as four numbered fields. The static
 * block builds descriptors for imageFormat, originalImageSize, compressedImageSize and
 * isOdmlImage, pairs them with the numbers 1 to 4 on o00OO_2 builders, and stores them in static
 * fields. The shared instance's encode method writes the first two fields from v3 getters and the
 * last two with values that are not taken from the object.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.io.IOException;

public final class oOO000o implements o00Ooo0o.oo0o0Oo_2 {
    public static final oOO000o OooO00o = new oOO000o();
    public static final o00Ooo0o.o0OO00O_2 OooO0O0;
    public static final o00Ooo0o.o0OO00O_2 OooO0OO;
    public static final o00Ooo0o.o0OO00O_2 OooO0Oo;
    public static final o00Ooo0o.o0OO00O_2 OooO0o0;

    static {
        o00Ooo0o.o0OO00O_2.OooO0O0_2 imageFormatBuilder = o00Ooo0o.o0OO00O_2.OooO00o("imageFormat");
        o00OO_2 imageFormatBuilder2 = new o00OO_2();
        imageFormatBuilder2.OooO00o(1);
        OooO0O0 = imageFormatBuilder.OooO0O0(imageFormatBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 originalImageSizeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("originalImageSize");
        o00OO_2 originalImageSizeBuilder2 = new o00OO_2();
        originalImageSizeBuilder2.OooO00o(2);
        OooO0OO = originalImageSizeBuilder.OooO0O0(originalImageSizeBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 compressedImageSizeBuilder = o00Ooo0o.o0OO00O_2.OooO00o("compressedImageSize");
        o00OO_2 compressedImageSizeBuilder2 = new o00OO_2();
        compressedImageSizeBuilder2.OooO00o(3);
        OooO0Oo = compressedImageSizeBuilder.OooO0O0(compressedImageSizeBuilder2.OooO0O0()).OooO00o();

        o00Ooo0o.o0OO00O_2.OooO0O0_2 isOdmlImageBuilder = o00Ooo0o.o0OO00O_2.OooO00o("isOdmlImage");
        o00OO_2 isOdmlImageBuilder2 = new o00OO_2();
        isOdmlImageBuilder2.OooO00o(4);
        OooO0o0 = isOdmlImageBuilder.OooO0O0(isOdmlImageBuilder2.OooO0O0()).OooO00o();
    }

    @Override
    public final void OooO00o(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException for other types, and an IOException from the context
        // propagates to the caller.
        v3 imageInfo = (v3) obj;
        o00Ooo0o.o0O0O00_2 objectEncoderContext = (o00Ooo0o.o0O0O00_2) obj2;
        objectEncoderContext.OooO0O0(OooO0O0, imageInfo.OooO00o());
        objectEncoderContext.OooO0O0(OooO0OO, imageInfo.OooO0O0());
        // These two descriptors always receive a literal null, so nothing the v3 object holds
        // reaches these fields.
        objectEncoderContext.OooO0O0(OooO0Oo, null);
        objectEncoderContext.OooO0O0(OooO0o0, null);
    }
}
