/*
 * Provides a shared ObjectEncoder instance with five FieldDescriptors: detectorMode,
 * personDetectionMode, landmarkDetectionMode, preferredHardwareConfigs and runConfig. They are
 * public static finals built once in the static block, using the same pattern for each field. They
 * stay the same objects for every caller.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

public final class ooOOOOoo implements ObjectEncoder {
    public static final ooOOOOoo OooO00o;
    public static final FieldDescriptor OooO0O0;
    public static final FieldDescriptor OooO0OO;
    public static final FieldDescriptor OooO0Oo;
    public static final FieldDescriptor OooO0o0;
    public static final FieldDescriptor OooO0o;

    static {
        OooO00o = new ooOOOOoo();
        // A fresh OooOO0_2 per field receives 1 through 5 in declaration order; for example,
        // runConfig gets 5. Its OooO0O0() value becomes the descriptor's property, so a name keeps
        // its number only while these blocks keep their order.
        OooOO0_2 detectorMode = new OooOO0_2();
        detectorMode.OooO00o(1);
        OooO0O0 = FieldDescriptor.builder("detectorMode").withProperty(detectorMode.OooO0O0()).build();
        OooOO0_2 personDetectionMode = new OooOO0_2();
        personDetectionMode.OooO00o(2);
        OooO0OO = FieldDescriptor.builder("personDetectionMode").withProperty(personDetectionMode.OooO0O0()).build();
        OooOO0_2 landmarkDetectionMode = new OooOO0_2();
        landmarkDetectionMode.OooO00o(3);
        OooO0Oo = FieldDescriptor.builder("landmarkDetectionMode").withProperty(landmarkDetectionMode.OooO0O0()).build();
        OooOO0_2 preferredHardwareConfigs = new OooOO0_2();
        preferredHardwareConfigs.OooO00o(4);
        OooO0o0 = FieldDescriptor.builder("preferredHardwareConfigs").withProperty(preferredHardwareConfigs.OooO0O0()).build();
        OooOO0_2 runConfig = new OooOO0_2();
        runConfig.OooO00o(5);
        OooO0o = FieldDescriptor.builder("runConfig").withProperty(runConfig.OooO0O0()).build();
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        androidx.activity.result.OooO0OO_2.OooO00o(value);
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
