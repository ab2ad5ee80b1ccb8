package app.webview.listener;

import android.content.Context;

/**
 * Builds a KWebView2 with the private and dark-mode flags given at creation.
 */
public interface WebViewFactory {
    KWebView2 create(Context context, boolean isPrivate, boolean isDarkMode);
}
