/*
 * Hosts one browser tab's web content inside a drawer layout: a content container holds a
 * swipe-to-refresh layout, which holds the kernel-created web view, and a resource panel is added
 * on the END side when first needed. Most BrowserWebView methods forward to the wrapped web view
 * and do nothing, or return a default, while it is absent. Callers first run initWithTabInfo or
 * initWithUrl to set the activity and tab callback; setupWebView then builds the web view and its
 * PageWebViewClient either at once or on the first onResume. Long presses go through handleHitTest
 * to a context menu dialog, and onSslInfoClicked builds the certificate dialog.
 */
package com.vs.browser.core.impl.view;

import app.browser.common.util.DisplayUtils;
import app.image.MainThread;
import app.image.UrlUtils;
import app.browser.kernel.core.R;
import app.browser.kernel.core.WebViewKernel;
import app.webview.core.BrowserWebView;
import app.webview.core.CacheChangeListener;
import app.webview.core.DownloadListener;
import app.webview.core.FindListener;
import app.webview.core.HitTestResult;
import app.webview.core.ResultCallback;
import app.webview.core.ScrollChangedListener;
import app.webview.core.TouchEventListener;
import app.webview.core.WebChromeListener;
import app.webview.core.WebViewClientListener;
import app.browser.kernel.core.db.WebsiteConfigStore;
import app.browser.kernel.core.impl.client.PageWebViewClient;
import app.browser.kernel.core.impl.contextmenu.ContextMenuData;
import app.browser.kernel.core.impl.contextmenu.ContextMenuDialog;
import app.browser.kernel.core.impl.contextmenu.ContextMenuHandler;
import app.browser.kernel.core.impl.download.DownloadHelper;
import app.browser.kernel.core.impl.media.video.VideoExtractor;
import app.browser.kernel.core.impl.media.video.VideoItem;
import app.browser.kernel.core.impl.media.video.detector.VideoHostMatcher;
import app.browser.kernel.core.impl.media.video.parser.VideoPageMatcher;
import app.browser.kernel.core.impl.media.zoom.ForceZoomHelper;
import app.browser.kernel.core.impl.settings.SettingsManager;
import app.browser.kernel.core.impl.ssl.SslHelper;
import app.tabs.page.BrowserTab;
import app.tabs.page.PageCallback;
import app.tabs.page.UrlTask;

import support.res.compat.ResourceHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vs.browser.core.androidwebview.AWebView;
import com.vs.browser.core.apis.IKWebSettings;
import com.vs.browser.core.db.WebsiteConfig;
import com.vs.commonview.swiperefresh.CustomSwipeToRefresh;

import java.util.List;

/**
 * web page implementation view.
 */
public class KWebPage extends DrawerLayout implements BrowserWebView, PageCallback {

    /**
     * Context given to the constructor; it is used for the container views, the swipe layout, the
     * resource panel and the SSL dialog colours.
     */
    public final Context context;
    /**
     * Created lazily by setupResourceView on the first setFullscreen call, so it stays null until
     * then.
     */
    public KResourceView resourceView;
    public final SettingsManager settingsManager;
    /**
     * Tab callback set by the init methods; setupWebView reads its web view config, so it must be
     * set before any web view is built.
     */
    public BrowserTab webPageListener;
    public FrameLayout contentContainer;
    /**
     * Stays null until setupWebView runs; nearly every forwarding method checks it first.
     */
    public BrowserWebView webView;
    /**
     * Kept so onPause and onResume can pass the same instance to the inherited listener calls.
     */
    public DrawerLayout.OooO_2 drawerListener;
    public CustomSwipeToRefresh swipeRefreshLayout;
    /**
     * Assigned in setupWebView just before webView, so whenever webView is non-null this client is
     * non-null too.
     */
    public PageWebViewClient webViewClient;
    public UrlTask tabInfo;
    /**
     * Cached page url; getUrl replaces it with the client's page url once a client exists.
     */
    public String url;
    public String pageTitle;
    /**
     * Static, so one pair is shared by every KWebPage; handleHitTest passes both to
     * ContextMenuDialog.show.
     */
    public static int videoWidth = 0, videoHeight = 0;
    /**
     * Needed by setupWebView, downloads, dialogs and context menus; set only by the init methods.
     */
    public Activity activity;

    public KWebPage(Context context) {
        this(context, null);
    }

    public KWebPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: setupSwipeRefresh adds its layout to the container built by
     * addContentContainer, so the container must exist first.
     */
    public KWebPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.settingsManager = SettingsManager.getInstance();
        setupDrawer();
        addContentContainer();
        setupSwipeRefresh();
    }

    /**
     * Runs as the swipe layout's refresh listener and reloads without calling onReloaded on the
     * tab callback, unlike reloadPage.
     */
    private void reloadWebView() {
        if (webView != null) {
            webView.reloadPage();
        }
    }

    /**
     * The swipe layout asks this before starting a pull; any vertical scroll above zero counts as
     * scrolled, so pull-to-refresh only starts with the page at its top.
     */
    private boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return getWebView() != null && getWebView().getScrollY() > 0;
    }

    /**
     * Callback given to the resource panel; it goes through setFullscreen(false) and so reaches
     * the inherited Oooo0oO call with Gravity.END.
     */
    private void closeResourcePanel() {
        setFullscreen(false);
    }

    /**
     * Download listener for the web view; it forwards the request to DownloadHelper with this
     * page's activity and null for the two trailing arguments.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        DownloadHelper.startDownload(activity, url, userAgent, contentDisposition, mimeType, contentLength, null, null);
    }

    /**
     * Returning false leaves the long click unconsumed, so the view's normal long-press handling
     * still runs after the context menu request.
     */
    private boolean onWebViewLongClick(View v) {
        if (webView != null) {
            final HitTestResult result = webView.getHitTestResult();
            handleHitTest(result);
        }
        return false;
    }

    /**
     * Registered only on private web views; it assumes webPageListener is non-null, which
     * setupWebView already needs.
     */
    private void onCacheChanged() {
        webPageListener.onCacheChanged();
    }

    /**
     * Posted by setFullscreen when it has just created the resource panel, so the inherited call
     * with Gravity.END runs 50 ms later.
     */
    private void openDrawerDelayed() {
        o00oO0O(Gravity.END);
    }

    /**
     * NEGATIVE only dismisses. NEUTRAL shows the certificate and returns without dismissing.
     * POSITIVE opens the website settings and then dismisses. Any other action returns with the
     * dialog still open.
     */
    private void onSslDialogAction(SslCertificate cert, String url, MaterialDialog dialog, DialogAction which) {
        if (which != DialogAction.NEGATIVE) {
            if (which == DialogAction.NEUTRAL) {
                SslHelper.showCertificateDialog(
                        activity, cert, R.string.certificate_info_titile, -1, "");
                return;
            }
            if (which != DialogAction.POSITIVE) {
                return;
            }

            // Open the custom website settings for this url.
            try {
                // Failures in the lookup or the activity start are printed and skipped, and the
                // dialog is still dismissed below.
                WebsiteConfig config = WebsiteConfigStore.getInstance().findConfig(url);
                startWebsiteConfigActivity(activity, url, config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void loadUrl(final String url, final boolean reset) {
        if (webView != null) {
            webView.loadUrl(url, reset);
        }
    }

    /**
     * The client is paused first and the current settings are then applied again through
     * settingsManager before the web view itself pauses.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            if (webViewClient != null) {
                webViewClient.pause();
            }
            settingsManager.applyWebSettings(webView.getSettings(), webViewClient);
            webView.onPause();
        }

        // onPause unregisters the listener, and onResume registers it again.
        removeDrawerListener();
    }

    @Override
    public boolean canGoBack2() {
        // Uses the client's own navigation history, not the web view's back list; it is false
        // while no client exists.
        return webViewClient != null && webViewClient.hasNavigationHistory();
    }

    @Override
    public void onResume() {

        // When an init method ran with fromExplorer set, the web view is built on this first
        // resume instead.
        if (webView == null) {
            setupWebView();
        }
        if (webView != null) {
            webView.onResume();
        }

        // Removing first means repeated resumes without a pause never hand Oooo0OO the same
        // listener while it is still registered.
        removeDrawerListener();
        super.Oooo0OO(drawerListener);
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearCache();
        }
    }

    @Override
    public void clearHistory() {
        // While the inherited o00O0O check for Gravity.END is true, this only calls
        // setFullscreen(false) and leaves the history untouched.
        if (super.o00O0O(Gravity.END)) {
            setFullscreen(false);
            return;
        }
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void reloadPage() {
        if (webView != null) {
            webView.reloadPage();

            // Only a reload started here notifies the tab callback; swipe reloads go through
            // reloadWebView and skip it.
            if (webPageListener != null) {
                webPageListener.onReloaded();
            }
        }
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        if (webView != null) {
            webView.setJavaScriptEnabled(enabled);
        }
    }

    @Override
    public boolean canGoForward() {
        // Returns true whenever the inherited o00O0O check for Gravity.END holds, whatever the web
        // view's own history is.
        if (super.o00O0O(Gravity.END)) {
            return true;
        }
        return webView != null && webView.canGoForward();
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void loadJavascript(String script) {
        if (webView != null) {
            webView.loadJavascript(script);
        }
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void evaluateJavascript(String script, boolean reset, ResultCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, reset, callback);
        }
    }

    @Override
    public boolean isDestroyed() {
        return webView != null && webView.isDestroyed();
    }

    @Override
    public void setOverScrollEnabled(boolean overScrollMode) {
        if (webView != null) {
            webView.setOverScrollEnabled(overScrollMode);
        }
    }

    @Override
    public void clearCaches() {

    }

    @Override
    public void setWebViewListener(UrlTask tabInfo) {
        // tabInfo must not be null. A null or empty url does nothing, so the cached url and the
        // security level stay as they were.
        final String url = tabInfo.getUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setWebViewListener(tabInfo);
            this.url = url;
            // Security level is 1 when UrlUtils treats the url as secure and 0 otherwise;
            // webViewClient is safe to call because it is set whenever webView is.
            webViewClient.setSecurityLevel(UrlUtils.isSecure(url) ? 1 : 0);
            webViewClient.notifyUrlUpdated(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webViewClient != null) {
            webViewClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void clearMatches() {
        if (webView != null) {
            webView.clearMatches();
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Records whether the panel was created in this call, because a new panel takes the
        // delayed path below.
        boolean initResourceView = false;

        if (resourceView == null) {
            setupResourceView();
            initResourceView = true;
        }

        if (fullscreen) {

            // Night mode is applied to the panel each time it is shown, so a setting changed since
            // the last show is picked up.
            resourceView.setNightMode(settingsManager.isNightMode());

            // A freshly added resource view is opened after a short delay.
            if (initResourceView) {
                MainThread.postDelayed2(this::openDrawerDelayed, 50);
            } else {
                super.o00oO0O(Gravity.END);
            }
        } else {
            // Hiding never posts anything; it calls the inherited Oooo0oO with Gravity.END at
            // once.
            super.Oooo0oO(Gravity.END);
        }
    }

    @Override
    public boolean isFullscreen() {
        // True only with a web view, no client history and content taller than the view; for
        // example, a scroll range of 3000 against a height of 1800 with no history gives true.
        return webView != null && !canGoBack2()
                && webView.getVerticalScrollRange() > webView.getView().getHeight();
    }

    @Override
    public void setSearchMode(boolean searchMode, boolean reload) {
        if (webView != null) {
            // Search mode switches to the desktop user agent and the other mode to the mobile one;
            // hasPendingLoad later compares against the desktop string.
            String userAgent = searchMode ? settingsManager.getDesktopUserAgent() : settingsManager.getMobileUserAgent();
            webView.getSettings().setUserAgentString(userAgent);
            if (reload) {
                webView.reloadPage();
            }
        }
    }

    @Override
    public void setForceRoom(boolean enabled) {
        if (webView != null) {
            // The application context is passed, so activity must already be set by an init
            // method.
            ForceZoomHelper.apply(activity.getApplicationContext(), webView, enabled);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (webView != null) {
            webView.setOnLongClickListener(listener);
        }
    }

    @Override
    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        if (webView != null) {
            webView.setOnScrollChangedListener(listener);
        }
    }

    @Override
    public void setSwipeRefresh(boolean enabled) {
        // No null check is needed because the constructor always creates the swipe layout.
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void requestFocusNode(Message msg) {
        if (webView != null) {
            webView.requestFocusNode(msg);
        }
    }

    @Override
    public void bindUrlTask(UrlTask tabInfo) {
    }

    @Override
    public void setVideos(List<VideoItem> videos) {
    }

    @Override
    public void startDownload(String url, String contentDisposition, String userAgent, String mimeType, String charset) {
        if (webView != null) {
            webView.startDownload(url, contentDisposition, userAgent, mimeType, charset);
        }
    }

    public final void setupDrawer() {
        // The drawer starts locked closed, so it cannot be swiped open by the user; this code only
        // moves it through the inherited calls with Gravity.END.
        super.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);

        //drawer listener
        super.Oooo0OO(drawerListener = new DrawerLayout.OooO_2() {
            @Override
            public void OooO0OO(int newState) {
                // no callback needed here.
            }

            @Override
            public void OooO00o(View drawerView) {
                // The panel may not exist yet, because setupResourceView runs lazily; when it does
                // exist its data is reloaded.
                if (null != getResourceView(KWebPage.this)) {
                    getResourceView(KWebPage.this).reloadData();
                }
            }

            @Override
            public void OooO0O0(View drawerView) {
                // no callback needed here.
            }

            @Override
            public void OooO0Oo(View drawerView, float slideOffset) {
                // no callback needed here.
            }
        });
    }

    /**
     * Stores the tab state before any web view is built; with fromExplorer set, creation waits
     * until onResume.
     */
    public void initWithTabInfo(String title, UrlTask tabInfo, Activity activity, BrowserTab tabCallback, boolean fromExplorer) {
        this.pageTitle = title;
        this.tabInfo = tabInfo;
        this.url = tabInfo.getUrl();
        this.webPageListener = tabCallback;
        this.activity = activity;

        if (!fromExplorer) {
            setupWebView();
        }
    }

    public void initWithUrl(String title, String url, Activity activity, BrowserTab tabCallback, boolean fromExplorer) {
        this.pageTitle = title;
        this.url = url;
        // Wraps the bare url in a new UrlTask so setupWebView and setWebViewListener have a tab to
        // work with.
        this.tabInfo = new UrlTask(url);
        this.webPageListener = tabCallback;
        this.activity = activity;
        if (!fromExplorer) {
            setupWebView();
        }
    }

    /**
     * Needs activity and webPageListener to be set, and swipeRefreshLayout to exist, because the
     * new web view is added to it at the end.
     */
    public final void setupWebView() {

        // set view background color
        if (settingsManager.isNightMode()) {
            // At this point this.webView still holds the previous value, null on first setup, so
            // the overridden setBackgroundColor paints only this layout; the new web view gets its
            // colour below.
            this.setBackgroundColor(Color.BLACK);
        } else {

            if (!settingsManager.isBackgroundDefault()) {
                try {
                    // apply background color
                    int bgColor = Color.parseColor(settingsManager.getBackgroundColor());
                    this.setBackgroundColor(bgColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // check is private mode
        boolean isPrivate = settingsManager.isPrivateMode();

        // init web view
        BrowserWebView webView = WebViewKernel.getInstance().getWebViewFactory().createWebView(activity, webPageListener.getWebViewConfig(), isPrivate);

        // The anonymous subclass adds swipe handling to the base client: refreshing stops on
        // errors and when a page finishes.
        this.webViewClient = new PageWebViewClient(activity, webPageListener, webView) {
            @Override
            public void onReceivedError(BrowserWebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (getSwipeRefreshLayout(KWebPage.this) != null) {
                    getSwipeRefreshLayout(KWebPage.this).setRefreshing(false);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (getSwipeRefreshLayout(KWebPage.this) != null) {
                    getSwipeRefreshLayout(KWebPage.this).setRefreshing(false);
                    // Pull-to-refresh stays on only if the setting allows it and the finished url
                    // is non-null and has no "map" substring; a url with a path segment maps, for
                    // example, disables it.
                    getSwipeRefreshLayout(KWebPage.this).setEnabled(getSettingsManager(KWebPage.this).isPullToRefreshEnabled() && url != null && !url.contains("map"));
                }
            }
        };

        // The same client serves as both web view client and chrome client.
        webView.setWebViewClient(webViewClient);
        webView.setWebViewChromeClient(webViewClient);
        webView.setDownloadListener(this::onDownloadStart);
        webView.setOnLongClickListener(this::onWebViewLongClick);

        // Private web views get the cache listener and the tab bound directly; the other web views
        // get the default settings instead.
        if (isPrivate) {

            webView.setCacheChangeListener(this::onCacheChanged);

            // hand the tab info to the private web view.
            webView.bindUrlTask(tabInfo);
        } else {
            settingsManager.applyDefaultWebSettings(webView.getSettings(), webViewClient);
        }

        // The web view's destroyed state at creation is handed to the client.
        boolean pendingLoad = webView.isDestroyed();

        webViewClient.setWebViewDestroyed(pendingLoad);

        // apply background color
        if (settingsManager.isNightMode()) {
            // The colour goes to the inner web view, because the overridden setBackgroundColor
            // cannot reach it before this.webView is assigned.
            webView.getWebView().setBackgroundColor(Color.BLACK);
        } else {
            if (!settingsManager.isBackgroundDefault()) {
                try {
                    // apply background color
                    int bgColor = Color.parseColor(settingsManager.getBackgroundColor());

                    webView.getWebView().setBackgroundColor(bgColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }

        // Must come before setWebViewListener, which does nothing while webView is null.
        this.webView = webView;
        this.webViewClient.attachWebView();

        // initialize default url
        setWebViewListener(tabInfo);

        // add webview to container
        this.swipeRefreshLayout.addView(webView.getView(), new FrameLayout.LayoutParams(-1, -1));
    }

    public final void addContentContainer() {
        this.contentContainer = new FrameLayout(context);
        // -1 by -1 is MATCH_PARENT both ways; it is added before any resource panel, so it is the
        // first child of the drawer.
        addView(contentContainer, new LayoutParams(-1, -1));
    }

    public final void setupSwipeRefresh() {
        // The pull distance is 96 dp converted to pixels; with density 2.0 it is 192 px.
        int swipeOffset = (int) (getResources().getDisplayMetrics().density * 96f);
        this.swipeRefreshLayout = new CustomSwipeToRefresh(context);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent12);
        swipeRefreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(context, 50), DisplayUtils.dpToPx(context, 100));
        swipeRefreshLayout.setDistanceToTriggerSync(swipeOffset);
        // Width MATCH_PARENT and height WRAP_CONTENT (-1 and -2) inside the content container.
        this.contentContainer.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(-1, -2));
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView);
        swipeRefreshLayout.setOnChildScrollUpCallback(this::canChildScrollUp);
        swipeRefreshLayout.setEnabled(settingsManager.isPullToRefreshEnabled());
    }

    /**
     * Shared by onPause and onResume so the listener passed to the inherited calls is always the
     * same stored instance.
     */
    public final void removeDrawerListener() {
        super.o0OOO0o(drawerListener);
    }

    /**
     * on setup resource view.
     */
    public final void setupResourceView() {
        // Night mode is read once when the panel is built; setFullscreen applies it again before
        // each show.
        this.resourceView = new KResourceView(context, settingsManager.isNightMode());
        // The panel takes four fifths of the screen width; a 1080 px wide screen gives 864 px.
        int width = DisplayUtils.getScreenWidth(context) * 4 / 5;
        final LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        addView(resourceView, params);
        resourceView.setCallBack(this::closeResourcePanel);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public AWebView getWebView() {
        // Returns the kernel's inner web view, not this drawer layout; getView returns this layout
        // itself.
        if (webView != null) {
            return webView.getWebView();
        }

        return null;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours both this layout and the wrapped web view when one exists.
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void saveContent(String url, boolean highQuality, boolean loadJs, ValueCallback<String> callback) {
        if (webView != null) {
            webView.saveContent(url, highQuality, loadJs, callback);
        }
    }

    @Override
    public void setWebViewClient(WebViewClientListener listener) {
        if (webView != null) {
            webView.setWebViewClient(listener);
        }
    }

    @Override
    public void setWebViewChromeClient(WebChromeListener listener) {
        if (webView != null) {
            webView.setWebViewChromeClient(listener);
        }
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener listener) {
        if (webView != null) {
            webView.setOnTouchEventListener(listener);
        }
    }

    @Override
    public View getProviderWebView() {
        if (webView != null) {
            return webView.getWebView();
        }
        return null;
    }

    @Override
    public View getView() {
        // Returns this layout, so callers embed the drawer together with its refresh layout and
        // panel, not the bare web view.
        return this;
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener listener) {
        if (webView != null) {
            webView.setCacheChangeListener(listener);
        }
    }

    @Override
    public boolean hasPendingLoad() {
        // True exactly when the current user agent equals the desktop one, as after
        // setSearchMode(true, ...); false without a web view.
        if (webView != null) {
            String userAgent = webView.getSettings().getUserAgentString();
            return settingsManager.getDesktopUserAgent().equals(userAgent);
        }
        return false;
    }

    @Override
    public void setDarkMode(boolean enabled) {
        if (webView != null) {
            webView.setDarkMode(enabled);
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    @Override
    public void loadData(String url) {
        if (webView != null) {
            webView.loadData(url);
        }
    }

    @Override
    public void setFindListener(FindListener listener) {
        if (webView != null) {
            webView.setFindListener(listener);
        }
    }

    @Override
    public void queryTitle(String url, boolean preCheck, ValueCallback<String> callback) {
        if (webView != null) {
            webView.queryTitle(url, preCheck, callback);
        }
    }

    @Override
    public SslCertificate getCertificate() {
        if (webView != null) {
            return webView.getCertificate();
        } else {
            return null;
        }

    }

    @Override
    public int getContentHeight() {
        return webView != null ? webView.getContentHeight() : 0;
    }

    @Override
    public Bitmap getFavicon() {
        // The favicon comes from the client, not from the web view.
        return webViewClient == null ? null : webViewClient.getFavicon();
    }

    @Override
    public HitTestResult getHitTestResult() {
        return webView != null ? webView.getHitTestResult() : null;
    }

    @Override
    public String getLoadUrl() {
        return webView != null ? webView.getLoadUrl() : "";
    }

    @Override
    public String getOriginalUrl() {
        return webView != null ? webView.getOriginalUrl() : "";
    }

    @Override
    public int getProgress() {
        return webView != null ? webView.getProgress() : 0;
    }

    public View getProviderView() {
        return webView != null ? webView.getView() : null;
    }

    @Override
    public int getSecurityLevel() {
        return webViewClient == null ? 0 : webViewClient.getSecurityLevel();
    }

    @Override
    public IKWebSettings getSettings() {
        return webView != null ? webView.getSettings() : null;
    }

    @Override
    public String getTitle() {
        // When a client exists the cached title is replaced by the client's page title; otherwise
        // the title given to the init method is returned.
        if (webViewClient != null) {
            this.pageTitle = webViewClient.getPageTitle();
        }
        return pageTitle;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getUrl() {
        if (webViewClient != null) {
            // As with getTitle, the client's page url replaces the cache whenever a client exists.
            url = webViewClient.getPageUrl();
        }
        return url;
    }

    @Override
    public String getUserAgentString() {
        return webView == null ? "" : webView.getSettings().getUserAgentString();
    }

    @Override
    public int getVerticalScrollRange() {
        return webView != null ? webView.getVerticalScrollRange() : 0;
    }

    @Override
    public List<VideoItem> getVideos() {
        String url = getUrl();
        List<VideoItem> videos = null;

        // Urls that either matcher accepts go to VideoExtractor first; the web view's own list is
        // used only when that gives null.
        if (VideoPageMatcher.matches(url) || VideoHostMatcher.matches(url)) {
            videos = VideoExtractor.extract(url);
        }
        if (videos == null && webView != null) {
            videos = webView.getVideos();
        }
        // May be null when no matcher applies and there is no web view.
        return videos;
    }

    /**
     * handle the hit test.
     *
     * @param result the input result.
     */
    public final void handleHitTest(HitTestResult result) {
        // A null result or an unknown or edit-text hit shows no menu.
        if (result == null) {
            return;
        }

        final int type = result.getType();


        if (type == WebView.HitTestResult.UNKNOWN_TYPE || type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return;
        }

        // Bound to the calling thread's looper; the menu is built when the message sent through
        // requestFocusNode is handled.
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle;
                ContextMenuDialog downloader = null;
                String title = null;
                String url = null;
                String thumb = null;
                // The link details come from the message's data bundle under the keys title, url
                // and src; any missing entry stays null.
                if (null != (bundle = msg.getData())) {
                    title = bundle.getString("title");
                    url = bundle.getString("url");
                    thumb = bundle.getString("src");
                }


                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                        if (TextUtils.isEmpty(thumb)) {
                            // When the bundle has no image source, the hit result's extra is used
                            // instead.
                            thumb = result.getExtra();
                        }

                        // A plain image has no link, so the link url is empty; an image inside an
                        // anchor keeps the bundle url.
                        String linkUrl = type == WebView.HitTestResult.IMAGE_TYPE ? "" : url;

                        // Without any image source no menu is shown, and nothing after the switch
                        // runs because this returns from handleMessage.
                        if (TextUtils.isEmpty(thumb)) {
                            return;
                        }

                        // 1 marks the image menu and 0 below the link menu; the current page url
                        // is passed through getUrl.
                        ContextMenuData config = ContextMenuData.create(
                                1,
                                getUrl(),
                                linkUrl,
                                title,
                                "",
                                thumb,
                                title);

                        downloader = new ContextMenuDialog(
                                getActivity(KWebPage.this),
                                config,
                                new ContextMenuHandler(
                                        getWebPageListener(KWebPage.this),
                                        getWebViewProvider(KWebPage.this),
                                        getActivity(KWebPage.this))
                        );
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    case WebView.HitTestResult.ANCHOR_TYPE:

                        // For links, the hit result's extra replaces a missing or empty bundle
                        // url.
                        url = TextUtils.isEmpty(url) ? result.getExtra() : url;
                        config = ContextMenuData.create(
                                0,
                                getUrl(),
                                url,
                                title,
                                "",
                                thumb,
                                title);

                        downloader = new ContextMenuDialog(
                                getActivity(KWebPage.this),
                                config,
                                new ContextMenuHandler(
                                        getWebPageListener(KWebPage.this),
                                        getWebViewProvider(KWebPage.this),
                                        getActivity(KWebPage.this))
                        );
                        break;
                }
                // Only the four handled hit types create a dialog; other types fall through and
                // nothing is shown.
                if (downloader != null) {
                    downloader.show(
                            KWebPage.this,
                            getSettingsManager(KWebPage.this).isNightMode(),
                            videoWidth,
                            videoHeight,
                            getSettingsManager(KWebPage.this).getDownloadDir()
                    );
                }
            }
        };
        // The message is obtained from this handler, so filling it in and sending it back lands in
        // handleMessage above.
        requestFocusNode(handler.obtainMessage());
    }

    @Override
    public void onSslInfoClicked() {
        // Nothing is shown while the activity is finishing; webView.getUrl() must be non-null
        // because startsWith is called on it.
        if (webView != null && !activity.isFinishing()) {
            final String url = webView.getUrl();
            final SslCertificate cert = webView.getCertificate();
            final int securityLevel = getSecurityLevel();

            // Secure needs a security level other than 3 and a certificate that SslHelper accepts
            // for this url; level 4 alone selects the broken icon.
            boolean secure = securityLevel != 3
                    && SslHelper.isCertificateValid(url, cert);
            boolean broken = securityLevel == 4;

            // get url color.
            int urlColorLevel = 4;

            // https is checked first, since a url starting with https also starts with http.
            if (url.startsWith("https")) {
                urlColorLevel = 5;
            } else if (!url.startsWith("http")) {
                urlColorLevel = 0;
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.dlg_website_ssl_info, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView urlTv = (TextView) view.findViewById(R.id.url);
            TextView message = (TextView) view.findViewById(R.id.message);

            // get drawable icon.
            Drawable icon;
            int bgColor;
            boolean night = settingsManager.isNightMode();
            int textColor = ResourceHelper.getColor(context, night ? R.color.default_text_color_night : R.color.black);

            // apply text color.
            title.setTextColor(textColor);
            urlTv.setTextColor(textColor);
            message.setTextColor(textColor);

            // The broken icon takes priority over the secure one; the night and day branches
            // differ only in background and icon resources.
            if (night) {
                bgColor = ResourceHelper.getColor(context, R.color.content_bg_night);
                if (broken) {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_website_info_night);
                } else if (secure) {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_https_valid_night);
                } else {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_https_invalid_warning);
                }

            } else {
                bgColor = ResourceHelper.getColor(context, R.color.content_bg);
                if (broken) {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_website_info);
                } else if (secure) {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_https_valid);
                } else {
                    icon = ResourceHelper.getDrawable(context, R.drawable.urlbar_https_invalid_warning);
                }
            }

            // apply background color.
            view.setBackgroundColor(bgColor);

            // Compound drawables need explicit bounds; 32 dp gives a square icon, 64 px at density
            // 2.0.
            int size = DisplayUtils.dpToPx(context, 32);
            // set drawable bounds
            icon.setBounds(0, 0, size, size);
            title.setCompoundDrawables(icon, null, null, null);

            if (secure) {
                title.setText(R.string.ssl_valid_title);
                message.setText(R.string.ssl_valid_message);
            } else {
                title.setText(R.string.ssl_invalid_title);
                message.setText(R.string.ssl_invalid_message);
            }

            if (urlColorLevel > 0) {

                // get text color, to represent the state of connection.
                int color = ResourceHelper.getColor(context, secure ? R.color.green_0FBC6D : R.color.red_EB4335);

                SpannableString spannableString = new SpannableString(url);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

                // Colours just the scheme, green when secure and red otherwise; https at level 5
                // colours its five letters.
                spannableString.setSpan(colorSpan, 0, urlColorLevel, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                urlTv.setText(spannableString);
            } else {
                urlTv.setText(url);
            }

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

            builder.customView(view, false);
            builder.OooO0OO(bgColor);
            builder.OooOooO(R.string.website_settings);
            builder.OooO0o0(true);
            builder.OooO0O0(false);
            // Every button press is routed to onSslDialogAction with the certificate and url
            // captured here.
            builder.OooOoo0((dialog, which) -> onSslDialogAction(cert, url, dialog, which));

            // neutral button opens the certificate
            if (cert != null) {
                builder.OooOoO(R.string.view_certificate);
            }

            builder.Oooo000();
        }
    }

    /**
     * Starts the custom website config activity.
     *
     * @param activity the context used to start the activity.
     * @param url      the url.
     * @param config   the submit config.
     */
    public static void startWebsiteConfigActivity(Context activity, String url, WebsiteConfig config) {

        try {
            // The action string is built from the caller's package name, so the intent targets an
            // activity that declares this action under that prefix.
            String action = activity.getPackageName() + ".intent.action.CUSTOM_WEBSITE_CONFIG";
            Intent intent = new Intent(action);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            if (config != null) {
                intent.putExtra("websiteConfig", config);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static accessors used by the anonymous handler and client classes above to read this page's
     * fields.
     */
    public static BrowserWebView getWebViewProvider(KWebPage KWebPage) {
        return KWebPage.webView;
    }

    public static Activity getActivity(KWebPage KWebPage) {
        return KWebPage.activity;
    }

    public static SettingsManager getSettingsManager(KWebPage KWebPage) {
        return KWebPage.settingsManager;
    }

    public static BrowserTab getWebPageListener(KWebPage KWebPage) {
        return KWebPage.webPageListener;
    }

    public static KResourceView getResourceView(KWebPage KWebPage) {
        return KWebPage.resourceView;
    }

    public static CustomSwipeToRefresh getSwipeRefreshLayout(KWebPage KWebPage) {
        return KWebPage.swipeRefreshLayout;
    }
}
