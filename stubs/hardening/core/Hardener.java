// Stand-in for the anti-tamper library's Hardener (hardening.core): does nothing here.
package hardening.core;

import android.app.Activity;

public final class Hardener {

    private Hardener() {
    }

    public static void harden(Activity activity) {
    }
}
