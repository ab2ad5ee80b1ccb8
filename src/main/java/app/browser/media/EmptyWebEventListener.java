/*
 * Supplies do-nothing defaults for three WebViewClientListener callbacks: no request is
 * intercepted (null response), no key event is consumed (false), and scale changes are ignored.
 */
package app.browser.media;

import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import app.webview.listener.WebViewClientListener;

public abstract class EmptyWebEventListener implements WebViewClientListener {

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
    }
}
