package app.webview.listener;

import android.content.Context;

/**
 * Builds a KWebView2 for a private or normal tab, as a TabWebView or a SystemWebView.
 */
public interface WebViewFactory {
    KWebView2 create(Context context, boolean isPrivate, boolean useTabWebView);
}
