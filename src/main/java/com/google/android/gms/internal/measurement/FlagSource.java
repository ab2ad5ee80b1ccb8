/*
 * Looks up a value by string key. UriFlagCache implements it using rows read from a content
 * provider.
 */
package com.google.android.gms.internal.measurement;

public interface FlagSource {
    Object lookup(String key);
}
