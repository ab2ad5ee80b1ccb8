/*
 * Fetches the resolver from oOO0Oo00.OooO0O0() once at class load and forwards each string lookup
 * by ContentResolver and key to it.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

public abstract class oOO0OO0O {
    public static final oOO0OOO OooO00o;

    static {
        Uri uri = oOO0OO.OooO00o;
        // If no resolver was installed yet, this installs a default ooooO0O0, after which any
        // oOO0Oo00.OooO00o(resolver) call throws IllegalStateException.
        OooO00o = oOO0Oo00.OooO0O0();
    }

    public static String OooO00o(ContentResolver contentResolver, String key, String defaultValue) {
        return OooO00o.OooO00o(contentResolver, key, null);
    }
}
