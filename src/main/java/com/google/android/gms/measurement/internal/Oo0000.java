/*
 * Callback contract with one method receiving two strings, a Bundle and a long.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface Oo0000 {
    void OooO00o(String first, String second, Bundle bundle, long value);
}
