/*
 * Bridges Android's WebViewClient to a WebViewClientListener and to the BrowserWebView it was
 * built for. Page, error, auth, SSL, scale, key and request callbacks go to the listener, with
 * request objects reduced to URL strings. Page start and finish also push the URL to the view when
 * it implements one of two navigation interfaces. Most callbacks use the listener with no null
 * check, so setListener must run before loading starts.
 */
package app.webview.client;

import app.browser.engine.webview.AppEnvironment;
import app.webview.core.BrowserWebView;
import app.webview.core.HttpAuthCallback;
import app.webview.core.WebViewClientListener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebViewClient extends WebViewClient {

    public final BrowserWebView webView;
    public WebViewClientListener listener;
    public final boolean legacyOverride;

    public BrowserWebViewClient(BrowserWebView webView) {
        this.webView = webView;
        // Read once here, so later config changes do not affect an existing client.
        this.legacyOverride = AppEnvironment.getInstance().getConfig().useLegacyOverride();
    }

    public WebViewClientListener getListener() {
        return listener;
    }

    // Passes the current page URL on to the hosting web view implementation.
    public final void dispatchPageUrl(String url) {
        // WebViewNavigationListener wins when the view implements both interfaces; a view
        // implementing neither gets no URL.
        if (webView instanceof WebViewNavigationListener) {
            ((WebViewNavigationListener) webView).onPageUrl(url);
        } else if (webView instanceof LegacyNavigationListener) {
            ((LegacyNavigationListener) webView).onPageUrl(url);
        }
    }

    public void setListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    public void doUpdateVisitedHistory(final WebView webView, final String url, final boolean z) {
        this.listener.onUpdateVisitedHistory(url, z);
    }

    public void onLoadResource(final WebView webView, final String url) {
        this.listener.onLoadResource(url);
    }

    public void onPageCommitVisible(final WebView webView, final String url) {
        this.listener.onPageCommitVisible(url);
    }

    public void onPageFinished(final WebView webView, final String url) {
        this.listener.onPageFinished(url);
        // On finish the listener runs before the view receives the URL, the reverse of
        // onPageStarted.
        dispatchPageUrl(url);
    }

    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        // The view gets the URL first, so it already holds the new URL when the listener's
        // onPageStarted runs.
        dispatchPageUrl(url);
        this.listener.onPageStarted(url, bitmap);
    }

    public void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        // Passes the client's own BrowserWebView, not the WebView argument, just as the
        // request-based overload does.
        this.listener.onReceivedError(this.webView, n, s, s2);
    }

    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        // Forwards only on API 23 and above with both objects present; otherwise the error is
        // dropped. Appending "" turns the CharSequence description into a String, and a null
        // description becomes "null".
        if (Build.VERSION.SDK_INT > 22 && webResourceRequest != null && webResourceError != null) {
            this.listener.onReceivedError(this.webView, webResourceError.getErrorCode(), webResourceError.getDescription() + "", webResourceRequest.getUrl().toString());
        }
    }

    public void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler httpAuthHandler, final String s, final String s2) {
        this.listener.onReceivedHttpAuthRequest(new HttpAuthRequest(httpAuthHandler, s, s2));
    }

    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        this.listener.onReceivedSslError(sslErrorHandler, sslError);
    }

    public void onScaleChanged(final WebView webView, final float n, final float n2) {
        this.listener.onScaleChanged(n, n2);
    }

    public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        // On API 22 and above the listener's response, possibly null, is returned for the URL
        // string; API 21 defers to the base class.
        if (Build.VERSION.SDK_INT > 21) {
            return this.listener.interceptRequest(webResourceRequest.getUrl() + "");
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String s) {
        return this.listener.interceptRequest(s);
    }

    public boolean shouldOverrideKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        return this.listener.shouldOverrideKeyEvent(keyEvent);
    }

    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        if (Build.VERSION.SDK_INT <= 21) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        return this.shouldOverrideUrlLoading(webView, webResourceRequest.getUrl() + "");
    }

    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // A view implementing WebViewNavigationListener leaves the whole decision to the listener.
        if (this.webView instanceof WebViewNavigationListener) {
            return this.listener.shouldOverrideUrlLoading(s);
        }
        if (this.listener.shouldOverrideUrlLoading(s)) {
            return true;
        }
        // When legacyOverride is true, the view must implement LegacyNavigationListener because it
        // is cast unchecked. It sees the URL only after the listener returned false.
        if (legacyOverride) {
            return ((LegacyNavigationListener) this.webView).shouldOverrideUrl(s);
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }

    /**
     * Wraps HttpAuthHandler with its host and realm, so the listener can answer through
     * HttpAuthCallback.
     */
    public static class HttpAuthRequest implements HttpAuthCallback {
        public HttpAuthHandler handler;
        public String host;
        public String realm;

        public HttpAuthRequest(final HttpAuthHandler handler, final String host, final String realm) {
            this.handler = handler;
            this.host = host;
            this.realm = realm;
        }

        @Override
        public void proceed(String s, String s2) {
            // HttpAuthHandler.proceed takes the username, then the password.
            handler.proceed(s, s2);
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getRealm() {
            return realm;
        }

        @Override
        public void cancel() {
            handler.cancel();
        }
    }
}
