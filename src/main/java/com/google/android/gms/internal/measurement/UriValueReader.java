/*
 * Looks up a string in a two-level map: first by the Uri's string form, then by key. A null Uri or
 * a missing outer entry returns null.
 */
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class UriValueReader {
    public final Oooo0oO.oo0o0Oo_2 valueMap;

    public UriValueReader(Oooo0oO.oo0o0Oo_2 mapParam) {
        this.valueMap = mapParam;
    }

    public final String readValue(Uri uri, String param1, String param2, String key) {
        Oooo0oO.oo0o0Oo_2 map = null;
        if (uri != null) {
            // The outer map is keyed by uri.toString(), so two Uri objects with the same text find
            // the same inner map.
            map = (Oooo0oO.oo0o0Oo_2) this.valueMap.get(uri.toString());
        }
        if (map == null) {
            return null;
        }
        // The concat result equals key, and a null key makes concat throw NullPointerException. A
        // key missing from the inner map returns null.
        return (String) map.get("".concat(key));
    }
}
