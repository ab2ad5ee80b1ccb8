/*
 * Builder seeded with the default message returned by oO00O0oO.OooOooO(); the byte array argument
 * is ignored.
 */
package com.google.android.gms.internal.measurement;

public final class DefaultMessageBuilder extends r0 implements q1 {
    public DefaultMessageBuilder(byte[] bs) {
        super(oO00O0oO.OooOooO());
    }
}
