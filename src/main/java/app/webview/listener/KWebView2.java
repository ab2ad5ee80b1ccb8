/*
 * Engine-neutral contract for a browser tab's web view. It covers lifecycle, loading and script
 * evaluation, history navigation, find-in-page, cache and form data, JavaScript interfaces,
 * settings, scroll, touch and long-press hooks, media data and page information. Callers register
 * this package's listener interfaces through its setters, and can reach the underlying AWebView or
 * View when they need the platform object. Loads go in as LoadRequest objects, through either
 * loadRequest or dispatchMessage.
 */
package app.webview.listener;

import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.apis.IKWebSettings;

import java.util.List;

import app.browser.tabs.LoadRequest;
import browser.media.ImageData;
import browser.media.VideoData;

public interface KWebView2 {
    //---------------------⬇⬇⬇⬇------------生命周期---------------⬇⬇⬇⬇---------------------
    /**
     * web生命周期
     */

    void reload();

    void goBack();

    /**
     * Once destroy has been called, no further calls are made on the view.
     */
    void destroy();

    //---------------------⬇⬇⬇⬇------------加载、 重载等-----------起始点---⬇⬇⬇⬇---------------------
    void evaluateJavascript(String script, boolean immediately);

    String getLoadUrl();

    /**
     * get the current web load progress
     */
    int getProgress();

    /**
     * The flag picks the search direction. Results arrive through the FindResultListener set with
     * setFindListener, after findAllAsync has started the search.
     */
    void findNext(boolean forward);



    void clearCache(boolean includeDiskFiles);

    //---------------------⬇⬇⬇⬇-------------存储---------------⬇⬇⬇⬇---------------------
    void findAllAsync(String text);

    //---------------------⬇⬇⬇⬇------------前进、后退---------------⬇⬇⬇⬇---------------------
    boolean canGoForward();

    void stopLoading();

    boolean isDarkModeSupported();

    void resumeTimers();

    //---------------------⬇⬇⬇⬇------------其他非主线--------------------⬇⬇⬇⬇---------------------

    void clearMatches();

    //---------------------⬇⬇⬇⬇------------主线--------------------⬇⬇⬇⬇---------------------
    void pauseTimers();

    void dispatchMessage(LoadRequest message);

    //---------------------⬇⬇⬇⬇------------清除----------------------⬇⬇⬇⬇---------------------
    void goForward();

    void onPause();

    void clearFocus();

    void onResume();

    //---------------------⬇⬇⬇⬇------------获取并设置jsbridge----------------⬇⬇⬇⬇---------------------
    void saveWebArchive(String basename, boolean autoname, ValueReceiver callback);

    /**
     * Variant of script evaluation that takes two extra flags and delivers its result to a
     * platform ValueCallback.
     */
    void evaluateScript(String script, boolean useWebView2, boolean isFinalize, ValueCallback callback);

    void addJavascriptInterface(Object bridge, String name);

    //---------------------⬇⬇⬇⬇------------设置/ 获取 属性----------------⬇⬇⬇⬇---------------------

    void loadRequest(LoadRequest message);

    void setDarkMode(boolean darkModePropertyKey);

    /**
     * Each listener setter here takes one of this package's interfaces, so an implementation
     * adapts its engine's callbacks to these types.
     */
    void setCacheChangeListener(CacheChangeListener cacheListener);

    void setOnScrollChangedListener(ScrollListener webThemeAdapter);

    IKWebSettings getSettings();

    void setOnLongClickListener(View.OnLongClickListener internalLongClickListener);

    int getVerticalScrollRange();

    void setBackgroundColor(int color);

    View getView();

    /**
     * Exposes the concrete AWebView, which ties callers to that engine type.
     */
    AWebView getWebView();

    /**
     * Raw, untyped list: setVideos and getVideos enforce no element type, so readers must cast.
     */
    List getVideos();

    void setVideos(List videos);

    //---------------------⬇⬇⬇⬇------------设置listener----------------⬇⬇⬇⬇---------------------

    ImageData getImageData();

    void setImageData(ImageData imageData);

    VideoData getVideoData();

    void setVideoData(VideoData videoData);

    void setWebViewChromeClient(ChromeClientListener chromeClient);

    void setWebViewClient(WebViewClientListener client);

    String getOriginalUrl();

    //---------------------⬇⬇⬇⬇------------获取信息----------------⬇⬇⬇⬇---------------------

    String getUrl();

    String getTitle();

    SslCertificate getCertificate();

    boolean canGoBack();

    void removeJavascriptInterface(String name);

    void setFindListener(FindResultListener listener);

    void requestVideoInfo();

    /**
     * Returns only a type code and an extra string. Context-menu code turns such values into
     * HitTestData.
     */
    HitTestInfo getHitTestResult();

    void setDownloadListener(DownloadListener2 listener);

    void clearFormData();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /**
     * Mirrors WebView.requestFocusNodeHref, which fills the given Message with data about the
     * focused link and sends it to its target.
     */
    void requestFocusNodeHref(Message message);

    void setOnTouchEventListener(TouchEventListener listener);

    /**
     * Overload of evaluateJavascript that also delivers the script's result to the callback.
     */
    void evaluateJavascript(String script, boolean immediately, ValueCallback callback);

    int getContentHeight();
}
