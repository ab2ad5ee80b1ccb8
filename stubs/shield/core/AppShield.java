// Stand-in for the anti-tamper library's AppShield (shield.core): does nothing here.
package shield.core;

import android.app.Activity;

public final class AppShield {

    private AppShield() {
    }

    public static void process(Activity activity) {
    }
}
