/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public abstract class o0OO0O0 {
}
