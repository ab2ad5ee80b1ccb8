/*
 * Keeps a browser's pages as a list of entries, each with its own web view, and treats moving
 * between entries as back and forward history. The fields webView and webSettings always point at
 * the current entry, and most TabController calls are forwarded to them. addTab drops the entries
 * ahead of the current one, appends the new entry and releases web views ten or more steps behind.
 * switchTab rebuilds a released entry from its stored url. Listeners and JavaScript interfaces are
 * held in fields and attached to each web view as it is created or restored.
 */
package app.webview.tab;

import app.browser.common.util.StringUtils;
import app.browser.common.util.ThreadUtils;
import app.browser.core.webview.api.CacheChangeListener;
import app.browser.core.webview.api.DownloadCallback;
import app.browser.core.webview.api.FindResultListener;
import app.browser.core.webview.api.IHitTestResult;
import app.browser.core.webview.api.IValueCallback;
import app.browser.core.webview.api.IWebChromeClient;
import app.browser.core.webview.api.IWebViewClient;
import app.browser.core.webview.api.ScrollChangedListener;
import app.browser.core.webview.api.TabController;
import app.browser.core.webview.api.TouchEventListener;
import app.browser.core.webview.module.client.BrowserClient;
import app.browser.core.webview.module.config.SettingsListener;
import app.browser.core.webview.module.config.WebViewConfig;
import app.browser.core.webview.module.model.media.ImageData;
import app.browser.core.webview.module.model.media.VideoData;
import app.browser.core.webview.module.model.video.VideoInfo;
import app.browser.core.webview.module.request.LoadRequest;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calnevia.browser.core.androidwebview.AFrameLayout;
import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.apis.IKWebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewTabs implements TabController {
    /**
     * One page in the list; a null webView and settings mark an entry whose view was released, so
     * only url remains to rebuild it.
     */
    public static class TabEntry {
        public AWebView webView;
        public AWebSettings settings;
        public String url;
        public boolean interfacesAdded;
        /**
         * Per-entry media state, read and written through currentTab(), so it follows whichever
         * entry is current.
         */
        public List<VideoInfo> videos;
        public VideoData videoData;
        public ImageData imageData;
    }

    public final Context context;
    public final boolean privateMode;
    public final WebViewConfig webViewConfig;
    /**
     * The same list object is handed to the container in initContainer, so it sees every add and
     * removal.
     */
    public final ArrayList<TabEntry> tabs = new ArrayList<>();
    /**
     * Index of the current entry; -1 means no entry yet, and addTab moves it to the newly appended
     * entry.
     */
    public int currentIndex = -1;

    public AFrameLayout container;
    /**
     * The current entry's view and settings; methods such as getProgress, goBack and findAllAsync
     * dereference webView directly and assume an entry has been opened.
     */
    public AWebView webView;
    public AWebSettings webSettings;
    public AWebViewClient webViewClient;
    public AWebChromeClient webChromeClient;
    public CacheChangeListener cacheChangeListener;

    /**
     * Listener fields are read in createWebView, so a setter only affects web views created or
     * restored after it is called.
     */
    public DownloadListener downloadListener;
    public DownloadCallback downloadCallback;
    public View.OnLongClickListener longClickListener;
    public FindResultListener findResultListener;
    public ScrollChangedListener scrollChangedListener;
    public android.webkit.WebView.FindListener findListener;
    public TouchEventListener touchEventListener;

    /**
     * Interface name to object; each name maps to at most one object and is applied to every live
     * web view.
     */
    public final HashMap<String, Object> javascriptInterfaces = new HashMap<>();
    /**
     * Last url handed to a load call; getUrl falls back to loadUrl when the web view has no url.
     */
    public String loadUrl, originalUrl;

    /**
     * The clients and listeners are built here, before any web view exists, because createWebView
     * attaches whatever these fields hold.
     */
    public WebViewTabs(Context context, boolean privateMode) {
        this.context = context;
        this.privateMode = privateMode;
        this.webViewConfig = WebViewConfig.getInstance();
        initContainer();
        initWebViewClient();
        initWebChromeClient();
        initDownloadListener();
        initFindListener();
    }

    /**
     * Builds a configured web view but does not store it or load anything; callers wrap it in an
     * entry.
     */
    public final AWebView createWebView() {
        AWebView webView = new AWebView(context);
        
        if (webViewConfig.isNightMode()) {
            webView.setBackgroundColor(Color.BLACK);
        } else if (!webViewConfig.isDefaultBackground()) {
            // An unparsable colour string makes parseColor throw IllegalArgumentException, which
            // is caught so the view keeps its default background.
            try {
                webView.setBackgroundColor(Color.parseColor(webViewConfig.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        
        // Night mode wins over a custom colour because of the if order above.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(longClickListener);
        webView.setOnScrollChangedListener(scrollChangedListener);
        webView.setOnTouchEventListener(touchEventListener);
        webView.setFindListener(findListener);
        webView.setDownloadListener(downloadListener);
        
        return webView;
    }

    /**
     * Builds an entry without adding it to the list or loading the url; addTab and loadUrl are the
     * caller's job.
     */
    public final TabEntry createTab(String url) {
        AWebView webView = createWebView();
        AWebSettings s = new AWebSettings(webView, webView.getSettings(), privateMode);

        // Settings are registered only when the client held by webViewClient implements
        // SettingsListener, and unregisterSettings undoes this when a view is released.
        IWebViewClient adblock = webViewClient.getClient();
        if (adblock instanceof SettingsListener) {
            webViewConfig.register(s, (SettingsListener) adblock);
        }

        TabEntry tab = new TabEntry();
        tab.webView = webView;
        tab.url = url;
        tab.settings = s;

        addJavascriptInterfacesTo(tab);

        return tab;
    }

    /**
     * Works like browser history: opening an entry while not at the end discards the forward
     * entries first.
     */
    public final void addTab(TabEntry tab) {
        int size = tabs.size();
        int lastIndex = size - 1;

        // Entries after the current one are dropped before the new one is appended
        if (currentIndex >= 0 && currentIndex < lastIndex) {
            // Example: size 5 and currentIndex 2 removes indices 4 then 3, leaving 3 entries;
            // after the add there are 4 and currentIndex becomes 3.
            int len = size;
            for (int i = len - 1; i >= currentIndex + 1; i--) {
                final TabEntry old = tabs.remove(i);
                if (old.webView != null) {
                    // Each removed view is destroyed 100 ms later on the thread ThreadUtils posts
                    // to, rather than inline.
                    ThreadUtils.postDelayed(() -> {
                        try {
                            if (old.webView != null) old.webView.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100L);

                    unregisterSettings(old.settings);
                }
            }
        }

        tabs.add(tab);
        // After the truncation the new entry sits at the last index, so one increment lands on it;
        // from -1 with an empty list it becomes 0.
        currentIndex += 1;

        container.onTabAdded();

        // Trimming runs after the index moves, so distance is measured from the new entry.
        trimOldTabs();
    }

    /**
     * Mirrors the registration in createTab, switchTab and openNewTab by checking the same client
     * type.
     */
    private void unregisterSettings(AWebSettings settings) {
        IWebViewClient client = webViewClient.getClient();
        if (client instanceof SettingsListener) {
            webViewConfig.unregister(settings, (SettingsListener) client);
        }
    }

    /**
     * Returns null for -1 or any index outside the list, so callers such as getVideos answer null
     * instead of throwing.
     */
    public final TabEntry currentTab() {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    /**
     * Adds every stored interface once per web view; interfacesAdded guards against adding them
     * twice.
     */
    public final void addJavascriptInterfacesTo(TabEntry tab) {
        if (tab.webView != null && !tab.interfacesAdded) {
            for (Map.Entry<String, Object> objectEntry : javascriptInterfaces.entrySet()) {
                Object value = objectEntry.getValue();
                String key = objectEntry.getKey();
                tab.webView.addJavascriptInterface(value, key);
                // The flag is set inside the loop, so with an empty map it stays false and a later
                // call will try again.
                tab.interfacesAdded = true;
            }
        }
    }

    /**
     * Only removes when the flag says interfaces were added; the flag ends false once any name is
     * removed.
     */
    public final void removeJsInterfacesFrom(TabEntry tab) {
        if (tab.webView != null && tab.interfacesAdded) {
            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                String key = entry.getKey();
                tab.webView.removeJavascriptInterface(key);
                tab.interfacesAdded = false;
            }
        }
    }

    /**
     * Pauses the outgoing view, restores the incoming one if it was released, resumes it and makes
     * it current.
     */
    public final void switchTab(TabEntry from, TabEntry to, boolean isBack) {
        if (from != null) {
            from.webView.onPause();
        }

        if (to != null) {
            // A released entry gets a fresh web view that reloads its url
            if (to.webView == null) {
                AWebView wv = createWebView();
                AWebSettings s = new AWebSettings(wv, wv.getSettings(), privateMode);

                IWebViewClient adblock = webViewClient.getClient();
                if (adblock instanceof SettingsListener) {
                    webViewConfig.register(s, (SettingsListener) adblock);
                }

                to.webView = wv;
                to.settings = s;
                addJavascriptInterfacesTo(to);
                // The restored view starts from the stored url, so its in-page back history is
                // gone.
                wv.loadUrl(to.url);

                container.onTabRestored();
            }

            to.webView.onResume();

            // From here on every forwarding method works on the incoming entry.
            webView = to.webView;
            webSettings = to.settings;
        }

        // Fired even when to is null, after every switch.
        if (cacheChangeListener != null) {
            cacheChangeListener.onCacheChanged();
        }
    }

    /**
     * Runs the same script in each entry that still has a view; released entries are skipped, and
     * callback may be called once per view.
     */
    private void evaluateJavascriptInAllTabs(String script, ValueCallback<String> callback) {
        try {
            int size = tabs.size();
            for (int i = 0; i < size; i++) {
                if (tabs.get(i).webView != null) {
                    tabs.get(i).webView.evaluateJavascript(script, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * allTabs chooses between every live view and only the current one; exceptions are printed and
     * swallowed.
     */
    private void evaluateJavascript(boolean allTabs, String script, ValueCallback<String> callback) {
        try {
            if (allTabs) {
                evaluateJavascriptInAllTabs(script, callback);
            } else if (webView != null) {
                webView.evaluateJavascript(script, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    private void notifyFindResult(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (findResultListener != null) {
            findResultListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
        }
    }

    public final void initContainer() {
        container = new AFrameLayout(context, tabs);
    }

    public final void initWebViewClient() {
        webViewClient = new AWebViewClient(this);
    }

    public final void initWebChromeClient() {
        webChromeClient = new AWebChromeClient();
    }

    /**
     * Platform find results are forwarded to findResultListener, which may be null, so the
     * listener can be set after views exist.
     */
    public final void initFindListener() {
        findListener = (activeMatchOrdinal, numberOfMatches, isDoneCounting) ->
                notifyFindResult(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }

    /**
     * Download starts are forwarded through notifyDownloadStart, so setDownloadListener can change
     * the target at any time.
     */
    public final void initDownloadListener() {
        downloadListener = (url, userAgent, contentDisposition, mimeType, contentLength) ->
                notifyDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    /**
     * Any exception from the web view is swallowed and yields null, as does a null result.
     */
    @Override
    public IHitTestResult getHitTestResult() {
        WebView.HitTestResult result = null;
        try {
            result = webView.getHitTestResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? new AHitTestResult(result) : null;
    }

    @Override
    public ImageData getImageData() {
        TabEntry tab = currentTab();
        return tab != null ? tab.imageData : null;
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public IKWebSettings getSettings() {
        return webSettings;
    }

    @Override
    public String getTitle() {
        return webView != null ? webView.getTitle() : "";
    }

    /**
     * The web view is read only on the main thread; elsewhere, or when it is null or empty,
     * loadUrl is used, and "" when that is null too.
     */
    @Override
    public String getUrl() {
        String url = webView != null && ThreadUtils.isMainThread() ? webView.getUrl() : null;

        if (!StringUtils.isNotEmpty(url)) {
            url = loadUrl != null ? loadUrl : "";
        }

        return url;
    }

    @Override
    public int getVerticalScrollRange() {
        return webView.getVerticalScrollRange();
    }

    @Override
    public VideoData getVideoData() {
        TabEntry tab = currentTab();
        return tab != null ? tab.videoData : null;
    }

    @Override
    public List<VideoInfo> getVideos() {
        TabEntry tab = currentTab();
        return tab != null ? tab.videos : null;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public AWebView getWebView() {
        return webView;
    }

    @Override
    public void resumeTimers() {
        webView.resumeTimers();
    }

    @Override
    public void pauseTimers() {
        webView.pauseTimers();
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener cacheListener) {
        this.cacheChangeListener = cacheListener;
    }

    /**
     * Applies to every entry still holding settings; released entries are skipped.
     */
    @Override
    public void setDarkMode(boolean enabled) {
        for (TabEntry tab : tabs) {
            if (tab.settings != null) {
                tab.settings.setDarkMode(enabled);
            }
        }
    }

    @Override
    public void setDownloadListener(DownloadCallback listener) {
        downloadCallback = listener;
    }

    @Override
    public void setFindListener(FindResultListener findListener) {
        this.findResultListener = findListener;
    }

    /**
     * The first data is stored as is; later calls merge their images into it with addImages.
     */
    @Override
    public void setImageData(ImageData imageData) {
        TabEntry tab = currentTab();
        if (tab != null) {
            if (tab.imageData == null) {
                tab.imageData = imageData;
            } else {
                tab.imageData.addImages(imageData.getImages());
            }
        }
    }

    /**
     * Empty values are ignored, so the last non-empty url is kept.
     */
    public void setLoadUrl(String loadUrl) {
        if (!StringUtils.isEmpty(loadUrl)) {
            this.loadUrl = loadUrl;
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public void setVideoData(VideoData video) {
        TabEntry tab = currentTab();
        if (tab != null) {
            tab.videoData = video;
        }
    }

    @Override
    public void setVideos(List<VideoInfo> videos) {
        TabEntry tab = currentTab();
        if (tab != null) {
            tab.videos = videos;
        }
    }

    @Override
    public void setWebViewChromeClient(IWebChromeClient client) {
        webChromeClient.setClient(client);
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        webViewClient.setClient(client);
    }

    /**
     * A name already present is ignored, so the first object registered under it stays; live views
     * get it at once and released ones get it on restore.
     */
    @Override
    public void addJavascriptInterface(Object jsInterface, String interfaceName) {
        if (!javascriptInterfaces.containsKey(interfaceName)) {
            javascriptInterfaces.put(interfaceName, jsInterface);
            int size = tabs.size();
            for (int i = 0; i < size; i++) {
                TabEntry tab = tabs.get(i);
                if (tab.webView != null) {
                    tab.webView.addJavascriptInterface(jsInterface, interfaceName);
                    tab.interfacesAdded = true;
                }
            }
        }
    }

    @Override
    public void clearCache(boolean disk) {
        webView.clearCache(disk);
    }

    /**
     * Delegates to the settings object and returns its result, unlike clearCache(boolean), which
     * acts on the web view.
     */
    @Override
    public boolean clearCache() {
        return webSettings.clearCache();
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearMatches() {
        webView.clearMatches();
    }

    /**
     * Empties the list before dropping it, so holders of the same list also see it emptied.
     */
    @Override
    public void clearVideos() {
        TabEntry tab = currentTab();
        if (tab != null && tab.videos != null) {
            tab.videos.clear();
            tab.videos = null;
        }
    }

    /**
     * For each entry with a view, detaches interfaces, destroys the view, unregisters settings and
     * empties videos, then clears the interface map and releases the container.
     */
    @Override
    public void destroy() {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabEntry tab = tabs.get(i);
            if (tab.webView != null) {
                removeJsInterfacesFrom(tab);

                tab.webView.destroy();

                unregisterSettings(tab.settings);

                if (tab.videos != null) {
                    tab.videos.clear();
                }
            }
        }

        javascriptInterfaces.clear();
        container.release();
    }

    /**
     * Runs the script in every live entry, not only the current one; evaluateDirectly runs it on
     * the calling thread.
     */
    @Override
    public void evaluateJavascriptOnCurrent(String script, boolean evaluateDirectly, ValueCallback<String> callback) {
        Runnable runnable = () -> evaluateJavascriptInAllTabs(script, callback);

        if (evaluateDirectly) {
            runnable.run();
        } else {
            // Otherwise it is posted through ThreadUtils and runs later.
            ThreadUtils.post(runnable);
        }
    }

    /**
     * Same direct-or-posted choice as above, with allTabs deciding between every view and the
     * current one.
     */
    @Override
    public void evaluateJavascriptOnPage(String script, boolean evaluateDirectly, boolean allTabs, ValueCallback<String> callback) {
        Runnable runnable = () -> evaluateJavascript(allTabs, script, callback);

        if (evaluateDirectly) {
            runnable.run();
        } else {
            ThreadUtils.post(runnable);
        }
    }

    @Override
    public void evaluateScript(String script, boolean evaluateDirectly) {
        evaluateJavascriptOnCurrent(script, evaluateDirectly, null);
    }

    @Override
    public void fetchVideoInfo() {
        // Runs getVideoInfo(document.URL) in each live entry at once, with no callback for the
        // result.
        evaluateJavascriptOnCurrent("getVideoInfo(document.URL)", true, null);
    }

    @Override
    public void findAllAsync(String find) {
        webView.findAllAsync(find);
    }

    @Override
    public void findNext(boolean next) {
        webView.findNext(next);
    }

    /**
     * The base url is recorded as both loadUrl and originalUrl, so getUrl can report it before the
     * view has a url.
     */
    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        loadUrl = baseUrl;
        originalUrl = baseUrl;
    }

    /**
     * Extra headers are sent only when the request carries a map; both branches record the url as
     * loadUrl and originalUrl.
     */
    @Override
    public void loadRequest(LoadRequest request) {
        String url = request.getUrl();

        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }

        loadUrl = url;
        originalUrl = url;
    }

    /**
     * Opens a new entry only when the current hit test has data, and returns false otherwise
     * without changing anything.
     */
    public boolean loadUrlInNewTab(String url) {
        if (hasHitTestData()) {
            TabEntry tab = createTab(url);

            addTab(tab);

            // The previous view is paused after addTab, so it is still the old current view at
            // this point.
            if (webView != null) {
                webView.onPause();
            }

            webView = tab.webView;
            webSettings = tab.settings;

            // A BrowserClient set through setWebViewClient is told of the new entry before the
            // load starts.
            IWebViewClient client = webViewClient.getClient();
            if (client instanceof BrowserClient) {
                ((BrowserClient) client).onNewTab();
            }

            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    /**
     * Builds and registers an entry from the request's url and makes it current before addTab
     * appends it.
     */
    @Override
    public void openNewTab(LoadRequest request) {
        AWebView wv = createWebView();
        AWebSettings s = new AWebSettings(wv, wv.getSettings(), privateMode);

        IWebViewClient adblock = webViewClient.getClient();
        if (adblock instanceof SettingsListener) {
            webViewConfig.register(s, (SettingsListener) adblock);
        }

        // webView and webSettings are switched before addTab, so trimming and forward truncation
        // already see the new current view.
        webView = wv;
        webSettings = s;

        TabEntry tab = new TabEntry();
        tab.url = request.getUrl();
        tab.webView = wv;
        tab.settings = s;

        addJavascriptInterfacesTo(tab);

        addTab(tab);
    }

    /**
     * Reloads in place when the view has a url; otherwise loads getUrl(), which falls back to
     * loadUrl or "".
     */
    @Override
    public void reload() {
        if (webView != null) {
            if (StringUtils.isNotEmpty(webView.getUrl())) {
                webView.reload();
            } else {
                webView.loadUrl(getUrl());
            }
        }
    }

    /**
     * Unlike reload, always issues a fresh loadUrl, even when the view already has a url.
     */
    public void reloadCurrent() {
        if (webView != null) {
            String url = webView.getUrl();
            if (StringUtils.isNotEmpty(url)) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(getUrl());
            }
        }
    }

    /**
     * Example: with interfaces a and b, removing a leaves b in the map, so each flag stays as it
     * was; removing b as well empties the map and sets every flag false.
     */
    @Override
    public void removeJavascriptInterface(String interfaceName) {
        javascriptInterfaces.remove(interfaceName);
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabEntry tab = tabs.get(i);
            if (tab.webView != null) {
                tab.webView.removeJavascriptInterface(interfaceName);
                tab.interfacesAdded = tab.interfacesAdded && !javascriptInterfaces.isEmpty();
            }
        }
    }

    @Override
    public void requestFocusNodeHref(Message msg) {
        webView.requestFocusNodeHref(msg);
    }

    /**
     * The platform callback is wrapped so a null IValueCallback is skipped.
     */
    @Override
    public void saveWebArchive(String filename, boolean autoname, final IValueCallback<String> callback) {
        webView.saveWebArchive(filename, autoname, value -> {
            if (callback != null) {
                callback.onReceiveValue(value);
            }
        });
    }

    /**
     * True when the page has history or there is an earlier entry in the list.
     */
    @Override
    public boolean canGoBack() {
        return webView.canGoBack() || currentIndex > 0;
    }

    /**
     * True when a later entry exists or the current page can go forward.
     */
    @Override
    public boolean canGoForward() {
        return currentIndex < tabs.size() - 1 || (currentTab() != null && currentTab().webView.canGoForward());
    }

    /**
     * In-page history is used first; only when it is empty does the index step down and switchTab
     * swap entries.
     */
    @Override
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (currentIndex <= 0) {
                return;
            }

            final TabEntry oldTab = currentTab();

            // Example: currentIndex 3 becomes 2, and entry 2 is resumed, rebuilt from its url
            // first if it was released.
            currentIndex -= 1;

            final TabEntry newTab = currentTab();
            if (newTab != null) {
                switchTab(oldTab, newTab, true);
                container.onBack();
            }
        }
    }

    /**
     * Mirrors goBack: in-page forward history first, then the next entry in the list.
     */
    @Override
    public void goForward() {
        TabEntry tab = currentTab();
        if (tab != null) {
            if (tab.webView.canGoForward()) {
                tab.webView.goForward();
            } else if (currentIndex < tabs.size() - 1) {
                final TabEntry oldTab = currentTab();
                currentIndex += 1;

                final TabEntry newTab = currentTab();
                if (newTab != null) {
                    switchTab(oldTab, newTab, false);
                    container.onForward();
                }
            }
        }
    }

    // Releases the web views of entries ten or more steps behind the current one
    public final void trimOldTabs() {
        // Example: currentIndex 12 releases entries 2, 1 and 0; with currentIndex below 10 the
        // loop does not run.
        for (int i = currentIndex - 10; i >= 0; i--) {
            TabEntry tab = tabs.get(i);
            if (tab.webView != null) {
                removeJsInterfacesFrom(tab);

                tab.webView.destroy();

                unregisterSettings(tab.settings);

                // Clearing the flag and nulling the view and settings let switchTab rebuild the
                // entry and add the interfaces again.
                tab.interfacesAdded = false;

                tab.webView = null;
                tab.settings = null;
            }
        }
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * Requires a hit test result with an extra value and a non-zero type; loadUrlInNewTab depends
     * on this.
     */
    public final boolean hasHitTestData() {
        final IHitTestResult result = getHitTestResult();
        return result != null && result.getExtra() != null && result.getType() != 0;
    }

}
