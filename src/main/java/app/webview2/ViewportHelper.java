/*
 * Runs viewport JavaScript in a KWebView2. One method adds a viewport meta tag that allows scales
 * from 0.1 to 10, and the other switches a force-zoom script on or off. The script text is cached
 * in a static field shared by all callers and WebViews.
 */
package app.webview2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.component.ResourceIds;

import app.webview.listener.KWebView2;

import app.util.AssetUtils;

public abstract class ViewportHelper {
    /**
     * Null until the first enabled call, and read again whenever it is empty.
     */
    public static String forceZoomScript;

    /** Inject a viewport meta tag into the page. */
    public static void injectViewportMeta(Context context, KWebView2 webView) {
        // Does nothing when the page has no document or no head element; otherwise it appends the
        // tag to the first head.
        webView.evaluateJavascript(
                "if(document){var meta=document.createElement(\"meta\");meta.id=\"pure_custom_meta\";"
                        + "meta.setAttribute('name','viewport');"
                        + "meta.setAttribute('content','minimum-scale=0.1, initial-scale=0.1, maximum-scale=10, user-scalable=yes');"
                        + "var o=document.getElementsByTagName(\"head\");"
                        + "if(o.length>0&&o[0].appendChild(meta)){}}",
                false, null);
    }

    /**
     * Apply or clear the force-zoom script.
     *
     * The script is read once from the force_zoom_in raw resource and cached.
     */
    public static void applyForceZoom(Context context, final KWebView2 webView, boolean enabled) {
        // The enabled path runs the script, then calls removeViewPort(true) in the result
        // callback, so it depends on the script defining that function. The disabled path calls
        // removeViewPort(false) and depends on an earlier injection in the same page.
        if (enabled) {
            if (TextUtils.isEmpty(forceZoomScript)) {
                forceZoomScript = AssetUtils.readRawAsString(context, ResourceIds.force_zoom_in);
            }
            webView.evaluateJavascript(forceZoomScript, true, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    onScriptResult((String) value);
                }

                public void onScriptResult(String result) {
                    webView.evaluateJavascript("removeViewPort(true);", true);
                }
            });
            return;
        }
        webView.evaluateJavascript("removeViewPort(false);", true);
    }
}
