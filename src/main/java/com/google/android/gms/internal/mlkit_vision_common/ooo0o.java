/*
 * Empty abstract class: it declares no members, constructors or methods of its own.
 */
package com.google.android.gms.internal.mlkit_vision_common;

public abstract class ooo0o {
}
