/*
 * Shared constants: two content URIs, the second being the first plus one path segment, and two
 * case-insensitive patterns that match a whole string against fixed true-like or false-like words.
 */
package com.google.android.gms.internal.measurement;

import android.net.Uri;

import java.util.regex.Pattern;

public abstract class oOO0OO {
    public static final Uri OooO00o = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri OooO0O0 = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so "TRUE" or "Yes" match, while the anchors reject
     * "yes!".
     */
    public static final Pattern OooO0OO = Pattern.compile("^(1|true|t|on|yes|y)$", 2);
    public static final Pattern OooO0Oo = Pattern.compile("^(0|false|f|off|no|n)$", 2);
}
