/*
 * Provides one shared ObjectEncoder instance plus four FieldDescriptors named category,
 * classificationConfidence, trackingId and labelCount. All of them are public static finals that
 * exist once the class is initialized. The static block builds every descriptor the same way, so
 * any code that encodes these fields reads the same objects.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

public final class oo0ooO implements ObjectEncoder {
    public static final oo0ooO OooO00o;
    public static final FieldDescriptor OooO0O0;
    public static final FieldDescriptor OooO0OO;
    public static final FieldDescriptor OooO0Oo;
    public static final FieldDescriptor OooO0o0;

    static {
        OooO00o = new oo0ooO();
        // Each descriptor gets its own new OooOO0_2, which is given the numbers 1 to 4 in
        // declaration order. The result of OooO0O0() is attached as that descriptor's property, so
        // reordering these blocks changes which number a name carries.
        OooOO0_2 category = new OooOO0_2();
        category.OooO00o(1);
        OooO0O0 = FieldDescriptor.builder("category").withProperty(category.OooO0O0()).build();
        OooOO0_2 classificationConfidence = new OooOO0_2();
        classificationConfidence.OooO00o(2);
        OooO0OO = FieldDescriptor.builder("classificationConfidence").withProperty(classificationConfidence.OooO0O0()).build();
        OooOO0_2 trackingID = new OooOO0_2();
        trackingID.OooO00o(3);
        OooO0Oo = FieldDescriptor.builder("trackingId").withProperty(trackingID.OooO0O0()).build();
        OooOO0_2 labelCount = new OooOO0_2();
        labelCount.OooO00o(4);
        OooO0o0 = FieldDescriptor.builder("labelCount").withProperty(labelCount.OooO0O0()).build();
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        androidx.activity.result.OooO0OO_2.OooO00o(value);
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
