/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

public abstract class oo0OOoo {
}
