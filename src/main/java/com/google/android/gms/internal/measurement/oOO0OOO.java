/*
 * Single-method contract: look up a string for a key through a ContentResolver, given a default
 * value.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;

public interface oOO0OOO {
    String OooO00o(ContentResolver contentResolver, String key, String defaultValue);
}
