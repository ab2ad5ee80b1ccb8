/*
 * Adapts Android's WebViewClient callbacks to a WebViewClientListener. Most overrides forward
 * their arguments straight to the listener, while the page start and finish callbacks also record
 * the loaded URL on the wrapped view. The listener must be set through setListener before the
 * WebView fires any callback, because every forwarding call uses it without a null check.
 * Navigation decisions combine the listener's answer with the webViewCache setting, which is read
 * from WebSettingsManager, so WebSettingsManager must already be initialised when the client is
 * built.
 */
package app.webview;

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

import com.calnevia.browser.core.androidwebview.TabWebView;

import app.component.WebSettingsManager;

import app.webview.listener.HttpAuthHandler2;
import app.webview.listener.KWebView2;
import app.webview.listener.WebViewClientListener;

/**
 * WebView回调的实现对象
 */

public class BrowserWebViewClient extends WebViewClient {

  public WebViewClientListener listener;

    public final KWebView2 webView;
    public final boolean webViewCache;

    public BrowserWebViewClient(KWebView2 webView) {
        this.webView = webView;

        // Read once here, so changing the setting later does not affect clients already built.
        this.webViewCache = WebSettingsManager.getInstance().getWebSettings().isWebViewCache();
    }

    public WebViewClientListener getListener() {
        return listener;
    }

    /**
     * Views other than SystemWebView and TabWebView keep no loaded url.
     */
    public final void updateLoadUrl(String url) {
        if (this.webView instanceof SystemWebView) {
            ((SystemWebView)this.webView).updateLoadUrl(url);
        }else if (this.webView instanceof TabWebView) {
            ((TabWebView)this.webView).setLoadUrl(url);
        }
    }

    public void setListener(WebViewClientListener tabWebViewListener) {
        this.listener = tabWebViewListener;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        listener.onUpdateVisitedHistory(url, isReload);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        listener.onLoadResource(url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        listener.onPageCommitVisible(url);
    }

    /**
     * The listener hears about the finished page before the view's URL is updated, while
     * onPageStarted below updates the URL first. During onPageFinished the listener therefore sees
     * the URL stored at page start, and during onPageStarted it already sees the new one.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(url);
        updateLoadUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        updateLoadUrl(url);
        listener.onPageStarted(url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy callback forwards the wrapped view held by this client, not the view
        // argument.
        listener.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The newer callback is forwarded only above API 22, and only when both request and error
        // are non-null. The description becomes a String by concatenation, so a null description
        // arrives as the text null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (request != null && error != null) {
                listener.onReceivedError(webView, error.getErrorCode(), "" + error.getDescription(), request.getUrl().toString());
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Wraps the platform handler so the listener answers the prompt through HttpAuthHandler2
        // and still sees the host and realm.
        listener.onReceivedHttpAuthRequest(new HttpAuthHandlerImpl(handler, host, realm));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The platform handler is passed as is, so the listener decides the outcome by calling
        // proceed or cancel on it.
        listener.onReceivedSslError(handler, error);
    }


    /**
     * Holds the platform handler together with the host and realm of one request; proceed and
     * cancel pass straight through to that handler.
     */
    public static class HttpAuthHandlerImpl implements HttpAuthHandler2 {

        public HttpAuthHandler handler;
        public String host;
        public String realm;

        public HttpAuthHandlerImpl(HttpAuthHandler handler, String host, String realm) {
            this.handler = handler;
            this.host = host;
            this.realm = realm;
        }

        @Override
        public void proceed(String username, String password) {
            handler.proceed(username, password);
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

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        listener.onScaleChanged(oldScale, newScale);
    }



    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return listener.shouldOverrideKeyEvent(event);
    }



    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return listener.shouldInterceptRequest(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Above API 21 only the URL string reaches the listener, so the request's method and
        // headers are not passed on; on API 21 the default handling applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return listener.shouldInterceptRequest(request.getUrl() + "");
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Above API 21 the request is reduced to its URL and sent through the String overload
        // below, so both overloads share one decision path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For SystemWebView the listener's answer is final.
        if (webView instanceof SystemWebView) {
            return listener.shouldOverrideUrlLoading(url);
        }

        // 如果拦截了，返回true.
        if (listener.shouldOverrideUrlLoading(url)) {
            return true;
        }

        // Assumes any view that is not a SystemWebView is a TabWebView; another KWebView2 type with
        // this setting on throws ClassCastException.
        if (webViewCache) {
            return ((TabWebView)webView).openInNewTab(url);
        }
        // Reached only when the listener declines the URL and webViewCache is off. For example,
        // with webViewCache on, a declined link goes to openInNewTab and that result is returned
        // instead.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
