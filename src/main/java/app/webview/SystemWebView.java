/*
 * Wraps one AWebView behind KWebView2, building its settings adapter, chrome adapter, WebView
 * client and download and find hooks in the constructor. Listeners arrive later through setters
 * and are read each time an event fires. Loads through loadRequest, loadDataWithBaseURL and
 * updateLoadUrl are recorded in loadUrl and originalUrl. getUrl, reload and reloadOrLoadUrl fall
 * back to loadUrl when the WebView's own URL fails UrlUtils.isValidUrl. Scripts either run on the
 * calling thread or are posted to the main thread through BackgroundExecutor. Image and video data
 * are stored for other code.
 */
package app.webview;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.apis.IKWebSettings;

import java.util.HashMap;
import java.util.List;

import app.browser.tabs.LoadRequest;
import app.util.BackgroundExecutor;
import app.util.UrlUtils;
import app.webview.listener.CacheChangeListener;
import app.webview.listener.ChromeClientListener;
import app.webview.listener.DownloadListener2;
import app.webview.listener.FindResultListener;
import app.webview.listener.HitTestInfo;
import app.webview.listener.KWebView2;
import app.webview.listener.TouchEventListener;
import app.webview.listener.ScrollListener;
import app.webview.listener.ValueReceiver;
import app.webview.listener.WebViewClientListener;

import browser.media.ImageData;
import browser.media.VideoData;

/**
 * web View处理类
 */
public class SystemWebView implements KWebView2 {
    /**
     * Grows through setImageData: the first object stored is kept, and later images are appended
     * to it.
     */
    public ImageData imageData;
    /**
     * Set by loadRequest, loadDataWithBaseURL and a non-blank updateLoadUrl. getUrl falls back to it
     * when the WebView URL is invalid or cannot be read.
     */
    public String loadUrl;
    /**
     * Written only by loadRequest and loadDataWithBaseURL, so updateLoadUrl never changes it.
     */
    public String originalUrl;
    /**
     * Plain holder: setVideoData replaces it and getVideoData returns it as stored.
     */
    public VideoData videoData;
    /**
     * Raw list shared by reference with whoever called setVideos; clearFocus empties it in place
     * before dropping it.
     */
    public List videos;

    /**
     * Final and created first in the constructor, because every other component is built around
     * it.
     */
    public final AWebView webView;
    public final WebSettingsImpl settings;
    /**
     * Kept so setWebViewChromeClient can swap the listener without registering a new client on the
     * WebView.
     */
    public ChromeClientAdapter chromeClient;
    /**
     * Built with this wrapper as its argument; setWebViewClient changes its listener rather than
     * replacing the client.
     */
    public BrowserWebViewClient webViewClient;

    /**
     * Null until setDownloadListener is called; downloads reported while it is null are dropped.
     */
    public DownloadListener2 downloadListener;
    public FindResultListener findListener;


    /**
     * Order matters: webView must exist before the settings adapter and the clients are built from
     * it. isPrivate only seeds the flag stored in WebSettingsImpl.
     */
    public SystemWebView(Context context, boolean isPrivate) {
        this.webView = new AWebView(context);
        this.settings = new WebSettingsImpl(this.webView, this.webView.getSettings(), isPrivate);
        this.bindWebViewClient();
        this.bindChromeClient();
        this.bindDownloadListener();
        this.bindFindListener();
    }

    private void bindDownloadListener() {
        // The lambda goes through onDownload instead of capturing the current listener, so the
        // field is read again for each download.
        this.webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> onDownload(url, userAgent, contentDisposition, mimeType, contentLength));
    }

    private void bindFindListener() {
        this.webView.setFindListener((activeMatchOrdinal, matches, isDoneCounting) -> onFindResult(activeMatchOrdinal, matches, isDoneCounting));
    }

    private void bindChromeClient() {
        this.chromeClient = new ChromeClientAdapter();
        this.webView.setWebChromeClient(chromeClient);
    }

    private void bindWebViewClient() {
        this.webViewClient = new BrowserWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
    }

    private void onDownload(String url, String userAgent, String contentDisposition,
                            String mimeType, long contentLength) {
        // Reading the field once keeps the null check and the call on the same listener, even if
        // the field is replaced concurrently.
        DownloadListener2 dl = this.downloadListener;
        if (dl != null) {
            dl.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    private void onFindResult(int activeMatchOrdinal, int matches, boolean isDoneCounting) {
        FindResultListener fl = this.findListener;
        if (fl != null) {
            fl.onFindResultReceived(activeMatchOrdinal, matches,
                    isDoneCounting);
        }
    }

    /**
     * 是否能返回上一页
     */
    @Override
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    /**
     * 销毁 WebView
     */
    @Override
    public void destroy() {
        if(this.webView != null) {
            this.webView.destroy();
        }
    }


    /**
     * 调用 WebView 的 onResume
     */
    @Override
    public void onResume() {
        this.webView.onResume();
    }


    /**
     * 清除表单数据
     */
    @Override
    public void clearFormData() {
        this.webView.clearFormData();
    }

    /**
     * 将当前网页保存为 Web 存档
     *
     * @param basename 存档的路径或文件名
     * @param autoname 是否自动生成文件名
     * @param value  {@link ValueReceiver} 接收保存结果的回调，可为null
     */
    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueReceiver value) {
        // The lambda shields WebView from a null ValueReceiver. The saved file name, or null when
        // saving fails, is passed on only if a receiver exists.
        this.webView.saveWebArchive(basename, autoname, (resultValue) -> {
            if( value!= null) {
                value.onReceiveValue(resultValue);
            }
        });
    }

    /**
     * 当前地址有效时刷新页面，否则加载记录的地址
     */
    @Override
    public void reload() {
        if( this.webView != null ) {
            if (UrlUtils.isValidUrl(this.webView.getUrl())) {
                this.webView.reload();
            } else {
                // On the main thread getUrl applies the same isValidUrl test to the same WebView
                // URL. So this branch loads its fallback: the recorded loadUrl, or "" when nothing
                // was recorded.
                this.webView.loadUrl(this.getUrl());
            }
        }
    }

    /**
     * 返回上一页
     */
    @Override
    public void goBack() {
       this.webView.goBack();
    }

    /**
     * 查找下一个匹配项
     *
     * @param forward 为true时向后查找
     */
    @Override
    public void findNext(boolean forward) {
        this.webView.findNext(forward);
    }

    /**
     * 执行脚本，不接收结果
     *
     * @param script 要执行的 JavaScript 脚本
     * @param immediately 为true时立即执行，否则交给主线程执行
     */
    @Override
    public void evaluateJavascript(String script, boolean immediately) {
        // Passes no result callback; immediately chooses immediate or main-thread execution as in
        // the three-argument evaluateJavascript.
        this.evaluateJavascript( script,  immediately,null);
    }

    /**
     * 按请求加载地址（有请求头时一并传入），并记录为当前地址
     */
    @Override
    public void loadRequest(LoadRequest request) {
        String url = request.getUrl();
        // Headers come as a raw map and are passed only when present; null selects the overload
        // without headers.
        HashMap headers = request.getHeaders();
        if (headers != null) {
            this.webView.loadUrl(url, headers);
        } else {
            this.webView.loadUrl(url);
        }
        // Both fields take the requested URL. Later updateLoadUrl calls move only loadUrl, so
        // originalUrl keeps the last URL passed here or to loadDataWithBaseURL.
        this.loadUrl = url;
        this.originalUrl = url;
    }

    /**
     * 前进到下一页
     */
    @Override
    public void goForward() {
        this.webView.goForward();
    }

    /**
     * 调用 WebView 的 onPause
     */
    @Override
    public void onPause() {
        this.webView.onPause();
    }

    /**
     * 是否能前进到下一页
     */
    @Override
    public boolean canGoForward() {
        return this.webView.canGoForward();
    }

    /**
     * 停止页面加载
     */
    @Override
    public void stopLoading() {
        this.webView.stopLoading();
    }

    /**
     * 在页面中查找全部匹配的文本
     *
     * @param text 要查找的文本
     */
    @Override
    public void findAllAsync(String text) {
        this.webView.findAllAsync(text);

    }

    /**
     * 设置中是否支持网页深色模式
     */
    @Override
    public boolean isDarkModeSupported() {
        return this.settings.isDarkModeSupported();
    }

    /**
     * 清除资源缓存
     *
     * @param includeDiskFiles 为true时同时清除磁盘上的缓存文件
     */
    @Override
    public void clearCache(boolean includeDiskFiles) {
        this.webView.clearCache(includeDiskFiles);
    }

    /**
     * 恢复所有 WebView 的 layout、parsing 和 JavaScript timers
     */
    @Override
    public void resumeTimers() {
        this.webView.resumeTimers();
    }

    /**
     * 清除查找结果的高亮
     */
    @Override
    public void clearMatches() {
        this.webView.clearMatches();
    }

    /**
     * 暂停所有 WebView 的 layout、parsing 和 JavaScript timers
     */
    @Override
    public void pauseTimers() {
        this.webView.pauseTimers();
    }

    @Override
    public void dispatchMessage(LoadRequest loadRequest) {

    }

    /**
     * 请求延迟的焦点节点地址。
     */
    @Override
    public void requestFocusNodeHref(Message msg) {
        // The href, title and src of the focused node arrive asynchronously in msg's data bundle.
        this.webView.requestFocusNodeHref(msg);
    }

    /**
     * 绑定JavaScript接口
     *
     * @param _interface 提供给JavaScript的对象
     * @param _name      JavaScript中使用的名称
     */
    @Override
    public void addJavascriptInterface(Object _interface, String _name) {
        // An injected object only appears to page scripts after the next page load, not on the
        // current page.
        this.webView.addJavascriptInterface(_interface, _name);
    }

    /**
     * 加载和显示指定的数据，第一个参数同时记为当前地址
     *
     * @param baseUrl  基础地址
     * @param data     要显示的数据
     * @param mimeType 类型
     * @param encoding 编码
     * @param historyUrl 历史地址
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // baseUrl, not historyUrl, becomes the recorded address, so getUrl falls back to the base
        // of the loaded data.
        this.loadUrl = baseUrl;
        this.originalUrl = baseUrl;
    }

    /**
     * 地址不为空白时记录为加载地址
     */
    public void updateLoadUrl(String url) {
        // A blank url is ignored, so an empty navigation cannot erase the fallback address that
        // getUrl relies on.
        if (!UrlUtils.isBlankUrl(url)) {
            this.loadUrl = url;
        }

    }
    /**
     * 执行脚本并接收结果
     * @param script 要执行的 JavaScript 脚本
     * @param checkAmp 为true时立即执行，否则交给主线程执行
     * @param useJsEvaluation 不使用
     * @param listener 接收结果的回调
     */
    @Override
    public void evaluateScript(String script, boolean checkAmp, boolean useJsEvaluation, ValueCallback listener) {
        this.evaluateJavascript(script, checkAmp, listener);
    }

    /**
     * 清空视频列表
     */
    @Override
    public void clearFocus() {
        // videos is the same list given to setVideos, so clear() also empties that caller's list.
        // The field then becomes null, and getVideos returns null until setVideos is called again.
        if (this.videos != null) {
            this.videos.clear();
            this.videos = null;
        }
    }

    /**
     * 移除指定名称的JavaScript接口
     *
     * @param name 接口名称
     */
    @Override
    public void removeJavascriptInterface(String name) {
        // Removal likewise applies from the next page load.
        this.webView.removeJavascriptInterface(name);
    }

    /**
     * 在 WebView 上执行脚本，出错时只打印异常
     *
     * @param javaScript 要执行的 JavaScript 脚本
     * @param result 接收结果的回调
     */
    public final void evaluateJavascriptSafely(String javaScript, ValueCallback result) {
        // Exceptions from evaluateJavascript are caught and printed, so a failing call does not
        // propagate out of the main-thread task that posted it.
        if( this.webView!= null ) {
            try {
                this.webView.evaluateJavascript(javaScript, result);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * direct 为true时立即执行脚本，否则交给主线程执行
     */
    @Override
    public void evaluateJavascript(String javaScript, boolean direct, ValueCallback result) {
        // With direct true, the WebView call happens on the caller's thread, which WebView expects
        // to be the main thread. With direct false, the work is posted through
        // BackgroundExecutor.runOnMainThread, and the null check and exception handling happen
        // inside evaluateJavascriptSafely when the task runs.
        if (direct) {
            if( this.webView!= null ) {
                try {
                    this.webView.evaluateJavascript(javaScript, result);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        } else {
            BackgroundExecutor.runOnMainThread(() -> this.evaluateJavascriptSafely(javaScript, result));
        }
    }

    /**
     * 调用页面的 getVideoInfo 获取视频信息
     */
    @Override
    public void requestVideoInfo() {
        // Runs at once on the calling thread with no callback, so the page function's return value
        // is discarded. The page must define getVideoInfo for the call to do anything.
        this.evaluateJavascript("getVideoInfo(document.URL)", true, null);
    }

    /**
     * 当前地址有效时重新加载该地址，否则加载记录的地址
     */
    public void reloadOrLoadUrl() {
        // Issues a fresh load of the current URL rather than reload(). The fallback is the same as
        // in reload.
        if( this.webView != null ) {
            final String url = this.webView.getUrl();
            if (UrlUtils.isValidUrl(url)) {
                this.webView.loadUrl(url);
            } else {
                this.webView.loadUrl(this.getUrl());
            }
        }
    }

    /**
     * 获得当前 WebView 管理的SSL证书
     *
     * @return SSL证书，如果没有设置则为null
     */
    @Override
    public SslCertificate getCertificate() {
        return this.webView.getCertificate();
    }

    /**
     * 返回页面内容的高度
     *
     * @return 页面内容的高度
     */
    @Override
    public int getContentHeight() {
        return this.webView.getContentHeight();
    }

    /**
     * 返回WebView中当前选定区域的目标节点的信息。
     *
     * @return 节点信息，获取失败时为null
     */
    @Override
    public HitTestInfo getHitTestResult() {
        // A WebView exception is printed and treated like a missing result, so callers get null in
        // both cases. A non-null result is copied into a HitTestResultImpl snapshot.
        WebView.HitTestResult result = null;
        try {
            result = this.webView.getHitTestResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (result != null) ? new HitTestResultImpl(result) : null;
    }

    @Override
    public String getLoadUrl() {
        return this.loadUrl;
    }

    @Override
    public ImageData getImageData() {
        return this.imageData;
    }

    @Override
    public String getOriginalUrl() {
        return this.originalUrl;
    }

    /**
     * @return 返回当前页面的加载进度
     */
    @Override
    public int getProgress() {
        return this.webView.getProgress();
    }

    @Override
    public IKWebSettings getSettings() {
        return this.settings;
    }

    /**
     * 从页面获得当前标题
     *
     * @return 网页的标题，WebView为空时为空字符串
     */
    @Override
    public String getTitle() {
        return this.webView != null ? this.webView.getTitle() : "";
    }

    /**
     * 返回当前URL。在主线程上取 WebView 的地址，
     * 地址无效时返回记录的加载地址，没有则为空字符串。
     *
     * @return 返回当前URL
     */
    @Override
    public String getUrl() {
        String currentUrl = null;
        // WebView.getUrl is read only on the main thread; on other threads currentUrl stays null
        // and goes straight into the validity check.
        if (BackgroundExecutor.isMainThread()) {
            currentUrl = this.webView.getUrl();
        }
        if (!UrlUtils.isValidUrl(currentUrl)) {
            currentUrl = this.loadUrl;
            if (currentUrl == null) {
                currentUrl = "";
            }
        }
        return currentUrl;
    }

    /**
     * 垂直滚动的范围
     */
    @Override
    public int getVerticalScrollRange() {
        return this.webView.getVerticalScrollRange();
    }

    @Override
    public VideoData getVideoData() {
        return this.videoData;
    }

    @Override
    public List getVideos() {
        return this.videos;
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public AWebView getWebView() {
        return this.webView;
    }

    /**
     * 设置webView的背景颜色
     *
     * @param backgroundColor 背景颜色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.webView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener listener) {

    }

    /**
     * 设置是否显示夜间模式
     *
     * @param isDarkM true为夜间模式
     */
    @Override
    public void setDarkMode(boolean isDarkM) {
        this.settings.setDarkMode(isDarkM);
    }

    /**
     * 设置下载监听
     */
    @Override
    public void setDownloadListener(DownloadListener2 listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setFindListener(FindResultListener listener) {
        this.findListener = listener;
    }

    @Override
    public void setImageData(ImageData imageData) {
        // With nothing held, the argument is stored as is, even null. After that, its images are
        // appended via addImages to the object already held, so getImageData keeps returning that
        // first object.
        if (this.imageData == null) {
            this.imageData = imageData;
        } else {
            this.imageData.addImages(imageData.getImages());
        }
    }

    /**
     * 长按监听
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.webView.setOnLongClickListener(l);
    }

    /**
     * 滚动监听
     */
    @Override
    public void setOnScrollChangedListener(final ScrollListener listener) {
        this.webView.setOnScrollChangedListener(listener);
    }

    /**
     * 触摸监听
     */
    @Override
    public void setOnTouchEventListener(TouchEventListener listener) {
        this.webView.setOnTouchEventListener(listener);
    }

    @Override
    public void setVideoData(VideoData data) {
        this.videoData = data;
    }

    @Override
    public void setVideos(List videoLists) {
        this.videos = videoLists;
    }

    /**
     * 设置Chrome客户端回调监听
     */
    @Override
    public void setWebViewChromeClient(ChromeClientListener listener) {
        // Swaps the listener on the existing adapter; events fired before this call reached the
        // previous delegate.
        this.chromeClient.setDelegate(listener);
    }

    /**
     * 设置WebView客户端回调监听
     */
    @Override
    public void setWebViewClient(WebViewClientListener listener) {
        // Same pattern: the BrowserWebViewClient stays installed and only its listener changes.
        this.webViewClient.setListener(listener);
    }


}
