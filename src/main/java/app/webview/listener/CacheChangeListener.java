/*
 * Callback registered through KWebView2.setCacheChangeListener to learn of cache changes.
 */
package app.webview.listener;

public interface CacheChangeListener {
    void onCacheChanged();
}
