/*
 * Declares what the browser needs from a web view: navigation, page state, JavaScript, settings,
 * downloads, find, and listeners for touch, scroll, cache and page events. setWebViewChromeClient
 * and setWebViewClient take WebChromeListener and WebViewClientListener, the interfaces that
 * BrowserChromeClient and BrowserWebViewClient forward platform callbacks to. BrowserWebViewClient
 * also checks an implementation for its navigation listener interfaces.
 */
package app.webview.core;

import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.vs.browser.core.androidwebview.AWebView;
import com.vs.browser.core.apis.IKWebSettings;

import app.browser.engine.webview.tabs.media.video.VideoItem;
import app.tabs.page.UrlTask;

import java.util.List;

public interface BrowserWebView {
    @Deprecated
    void loadUrl(final String s, boolean b);

    void onPause();

    void onResume();

    void clearCache();

    void clearHistory();

    void pauseTimers();

    void reloadPage();

    void resumeTimers();

    void setJavaScriptEnabled(final boolean b);

    boolean canGoForward();

    void goForward();

    boolean canGoBack();

    void goBack();

    void loadJavascript(final String s);

    void stopLoading();

    void clearMatches();

    void destroy();

    /**
     * Results arrive through ResultCallback, unlike saveContent and queryTitle, which use
     * Android's ValueCallback.
     */
    void evaluateJavascript(final String s, final boolean b, final ResultCallback<String> resultCallback);

    /**
     * Both this and setWebViewListener take a UrlTask.
     */
    void setNavigationListener(final UrlTask urlTask);

    void setWebViewListener(final UrlTask urlTask);

    boolean isDestroyed();

    void setOverScrollEnabled(final boolean b);

    void addJavascriptInterface(final Object o, final String s);

    void saveContent(final String s, final boolean b, final boolean b2, final ValueCallback<String> valueCallback);

    void clearCaches();

    void loadData(final String s);

    void queryTitle(final String s, final boolean b, final ValueCallback<String> valueCallback);

    void requestFocusNode(final Message message);

    SslCertificate getCertificate();

    int getContentHeight();

    HitTestResult getHitTestResult();

    String getLoadUrl();

    String getOriginalUrl();

    int getProgress();

    IKWebSettings getSettings();

    String getTitle();

    String getUrl();

    int getVerticalScrollRange();

    List<VideoItem> getVideos();

    void setVideos(List<VideoItem> videos);

    /**
     * getView returns the implementation as a plain Android View, while getWebView returns it as
     * the AWebView type.
     */
    View getView();

    AWebView getWebView();

    /**
     * The chrome and client setters take listener interfaces, not WebChromeClient or
     * WebViewClient, so callers never handle platform client classes.
     */
    void setWebViewChromeClient(final WebChromeListener webChromeListener);

    void setWebViewClient(final WebViewClientListener webViewClientListener);

    void setBackgroundColor(final int n);

    void setCacheChangeListener(final CacheChangeListener cacheChangeListener);

    void setDarkMode(final boolean b);

    void setDownloadListener(final DownloadListener downloadListener);

    void setFindListener(final FindListener findListener);

    void setOnLongClickListener(final View.OnLongClickListener onLongClickListener);

    void setOnScrollChangedListener(final ScrollChangedListener scrollChangedListener);

    void setOnTouchEventListener(final TouchEventListener touchEventListener);

    void startDownload(final String s, final String s2, final String s3, final String s4, final String s5);
}
