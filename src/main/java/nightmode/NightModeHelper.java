package nightmode;

import android.content.Context;
import android.text.TextUtils;

import app.component.ResourceIds;

import app.util.AssetUtils;

import app.webview.listener.KWebView2;

/**
 * Night mode for web pages. A WebView that darkens pages itself (darkMode) is left to its
 * settings; any other page gets the night-mode script (raw/nightmode) switched on or off.
 */
public abstract class NightModeHelper {
    public static String nightModeScript;

    public static void apply(Context context, KWebView2 webView, boolean nightMode, boolean darkMode) {
        if (webView == null || darkMode) {
            return;
        }
        if (TextUtils.isEmpty(nightModeScript)) {
            nightModeScript = AssetUtils.readRawAsString(context, ResourceIds.nightmode);
        }
        webView.evaluateJavascript(nightModeScript + "pure_nightmode(" + nightMode + ");", true);
    }
}
