/*
 * Keeps a back/forward list of page entries, each able to own its own AWebView, and shows them
 * through one container that shares the same list. The webView and webSettings fields always point
 * at the current entry's view; back and forward first use that view's own history, then step
 * through the entry list, recreating views that were freed because they fell too far behind.
 * JavaScript interfaces are kept in one map and applied to every live view, while a single client,
 * chrome client and set of listeners are shared by all views. The constructor creates no view; one
 * exists only after dispatchMessage, openInNewTab or a switch has run.
 */
package com.calnevia.browser.core.androidwebview;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calnevia.browser.core.apis.IKWebSettings;
import com.calnevia.browser.core.impl.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.webview.BrowserWebViewClient;
import app.webview.ChromeClientAdapter;
import app.webview.HitTestResultImpl;
import app.webview.WebSettingsImpl;

import app.webview.listener.CacheChangeListener;
import app.webview.listener.DownloadListener2;
import app.webview.listener.FindResultListener;
import app.webview.listener.HitTestInfo;
import app.webview.listener.KWebView2;
import app.webview.listener.ScrollListener;
import app.webview.listener.ChromeClientListener;
import app.webview.listener.TouchEventListener;
import app.webview.listener.ValueReceiver;
import app.webview.listener.WebViewClientListener;

import browser.media.ImageData;
import browser.media.VideoData;

import app.browser.media.BrowserTab;

import app.browser.tabs.LoadRequest;

import app.util.BackgroundExecutor;
import app.util.UrlUtils;

import app.callback.StatusListener;

/**
 * Most calls pass straight to the current view, so they need dispatchMessage or openInNewTab to
 * have set webView first.
 */
public class TabWebView implements KWebView2 {
    /**
     * Built over the same tabs list, so it sees every entry this class adds or removes.
     */
    public AFrameLayout container;
    public DownloadListener2 appDownloadListener;
    public DownloadListener downloadListener;
    public BrowserWebViewClient webViewClient;
    public ChromeClientAdapter webChromeClient;
    public WebView.FindListener findListener;
    public View.OnLongClickListener longClickListener;
    public WebSettingsImpl webSettings;
    public AWebView webView;
    public FindResultListener findResultListener;
    public CacheChangeListener cacheChangeListener;
    public final Context context;
    public final AppSettings settingsManager;
    public final boolean isPrivateTab;
    /**
     * Last URL asked to load; getUrl falls back to it when the live view has no valid URL.
     */
    public String loadUrl;
    public String originalUrl;
    /**
     * Ordered history of TabEntry objects; currentIndex points into it, and -1 means it is empty.
     */
    public final ArrayList tabs = new ArrayList<>();
    public int currentIndex = -1;
    /**
     * Interface name to object; every view created later receives these through addJsInterfacesTo.
     */
    public final HashMap jsInterfaces = new HashMap<>();

    /**
     * One step of the history, whose webView and settings become null once destroyOldTabs frees
     * it, while url is kept so switchTab can reload it.
     */
    public static class TabEntry {
        public String url;
        public AWebView webView;
        public WebSettingsImpl settings;
        public VideoData videoData;
        public ImageData imageData;
        /**
         * True once the map's interfaces have been put on this entry's view; removeJsInterfaces
         * and addJsInterfacesTo read it so they skip views in the other state.
         */
        public List videos;
        public boolean jsInterfacesAdded = false;
    }

    /**
     * The clients and listeners must exist before any view is built, because createWebView wires
     * these fields into each new view.
     */
    public TabWebView(Context context, boolean isPrivateTab) {
        this.context = context;
        this.isPrivateTab = isPrivateTab;
        settingsManager = AppSettings.getInstance();
        createContainer();
        initWebViewClient();
        initWebChromeClient();
        initDownloadListener();
        initFindListener();
    }

    @Override
    public boolean canGoBack() {
        // True when the current page has its own history, or when an earlier entry exists in the
        // list.
        return webView.canGoBack() || currentIndex > 0;
    }

    @Override
    public void destroy() {
        // Each entry that still has a view is unhooked and destroyed; entries already freed by
        // destroyOldTabs are skipped.
        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            TabEntry entry = (TabEntry) tabs.get(i);
            if (entry.webView != null) {
                removeJsInterfaces(entry);
                entry.webView.destroy();
                settingsManager.detachSettings(entry.settings, (StatusListener) webViewClient.getListener());
                List list = entry.videos;
                if (list != null) {
                    list.clear();
                }
            }
        }
        jsInterfaces.clear();
        container.release();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueReceiver valueReceiver) {
        // The wrapper lets callers pass a null receiver without the view calling into null.
        webView.saveWebArchive(basename, autoname, value -> {
            if (valueReceiver != null) {
                valueReceiver.onReceiveValue(value);
            }
        });
    }

    @Override
    public void reload() {
        if (webView != null) {
            // A valid URL reloads in place; otherwise the page is loaded again from getUrl, which
            // may fall back to the stored loadUrl.
            if (UrlUtils.isValidUrl(webView.getUrl())) {
                webView.reload();
            } else {
                webView.loadUrl(getUrl());
            }
        }
    }

    @Override
    public void goBack() {
        // The page's own history is used first, and only then does it move to the previous entry
        // in the list.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (currentIndex > 0) {
            // Read before the decrement so that previous is the entry being left.
            TabEntry previous = getCurrentTab();
            currentIndex--;
            TabEntry next = getCurrentTab();
            if (next != null) {
                switchTab(previous, next, true);
                container.onGoBack();
            }
        }
    }

    @Override
    public void findNext(boolean forward) {
        webView.findNext(forward);
    }

    @Override
    public void evaluateJavascript(String script, boolean immediately) {
        evaluateJavascript(script, immediately, null);
    }

    @Override
    public void loadRequest(LoadRequest loadRequest) {
        String url = loadRequest.getUrl();
        // The headers overload is used only when the request carries headers.
        HashMap headers = loadRequest.getHeaders();
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
        // Both stored URLs track the newest request so getUrl has a fallback before the view
        // reports one.
        loadUrl = url;
        originalUrl = url;
    }

    @Override
    public void goForward() {
        TabEntry current = getCurrentTab();
        if (current != null) {
            // The view's own forward history comes first, then the next entry in the list.
            if (current.webView.canGoForward()) {
                current.webView.goForward();
            } else if (currentIndex < tabs.size() - 1) {
                TabEntry previous = getCurrentTab();
                currentIndex++;
                TabEntry next = getCurrentTab();
                if (next != null) {
                    switchTab(previous, next, false);
                    container.onGoForward();
                }
            }
        }
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public boolean canGoForward() {
        // Example: with four entries and currentIndex 2, a later entry exists, so this returns
        // true without asking the view.
        if (currentIndex < tabs.size() - 1) {
            return true;
        }
        TabEntry currentTab = getCurrentTab();
        return currentTab != null && currentTab.webView.canGoForward();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void findAllAsync(String query) {
        webView.findAllAsync(query);
    }

    @Override
    public boolean isDarkModeSupported() {
        return webSettings.isDarkModeSupported();
    }

    @Override
    public void clearCache(boolean clearData) {
        webView.clearCache(clearData);
    }

    @Override
    public void resumeTimers() {
        webView.resumeTimers();
    }

    @Override
    public void clearMatches() {
        webView.clearMatches();
    }

    @Override
    public void pauseTimers() {
        webView.pauseTimers();
    }

    @Override
    public void dispatchMessage(LoadRequest loadRequest) {
        // Builds a fresh view and settings, makes them current, then records them as a new entry;
        // the request's headers are not used here, only its URL, which is stored on the entry.
        AWebView newWebView = createWebView();
        WebSettingsImpl newSettings = new WebSettingsImpl(newWebView, newWebView.getSettings(), isPrivateTab);
        WebViewClientListener client = webViewClient.getListener();
        // Settings are attached only when the listener is a StatusListener.
        if (client instanceof StatusListener) {
            settingsManager.attachSettings(newSettings, (StatusListener) client);
        }
        
        webView = newWebView;
        webSettings = newSettings;
        
        TabEntry entry = new TabEntry();
        entry.url = loadRequest.getUrl();
        entry.webView = newWebView;
        entry.settings = newSettings;
        
        addTab(entry);
    }

    @Override
    public void requestFocusNodeHref(Message message) {
        webView.requestFocusNodeHref(message);
    }

    @Override
    public void addJavascriptInterface(Object jsInterface, String name) {
        // A name already in the map is ignored, so a second call cannot replace an interface or
        // add it twice.
        if (!jsInterfaces.containsKey(name)) {
            jsInterfaces.put(name, jsInterface);
            int tabCount = tabs.size();
            for (int i = 0; i < tabCount; i++) {
                TabEntry entry = (TabEntry) tabs.get(i);
                // Freed entries are skipped; they get the interface from addJsInterfacesTo when
                // switchTab rebuilds them.
                if (entry.webView != null) {
                    entry.webView.addJavascriptInterface(jsInterface, name);
                    entry.jsInterfacesAdded = true;
                }
            }
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        loadUrl = baseUrl;
        originalUrl = baseUrl;
    }

    public final void addJsInterfacesTo(TabEntry entry) {
        if (entry.webView != null && !entry.jsInterfacesAdded) {
            // The flag is set inside the loop, so with an empty map it stays false.
            for (Map.Entry mapEntry : (Set<Map.Entry>) jsInterfaces.entrySet()) {
                Object value = mapEntry.getValue();
                String name = (String) mapEntry.getKey();
                entry.webView.addJavascriptInterface(value, name);
                entry.jsInterfacesAdded = true;
            }
        }
    }

    public final void createContainer() {
        // Receives the shared list itself, not a copy, so later additions show in the container.
        container = new AFrameLayout(context, tabs);
    }

    @Override
    public void evaluateScript(String script, boolean forceExecution, boolean newTab, ValueCallback value) {
        // newTab is handed to evaluateJs as its first flag: true runs the script on every live
        // entry, false only on the current view.
        Runnable runnable = () -> evaluateJs(newTab, script, value);
        if (forceExecution) {
            runnable.run();
        } else {
            BackgroundExecutor.post(runnable);
        }
    }

    // Drops all entries after the current one before appending the new entry.
    public final void addTab(final TabEntry entry) {
        // Example: with five entries and currentIndex 1, limit is 4, so entries 4, 3 and 2 are
        // removed, the new one is appended at index 2 and currentIndex becomes 2.
        int tabCount = tabs.size();
        int limit = tabCount - 1;
        
        if (currentIndex >= 0 && currentIndex < limit) {
            for (int i = limit; i >= currentIndex + 1; i--) {
                TabEntry oldEntry = (TabEntry) tabs.remove(i);
                if (oldEntry.webView != null) {
                    // Each removed view is destroyed about 100 ms later on the executor, and a
                    // failure there is only printed, while its settings are detached at once.
                    BackgroundExecutor.postDelayed(() -> {
                        try {
                            AWebView wv = oldEntry.webView;
                            if (wv != null) {
                                wv.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100L);
                    settingsManager.detachSettings(oldEntry.settings, (StatusListener) webViewClient.getListener());
                }
            }
        }
        
        // Append comes before the increment so currentIndex lands on the new entry; with an empty
        // list it goes from -1 to 0.
        tabs.add(entry);
        currentIndex++;
        container.onTabAdded();
        // Runs after every append so the number of entries holding live views stays bounded.
        destroyOldTabs();
    }

    @Override
    public void clearFocus() {
        TabEntry currentTab = getCurrentTab();
        if (currentTab != null) {
            List list = currentTab.videos;
            if (list != null) {
                list.clear();
                currentTab.videos = null;
            }
        }
    }

    @Override
    public void removeJavascriptInterface(String jsInterfaceName) {
        // Removes the named interface from the map and from every live view, so entries
        // created later no longer receive it.
        jsInterfaces.remove(jsInterfaceName);
        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            TabEntry entry = (TabEntry) tabs.get(i);
            if (entry.webView != null) {
                entry.webView.removeJavascriptInterface(jsInterfaceName);
                // The flag stays true only while other interfaces remain in the map.
                entry.jsInterfacesAdded = entry.jsInterfacesAdded && !jsInterfaces.isEmpty();
            }
        }
    }

    // Frees the WebViews of entries lying more than ten steps behind the current one.
    public final void destroyOldTabs() {
        // Example: with currentIndex 12, limit is 2, so entries 2, 1 and 0 lose their views; with
        // currentIndex 5, limit is -5 and the loop does not run.
        int limit = currentIndex - 10;
        for (int i = limit; i >= 0; i--) {
            TabEntry entry = (TabEntry) tabs.get(i);
            if (entry.webView != null) {
                removeJsInterfaces(entry);
                entry.webView.destroy();
                settingsManager.detachSettings(entry.settings, (StatusListener) webViewClient.getListener());
                // Clearing the flag together with the view lets switchTab reapply interfaces when
                // it rebuilds the entry.
                entry.jsInterfacesAdded = false;
                entry.webView = null;
                entry.settings = null;
            }
        }
    }

    @Override
    public void evaluateJavascript(String script, boolean immediately, ValueCallback value) {
        // immediately selects an immediate run on the caller's thread instead of posting.
        // Either way the script goes to every entry with a live view.
        Runnable runnable = () -> evaluateJsOnAllTabs(script, value);
        if (immediately) {
            runnable.run();
        } else {
            BackgroundExecutor.post(runnable);
        }
    }

    public final AWebView createWebView() {
        AWebView newWebView = new AWebView(context);
        // Night mode wins over a custom page color; with neither, the view keeps its default
        // background.
        if (settingsManager.isNightMode()) {
            newWebView.setBackgroundColor(Color.BLACK);
        } else if (!settingsManager.isDefaultWebPageColor()) {
            // A color string that Color.parseColor cannot read throws IllegalArgumentException,
            // which is printed and leaves the default background.
            try {
                newWebView.setBackgroundColor(Color.parseColor(settingsManager.getWebPageColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        newWebView.setWebViewClient(webViewClient);
        newWebView.setWebChromeClient(webChromeClient);
        newWebView.setOnLongClickListener(longClickListener);
        // Scroll and touch callbacks are cleared on every view, matching the empty
        // setOnScrollChangedListener and setOnTouchEventListener.
        newWebView.setOnScrollChangedListener(null);
        newWebView.setOnTouchEventListener(null);
        newWebView.setFindListener(findListener);
        newWebView.setDownloadListener(downloadListener);
        return newWebView;
    }

    @Override
    public void requestVideoInfo() {
        // Runs at once on every entry with a live view, with the result discarded.
        evaluateJavascript("getVideoInfo(document.URL)", true, null);
    }

    /**
     * Builds and wires a view and settings for a URL without loading it or adding it to the list;
     * the caller does both.
     */
    public final TabEntry createTabEntry(String url) {
        AWebView newWebView = createWebView();
        WebSettingsImpl newSettings = new WebSettingsImpl(newWebView, newWebView.getSettings(), isPrivateTab);
        WebViewClientListener client = webViewClient.getListener();
        if (client instanceof StatusListener) {
            settingsManager.attachSettings(newSettings, (StatusListener) client);
        }
        TabEntry entry = new TabEntry();
        entry.webView = newWebView;
        entry.url = url;
        entry.settings = newSettings;
        addJsInterfacesTo(entry);
        return entry;
    }

    public final TabEntry getCurrentTab() {
        // Returns null for an empty list or an index out of range instead of throwing.
        if (currentIndex < 0 || currentIndex >= tabs.size()) {
            return null;
        }
        return (TabEntry) tabs.get(currentIndex);
    }

    public final void initWebViewClient() {
        webViewClient = new BrowserWebViewClient(this);
    }

    public final void initFindListener() {
        // The listener is built once and shared by every view, so results from any of them reach
        // the current findResultListener.
        findListener = (activeMatchOrdinal, numberOfMatches, isDoneCounting) ->
                TabWebView.this.onFindResultInternal(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }

    public final void initDownloadListener() {
        // Like the find listener, one forwarding lambda is shared by all views and reads
        // appDownloadListener when called, so a later setter still applies.
        downloadListener = (url, userAgent, contentDisposition, mimeType, contentLength) ->
                TabWebView.this.onDownloadStartInternal(url, userAgent, contentDisposition, mimeType, contentLength);
    }

    public final void initWebChromeClient() {
        webChromeClient = new ChromeClientAdapter();
    }

    public final void evaluateJsOnAllTabs(String query, ValueCallback value) {
        try {
            // Views are read from the list on each step; any exception stops the remaining entries
            // and is only printed.
            int tabCount = tabs.size();
            for (int i = 0; i < tabCount; i++) {
                if (((TabEntry) tabs.get(i)).webView != null) {
                    ((TabEntry) tabs.get(i)).webView.evaluateJavascript(query, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDownloadStartInternal(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (appDownloadListener != null) {
            appDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    public final void onFindResultInternal(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (findResultListener != null) {
            findResultListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
        }
    }

    public boolean openInNewTab(String url) {
        // Returns false without changes unless the last hit test was a link or image with a
        // non-null extra.
        if (!isHitTestLinkOrImage()) {
            return false;
        }
        TabEntry entry = createTabEntry(url);
        // addTab drops any forward entries first, so the new page becomes the last step of
        // history.
        addTab(entry);
        if (webView != null) {
            // The old view is paused before the fields move to the new entry.
            webView.onPause();
        }
        webView = entry.webView;
        webSettings = entry.settings;
        WebViewClientListener client = webViewClient.getListener();
        // Only a BrowserTab listener is asked to add its interfaces to the new current view.
        if (client instanceof BrowserTab) {
            ((BrowserTab) client).addJsInterfaces();
        }
        webView.loadUrl(url);
        return true;
    }

    public final void switchTab(TabEntry previousEntry, TabEntry newEntry, boolean isForward) {
        if (previousEntry != null) {
            // The view being left is paused before the new one is resumed, so only one entry runs
            // at a time.
            previousEntry.webView.onPause();
        }
        if (newEntry != null) {
            // A null view means destroyOldTabs freed this entry; it is rebuilt, given the
            // interfaces and reloaded from its stored URL.
            if (newEntry.webView == null) {
                AWebView wv = createWebView();
                WebSettingsImpl settings = new WebSettingsImpl(wv, wv.getSettings(), isPrivateTab);
                WebViewClientListener client = webViewClient.getListener();
                if (client instanceof StatusListener) {
                    settingsManager.attachSettings(settings, (StatusListener) client);
                }
                newEntry.webView = wv;
                newEntry.settings = settings;
                addJsInterfacesTo(newEntry);
                wv.loadUrl(newEntry.url);
                container.onWebViewRecreated();
            }
            newEntry.webView.onResume();
            webView = newEntry.webView;
            webSettings = newEntry.settings;
        }
        // The cache listener is told after every switch, whether or not a view was rebuilt.
        CacheChangeListener listener = cacheChangeListener;
        if (listener != null) {
            listener.onCacheChanged();
        }
    }

    public void reloadCurrent() {
        if (webView != null) {
            String url = webView.getUrl();
            if (UrlUtils.isValidUrl(url)) {
                // Unlike reload, a valid URL is loaded again through loadUrl instead of calling
                // reload on the view.
                webView.loadUrl(url);
            } else {
                webView.loadUrl(getUrl());
            }
        }
    }

    public final void removeJsInterfaces(TabEntry entry) {
        if (entry.webView != null && entry.jsInterfacesAdded) {
            for (Map.Entry mapEntry : (Set<Map.Entry>) jsInterfaces.entrySet()) {
                String name = (String) mapEntry.getKey();
                entry.webView.removeJavascriptInterface(name);
                entry.jsInterfacesAdded = false;
            }
        }
    }

    public void setLoadUrl(String url) {
        // An empty URL is ignored, so the last good fallback for getUrl is kept.
        if (!UrlUtils.isEmpty(url)) {
            loadUrl = url;
        }
    }

    public final boolean isHitTestLinkOrImage() {
        HitTestInfo hitTest = getHitTestResult();
        // A null result, a null extra or an unknown type all count as no link or image.
        return hitTest != null && hitTest.getExtra() != null && hitTest.getType() != WebView.HitTestResult.UNKNOWN_TYPE;
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public HitTestInfo getHitTestResult() {
        // An exception from the view is printed and treated like a null result.
        WebView.HitTestResult hitTestResult = null;
        try {
            hitTestResult = webView.getHitTestResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (hitTestResult != null) {
            return new HitTestResultImpl(hitTestResult);
        }
        return null;
    }

    @Override
    public ImageData getImageData() {
        TabEntry currentTab = getCurrentTab();
        return currentTab != null ? currentTab.imageData : null;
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

    @Override
    public String getUrl() {
        String url = null;
        // The view is only read on the main thread; from any other thread the stored loadUrl is
        // used.
        if (webView != null && BackgroundExecutor.isMainThread()) {
            url = webView.getUrl();
        }
        
        if (UrlUtils.isValidUrl(url)) {
            return url;
        }
        
        String fallbackUrl = loadUrl;
        // Returns an empty string rather than null when nothing has been loaded.
        return fallbackUrl != null ? fallbackUrl : "";
    }

    @Override
    public int getVerticalScrollRange() {
        return webView.getVerticalScrollRange();
    }

    @Override
    public VideoData getVideoData() {
        TabEntry currentTab = getCurrentTab();
        return currentTab != null ? currentTab.videoData : null;
    }

    @Override
    public List getVideos() {
        TabEntry currentTab = getCurrentTab();
        return currentTab != null ? currentTab.videos : null;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public AWebView getWebView() {
        return webView;
    }

    /**
     * Each exception is caught and printed, so a failing view stops the loop without reaching the
     * caller.
     */
    public final void evaluateJs(boolean evaluateDirectly, String query, ValueCallback value) {
        try {
            if (evaluateDirectly) {
                int tabCount = tabs.size();
                for (int i = 0; i < tabCount; i++) {
                    if (((TabEntry) tabs.get(i)).webView != null) {
                        ((TabEntry) tabs.get(i)).webView.evaluateJavascript(query, value);
                    }
                }
            } else if (webView != null) {
                webView.evaluateJavascript(query, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener listener) {
        cacheChangeListener = listener;
    }

    @Override
    public void setDarkMode(boolean isDarkModeEnabled) {
        // Settings of every entry that still has a view are changed; freed entries have null
        // settings and are skipped.
        ArrayList list = tabs;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            WebSettingsImpl settings = ((TabEntry) list.get(i)).settings;
            if (settings != null) {
                settings.setDarkMode(isDarkModeEnabled);
            }
        }
    }

    @Override
    public void setDownloadListener(DownloadListener2 listener) {
        appDownloadListener = listener;
    }

    @Override
    public void setFindListener(FindResultListener listener) {
        findResultListener = listener;
    }

    @Override
    public void setImageData(ImageData data) {
        TabEntry currentTab = getCurrentTab();
        if (currentTab != null) {
            ImageData existingData = currentTab.imageData;
            // The first data is stored as given; later data only adds its images to the stored
            // object.
            if (existingData == null) {
                currentTab.imageData = data;
            } else {
                existingData.addImages(data.getImages());
            }
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnScrollChangedListener(ScrollListener listener) {
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener listener) {
    }

    @Override
    public void setVideoData(VideoData data) {
        TabEntry currentTab = getCurrentTab();
        if (currentTab != null) {
            currentTab.videoData = data;
        }
    }

    @Override
    public void setVideos(List videos) {
        TabEntry currentTab = getCurrentTab();
        if (currentTab != null) {
            currentTab.videos = videos;
        }
    }

    @Override
    public void setWebViewChromeClient(ChromeClientListener delegate) {
        // One chrome client is shared by all views, so setting its delegate covers every entry.
        webChromeClient.setDelegate(delegate);
    }

    @Override
    public void setWebViewClient(WebViewClientListener webViewClient) {
        // The shared client keeps one listener for all views; its type decides whether settings
        // are attached and interfaces are added.
        this.webViewClient.setListener(webViewClient);
    }
}
