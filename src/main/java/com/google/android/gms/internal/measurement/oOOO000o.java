/*
 * Reports whether the current user is unlocked, caching a positive answer in the volatile flag
 * OooO0O0 so later calls skip UserManager. Below API 24 the flag starts true, so every check
 * reports unlocked. OooO0O0(Context) returns the locked view of OooO0Oo and OooO0OO(Context) the
 * unlocked view.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public abstract class oOOO000o {
    /**
     * Cached UserManager, cleared after a positive answer or a NullPointerException so the next
     * attempt fetches it again.
     */
    public static UserManager OooO00o;
    public static volatile boolean OooO0O0 = !OooO00o();

    public static boolean OooO00o() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean OooO0O0(Context context) {
        return OooO00o() && !OooO0Oo(context);
    }

    public static boolean OooO0OO(Context context) {
        return !OooO00o() || OooO0Oo(context);
    }

    @android.annotation.TargetApi(24)
    public static boolean OooO0Oo(Context context) {
        // Nothing here sets the flag back to false, so once it is true this lock-free fast path
        // suffices.
        if (OooO0O0) {
            return true;
        }
        synchronized (oOOO000o.class) {
            // Rechecked under the lock because another thread may have set the flag after the
            // unlocked read.
            if (!OooO0O0) {
                int attempt = 1;
                boolean unlocked;
                // Retries once when UserManager throws a NullPointerException.
                while (true) {
                    unlocked = false;
                    // Trace: a NullPointerException on attempts 1 and 2 raises attempt to 3, which
                    // skips this block and returns false with the flag unset.
                    if (attempt <= 2) {
                        if (OooO00o == null) {
                            OooO00o = context.getSystemService(UserManager.class);
                        }
                        UserManager manager = OooO00o;
                        // A missing UserManager service counts as unlocked.
                        if (manager == null) {
                            unlocked = true;
                            break;
                        }
                        try {
                            // A user that is not running is also treated as unlocked.
                            if (manager.isUserUnlocked() || !manager.isUserRunning(android.os.Process.myUserHandle())) {
                                unlocked = true;
                            }
                        } catch (NullPointerException e) {
                            OooO00o = null;
                            attempt++;
                            continue;
                        }
                    }
                    if (unlocked) {
                        OooO00o = null;
                    }
                    break;
                }
                if (unlocked) {
                    OooO0O0 = true;
                }
                // A false result leaves the manager cached and the flag false, so the next call
                // asks again.
                return unlocked;
            }
        }
        // Reached only when another thread set the flag between the fast-path read and taking the
        // lock.
        return true;
    }
}
