package app.webview.core;

import android.content.Context;

/**
 * Factory for creating {@link BrowserWebView} instances.
 */
public interface WebViewFactory {

    /**
     * Both flags are fixed at creation. BrowserWebView offers no setter to change them later.
     */
    BrowserWebView createWebView(
            Context app,
            boolean isNormal,
            boolean isUseOldUa
    );
}
