/*
 * Single-method supplier. CallingIdentityRunner calls it once, and again if the first call throws
 * SecurityException.
 */
package com.google.android.gms.internal.measurement;

public interface ThrowingSupplier {
    Object get();
}
