/*
 * Maps string keys to Callable values in a public HashMap; registering an existing key replaces
 * its earlier callable.
 */
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class oOO0 {
    public final Map OooO00o = new HashMap();

    public final void OooO00o(String key, Callable callable) {
        this.OooO00o.put(key, callable);
    }
}
