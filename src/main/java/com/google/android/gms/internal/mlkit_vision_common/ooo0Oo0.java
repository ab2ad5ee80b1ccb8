/*
 * Provides a shared ObjectEncoder instance and three FieldDescriptors, maxLabels,
 * confidenceThreshold and customLocalModelOptions, created once in the static initializer as
 * public static finals.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

public final class ooo0Oo0 implements ObjectEncoder {
    public static final ooo0Oo0 OooO00o;
    public static final FieldDescriptor OooO0O0;
    public static final FieldDescriptor OooO0OO;
    public static final FieldDescriptor OooO0Oo;

    static {
        OooO00o = new ooo0Oo0();
        // Each field builds its own OooOO0_2 and passes it its position, from 1 for maxLabels up
        // to 3 for customLocalModelOptions. The OooO0O0() result of that builder is then set as
        // the descriptor's property.
        OooOO0_2 maxLabels = new OooOO0_2();
        maxLabels.OooO00o(1);
        OooO0O0 = FieldDescriptor.builder("maxLabels").withProperty(maxLabels.OooO0O0()).build();
        OooOO0_2 confidenceThreshold = new OooOO0_2();
        confidenceThreshold.OooO00o(2);
        OooO0OO = FieldDescriptor.builder("confidenceThreshold").withProperty(confidenceThreshold.OooO0O0()).build();
        OooOO0_2 customLocalModelOptions = new OooOO0_2();
        customLocalModelOptions.OooO00o(3);
        OooO0Oo = FieldDescriptor.builder("customLocalModelOptions").withProperty(customLocalModelOptions.OooO0O0()).build();
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        androidx.activity.result.OooO0OO_2.OooO00o(value);
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
