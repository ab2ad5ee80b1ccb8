/*
 * Sets the status bar color and icon style on Android M and later; on older versions nothing
 * happens. applyStatusBar picks the color: 0 when its fullscreen flag is set, a night resource
 * color when darkMode is set, otherwise the given color, or a default resource color when that
 * color is 0. It then hands the color to applyStatusBarStyle, which sets the window flags and
 * system UI visibility. The three public setters all go through applyStatusBar.
 */
package app.util;

import compat.ColorResolver;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calnevia.browser.plus.R;

public abstract class StatusBarUtils {
    /**
     * setStatusBarColor only takes effect with the draw-system-bar-backgrounds flag set and
     * translucent status cleared.
     */
    public static void applyStatusBarStyle(Activity activity, int color, boolean darkMode, boolean fullscreen) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            if (darkMode || fullscreen) {
                // Without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR the icons are drawn light; the else
                // branch asks for dark icons instead.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void applyStatusBar(Activity activity, boolean fullscreen, boolean darkMode, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fullscreen) {
                // A color of 0 is fully transparent, so content laid out under the bar shows
                // through.
                color = 0;
            } else if (darkMode) {
                color = ColorResolver.getColor(activity, R.color.public_statusbar_color_night);
            } else {
                if (color == 0) {
                    color = ColorResolver.getColor(activity, R.color.public_statusbar_color);
                }
            }
            // The style call always receives false for fullscreen, so the icon style here follows
            // darkMode alone.
            applyStatusBarStyle(activity, color, darkMode, false);
        }
    }

    public static void setStatusBarMode(Activity activity, boolean darkMode, boolean fullscreen) {
        applyStatusBar(activity, darkMode, fullscreen, 0);
    }


    public static void setStatusBarDark(Activity activity, boolean fullscreen) {
        applyStatusBar(activity, false, fullscreen, 0);
    }

    public static void setStatusBarWithColor(Activity activity, boolean fullscreen, int color) {
        applyStatusBar(activity, false, fullscreen, color);
    }
}
