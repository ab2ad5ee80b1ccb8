/*
 * Maps a stored UI mode to night on or off: 0 follows the system night setting, 1 is light, 2 is
 * night, and any other value is light.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;

public abstract class UiModeUtils {
    public static boolean isDarkMode(Context context) {
        try {
            // Keeps only the night bits of uiMode; any failure reading the configuration counts as
            // not dark.
            final int nightModeMask = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeMask == Configuration.UI_MODE_NIGHT_YES) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isNightModeFor(Context context, int uiMode) {
        if (uiMode == 0) {//Auto
            return isDarkMode(context);
        }
        if (uiMode == 1){//Light
            return false;
        }
        if (uiMode == 2) {//Night
            return true;
        }
        return false;
    }
}
