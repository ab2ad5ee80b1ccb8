/*
 * Abstract base with default WebViewCallback behaviour: scroll changes are ignored, requests are
 * not intercepted, and key events are left unhandled.
 */
package app.web.client;

import app.browser.core.webview.callback.WebViewCallback;

import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

public abstract class WebViewAdapter implements WebViewCallback {
    @Override
    public void onScrollChanged(float top, float bottom) {

    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        // Returning null lets the WebView load the URL normally.
        return null;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }
}
