package app.webview.listener;

/**
 * Receives the scroll changes of a web view (AWebView.onScrollChanged).
 */
public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
