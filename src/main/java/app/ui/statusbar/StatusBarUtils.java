/*
 * Sets the window's status bar color and icon appearance on API 23 and above, and does nothing on
 * older versions. The public setters all route through resolveStatusBarColor. It picks a color
 * from its flags and the app's color resources, then calls applyStatusBar with its night flag as
 * the icon mode.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.ui.R;

/**
 * Utilities for the status bar.
 */
public class StatusBarUtils {

  //动态设置沉浸式状态栏
  public static void applyStatusBar(Activity activity, int statusBarColor, boolean statusBarLightMode, boolean forceUseColor) {
    Window window = activity.getWindow();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(statusBarColor);

      // Either flag leaves only LAYOUT_FULLSCREEN set, so the icons stay light;
      // setSystemUiVisibility replaces the whole flag set rather than adding to it.
      if (statusBarLightMode || forceUseColor) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      } else {
        // Dark status bar icons
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }
    }
  }

  public static void setLightStatusBar(Activity activity, boolean light) {
    resolveStatusBarColor(activity, false, light, Color.TRANSPARENT);
  }

  public static void setStatusBarAppearance(Activity activity, boolean light, boolean night) {
    resolveStatusBarColor(activity, light, night, Color.TRANSPARENT);
  }

  public static void setStatusBarStyle(Activity activity, boolean night, int color) {
    resolveStatusBarColor(activity, false, night, color);
  }

  /**
   * Precedence is light, then night, then the given color: light forces transparent, night takes
   * the night color resource, and a transparent color with neither flag is replaced by the default
   * resource. Example: setLightStatusBar(activity, true) passes night as true, which gives the
   * night color and light icons.
   */
  public static void resolveStatusBarColor(Activity activity, boolean light, boolean night, int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (light) {
        color = Color.TRANSPARENT;
      } else if (night) {
        color = ContextCompat.getColor(activity, R.color.public_statusbar_color_night);
      } else if (color == Color.TRANSPARENT) {
        color = ContextCompat.getColor(activity, R.color.public_statusbar_color);
      }
      applyStatusBar(activity, color, night, false);
    }
  }
}
