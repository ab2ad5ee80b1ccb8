/*
 * Holds a byte array and two strings fixed at construction; the array is stored as passed, without
 * copying.
 */
package com.google.android.gms.measurement.internal;

public final class Oooo0_2 {
    public final byte[] OooO00o;
    public final String OooO0O0;
    public final String OooO0OO;

    public Oooo0_2(byte[] data, String key, String value) {
        this.OooO00o = data;
        this.OooO0O0 = key;
        this.OooO0OO = value;
    }
}
