package pagecolor;

import android.content.Context;
import android.text.TextUtils;

import app.webview.listener.KWebView2;

/**
 * Paints the page background in the colour the user chose for web pages.
 */
public abstract class PageColorHelper {

    /**
     * color is a CSS colour such as "#FFF8E1"; an empty colour leaves the page as it is.
     */
    public static void apply(Context context, KWebView2 webView, String color) {
        if (webView == null || TextUtils.isEmpty(color)) {
            return;
        }
        String safe = color.replace("'", "").replace("\\", "");
        webView.evaluateJavascript("(function(){var s=document.getElementById('pure_page_color');"
                + "if(!s){s=document.createElement('style');s.id='pure_page_color';"
                + "(document.head||document.documentElement).appendChild(s);}"
                + "s.innerHTML='html,body{background-color:" + safe + " !important;}';})();", true);
    }
}
