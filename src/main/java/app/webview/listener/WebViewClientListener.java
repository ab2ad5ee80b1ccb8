/*
 * Callbacks mirroring android.webkit.WebViewClient, registered through KWebView2.setWebViewClient.
 * They report page start, commit and finish, resource loads, errors, history updates, scale
 * changes, HTTP auth requests and SSL errors. They also let the implementation intercept requests,
 * key events and url loading.
 */
package app.webview.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

public interface WebViewClientListener {
    void onPageStarted(String url, Bitmap bitmap);

    void onLoadResource(String url);

    void onPageCommitVisible(String url);

    void onReceivedError(KWebView2 webView, int errorCode, String description, String failingUrl);

    WebResourceResponse shouldInterceptRequest(String url);

    void onUpdateVisitedHistory(String url, boolean isReload);

    void onScaleChanged(float oldScale, float newScale);

    boolean shouldOverrideKeyEvent(KeyEvent event);

    boolean shouldOverrideUrlLoading(String string);

    void onReceivedHttpAuthRequest(HttpAuthHandler2 handler);

    void onPageFinished(String url);

    void onReceivedSslError(SslErrorHandler handler, SslError error);
}
