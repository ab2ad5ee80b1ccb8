/*
 * Handles every page, window, dialog and permission event for one browser tab backed by a
 * KWebView2, and reports progress and state back to its Tab2. A page load runs onPageStarted
 * (per-site settings, JS bridges, theme), then onLoadResource and onProgressChanged (media
 * sniffing and script injection), then onPageFinished (history, theme, zoom, ad-block report,
 * security state). Shared settings, ad-block and database singletons are fetched once in the
 * constructor. Many callbacks reapply night mode or a custom page color because the page can
 * repaint after each stage. destroy() detaches the tab so later callbacks stop notifying it.
 */
package app.browser.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import nightmode.NightModeHelper;

import app.component.ResourceIds;
import app.component.StringRes;
import app.component.WebSettingsManager;

import app.webview.listener.ChromeClientListener;
import app.webview.listener.HttpAuthHandler2;
import app.webview.listener.KWebView2;

import app.dialog.HttpAuthDialog;

import app.jsbridge.JsBridge;

import app.webview2.ViewportHelper;

import app.adblock.AdblockManager;

import browser.media.ClientJsBridge;
import browser.media.ImageListJsBridge;
import browser.media.VideoListJsBridge;

import app.media.DownloadQueue;
import app.media.MediaDispatcher;

import app.playlist.PlaylistParser;

import app.media.playlist.M3u8Loader;

import app.media.json.JsonMediaLoader;

import app.media.download.VideoDownloader;

import app.ssl.SslErrorDialogs;

import app.browser.tabs.LoadRequest;
import app.browser.tabs.Tab2;


import pagecolor.PageColorHelper;

import app.executor.ExecutorHolder;

import app.util.AppStoreOpener;
import app.util.AssetUtils;
import app.util.BackgroundExecutor;
import app.util.UrlUtils;

import app.callback.StatusListener;

public class BrowserTab extends EmptyWebEventListener implements ChromeClientListener, StatusListener
{

    /**
     * Static, so the error page asset is read once and shared by every tab; getErrorPageHtml fills
     * it lazily.
     */
    public static String errorPageHtml;
    public final Context appContext;
    public final Activity activity;
    public final AppSettings browserSettings;
    public final AdblockManager adBlocker;
    public final JsBridge browserJs;
    public final ClientJsBridge mediaJs;
    public final VideoListJsBridge videoDownloadJs;
    public final ImageListJsBridge imageDownloadJs;
    public final BrowserDatabase database;
    public final KWebView2 webView;
    public Bitmap favicon;
    public Tab2 tab;
    /**
     * Set true in onPageStarted and false in onPageFinished or when onReceivedError shows the
     * error page.
     */
    public boolean loading;
    /**
     * Never cleared in this class, so after the first matching load error this tab loads no
     * further error pages.
     */
    public boolean errorPageShown;
    public boolean darkMode;
    public FullscreenVideoHelper fullscreenHelper;
    public FileChooserHandler fileChooser;
    public String title;
    public String url;
    /**
     * Starts at 0 and is set to 4 on page start, 3 on an SSL error, 0 when an SSL error is
     * cancelled by setting, and otherwise to the level SslErrorDialogs computes when the page
     * finishes.
     */
    public int state;
    /**
     * Guards the one-time script injection at 80% progress; onPageStarted resets it for each new
     * page.
     */
    public boolean progressHandled;
    /**
     * Set only by destroy(); handleSslDecision checks it so a dialog answered after teardown does
     * nothing.
     */
    public boolean destroyed;

    /**
     * The four JS bridges are built once here and re-registered by addJsInterfaces on each page
     * start and title update.
     */
    public BrowserTab(Activity activity, Tab2 tab, KWebView2 webView) {
        destroyed = false;
        title = "";
        url = "";
        state = 0;
        Context applicationContext = activity.getApplicationContext();
        this.appContext = applicationContext;
        this.activity = activity;
        this.tab = tab;
        this.webView = webView;
        this.browserJs = new JsBridge(activity, webView);
        this.imageDownloadJs = new ImageListJsBridge(webView);
        this.videoDownloadJs = new VideoListJsBridge(activity, webView);
        this.mediaJs = new ClientJsBridge(activity, webView);
        this.browserSettings = (AppSettings) WebSettingsManager.getInstance().getWebSettings();
        this.adBlocker = AdblockManager.getInstance();
        this.database = BrowserDatabase.getInstance();
    }

    @Override
    public void onReceivedIcon(final Bitmap bitmap) {
        // Bitmap.sameAs compares size, config and pixels, so a repeated identical icon neither
        // replaces the cached favicon nor triggers another save.
        if (bitmap != null && (this.favicon == null || !this.favicon.sameAs(bitmap))) {
            this.favicon = bitmap;
            if (this.tab != null) {
                // Icon thumbnails are persisted on the shared executor only outside incognito, but
                // the tab is told about the new icon in both modes.
                if (!this.browserSettings.isIncognitoMode()) {
                    ExecutorHolder.getInstance().execute(new ThumbnailSaveTask(this.appContext, this.webView.getUrl(), bitmap));
                }
                this.tab.notifyNavigationFinished();
            }
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Every non-web-page URL is handed to handleIntentUrl, which returns true on all its
        // paths, so this returns false only when UrlUtils.isWebPageUrl accepts the URL and WebView
        // loads it itself.
        return this.handleExternalUrl(url);
    }

    @Override
    public void onPageCommitVisible(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap icon) {
        this.url = url;
        this.loading = true;
        this.progressHandled = false;
        this.state = 4;
        if (this.tab != null) {
            this.tab.notifyPageStarted();
        }

        // Night mode takes precedence; a custom page color is applied only when night mode is off
        // and the color is not the default.
        if (this.browserSettings.isNightMode()) {
            NightModeHelper.apply(this.appContext, this.webView, true, this.darkMode);
        } else if (!this.browserSettings.isDefaultWebPageColor()) {
            PageColorHelper.apply(this.appContext, this.webView, this.browserSettings.getWebPageColor());
        }

        // Registers the bridges before page scripts run.
        this.addJsInterfaces();
        if (this.browserSettings.isVideoDownloadEnabled()) {
            // Clears media found on the previous page so the download queue only holds items from
            // this load.
            DownloadQueue.clear();
            this.webView.clearFocus();
        }

        // apply the per-site settings
        try {
            // The site config is looked up by the new URL and applied before content loads; any
            // lookup or apply failure is only logged, and the load goes on with the previous
            // settings.
            WebView webview = this.webView.getWebView();
            WebsiteConfig config = database.getWebsiteConfigForUrl(url);
            applyWebSettings(webview, config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(final String url) {
        if (browserSettings.isVideoDownloadEnabled()) {
            try {

                // Order matters: JSON media URLs are checked first, then HLS playlists, then video
                // config URLs, and only a URL that matches none of these reaches the generic
                // sniffer. The page URL in this.url goes along as the referrer context, and the
                // resource URL is the media candidate.
                if (JsonMediaLoader.isJsonUrl(url)) {
                    JsonMediaLoader.fetchMediaAsync(title, this.url, url);
                    return;
                }

                if (M3u8Loader.matchesPlaylist(this.url, url)) {
                    M3u8Loader.fetchPlaylist(title, this.url, url);
                    return;
                }

                if (VideoDownloader.isConfigUrl(url)) {
                    VideoDownloader.requestVideoInfo(title, this.url, url);
                } else {
                    MediaDispatcher.handleSniffedUrl(this.getPageTitle(), this.getPageUrl(), url);

                }


            } catch (Exception ex) {
            }
        }

    }

    @Override
    public void onReceivedHttpAuthRequest(final HttpAuthHandler2 handler) {
        HttpAuthDialog.showHttpAuthDialog(this.activity, handler, this.browserSettings.isNightMode());
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError sslError) {
        // The state is set to 3 before the user or the setting decides, so onPageFinished keeps it
        // instead of recomputing it from the certificate.
        this.setState(3);
        SslErrorDialogs.cacheErrorLevel(sslError.getUrl(), sslError.getPrimaryError());
        // 1 always proceeds, 2 always cancels and stops loading, and any other value shows a
        // dialog whose answer comes back through handleSslDecision.
        final int secKey = this.browserSettings.getSslWarning();
        if (secKey == 1) {
            handler.proceed();
            this.onSslErrorProceed(sslError);
        } else if (secKey == 2) {
            handler.cancel();
            this.webView.stopLoading();
            this.setState(0);
        } else {
            try {
                SslErrorDialogs.showSslWarning(this.activity, this.browserSettings.isNightMode(), handler, sslError, (result) -> {
                    this.handleSslDecision(sslError, result);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onReceivedError(KWebView2 view, int errorCode, final String description, String failingUrl) {
        String currentUrl = view.getUrl();
        // Only errors for an http(s) URL that equals the page's current URL are handled, so
        // failures of sub-resources such as images or scripts do not replace the page.
        if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith("http") && failingUrl.equals(currentUrl)) {
            view.stopLoading();
            // the bundled error page is only shown once
            if (!errorPageShown) {
                errorPageShown = true;
                // Using the failing URL as both base and history URL keeps the address bar and
                // back stack on the page that failed, while the content becomes the bundled error
                // HTML.
                view.loadDataWithBaseURL(failingUrl, getErrorPageHtml(),
                        "text/html", "utf-8", failingUrl);
            }

            // The page is marked finished here because onPageFinished may not follow the stop.
            loading = false;
            if (tab != null) {
                tab.notifyPageFinished();
            }

        }
    }

    @Override
    public void onPageFinished(final String finishedUrl) {
        this.url = finishedUrl;
        this.loading = false;
        if (this.tab != null) {
            this.tab.notifyPageFinished();
        }

        // History is written in the background only outside incognito and only for http(s) URLs;
        // the title is whatever onReceivedTitle last stored.
        if (!this.browserSettings.isIncognitoMode()) {
            String url = this.webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    BackgroundExecutor.execute(new HistorySaveTask(this.appContext, this.title, url));
                }
            }
        }

        if (this.browserSettings.isNightMode()) {
            NightModeHelper.apply(this.appContext, this.webView, true, this.darkMode);
        } else if (!this.browserSettings.isDefaultWebPageColor()) {
            PageColorHelper.apply(this.appContext, this.webView, this.browserSettings.getWebPageColor());
        }



        // A second injection at finish covers pages whose progress never reached 80% before
        // completing, or whose DOM changed after the earlier injection.
        if (this.browserSettings.isVideoDownloadEnabled()) {
            MediaDispatcher.injectScripts(this.appContext, this.webView);
        }



        //自动缩放
        boolean isForceZoom = browserSettings.isForceZoom();
        if (isForceZoom) {
            ViewportHelper.applyForceZoom(appContext, this.webView, isForceZoom);
        }

        // Desktop mode needs a viewport meta tag injected after load so the page lays out at
        // desktop width.
        if (tab != null && tab.isDesktopMode()) {
            ViewportHelper.injectViewportMeta(appContext, this.webView);
        }


        if (finishedUrl.startsWith("http") && this.browserSettings.isAdBlock()) {
            this.adBlocker.scheduleReport(this.browserSettings, this.tab);
        }

        // A state of 3 set during this load by onReceivedSslError is kept; any other state is
        // replaced by the level derived from the page URL and its certificate.
        if (this.getState() != 3) {
            this.setState(SslErrorDialogs.getSecurityLevel(this.getPageUrl(), this.webView.getCertificate()));
        }

    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return super.shouldOverrideKeyEvent(event);
    }

    @Override
    public void onCloseWindow() {
    }

    @Override
    public boolean onCreateWindow(View view, boolean isDialog, boolean isUserGesture, Message msg) {
        // Pop-up windows opened without a user gesture are refused; returning false tells WebView
        // no window was created.
        if (!isUserGesture) {
            return false;
        } else {
            try {
                TabModel2 model = WebSettingsManager.getInstance().getTabModel();
                if (model != null) {
                    // Opens a child tab on a placeholder URL; its WebView is then handed to the
                    // transport in msg, and sending the message lets WebView load the pop-up's
                    // content into it.
                    Tab2 newTab = model.openTab("v://newwindow/", TabModel.TabLaunchType.FROM_LINK, this.tab, false);
                    if (newTab != null) {
                        WebView webview = (WebView) newTab.getContentView();
                        if (webview != null) {
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
                            transport.setWebView(webview);
                            msg.sendToTarget();
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {
                // A failed cast or tab creation is logged and falls through to returning false, so
                // the pop-up is dropped.
                ex.printStackTrace();
            }

            return false;
        }
    }

    @Override
    public boolean onJsConfirm(String url, String message, JsResult result) {
        // When blocking is on, the result is cancelled and true is returned so WebView shows no
        // dialog; when off, false lets the default dialog appear. onJsAlert and onJsPrompt below
        // follow the same rule.
        boolean blocked = this.browserSettings.isBlockJsDialogs();
        if (result != null && blocked) {
            result.cancel();
        }

        return blocked;
    }

    @Override
    public boolean onJsAlert(String url, String message, JsResult result) {
        boolean blocked = this.browserSettings.isBlockJsDialogs();
        if (result != null && blocked) {
            result.cancel();
        }

        return blocked;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
        boolean blocked = this.browserSettings.isBlockJsDialogs();
        if (result != null && blocked) {
            result.cancel();
        }

        return blocked;
    }

    @Override
    public boolean onJsBeforeUnload(String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onProgressChanged(int progress) {
        if (tab != null) {
            tab.notifyProgressChanged(progress);
        }

        // Injects once per page when progress first reaches 80; for example updates of 10, 50, 85
        // and 100 inject only at 85.
        if (!progressHandled && progress >= 80) {
            progressHandled = true;
            if (browserSettings.isVideoDownloadEnabled()) {
                MediaDispatcher.injectScripts(appContext, webView);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenHelper != null) {
            fullscreenHelper.exitFullscreen();
        }

        // Focus is cleared after leaving fullscreen so the restored page does not keep a focused
        // element from the video view.
        if (webView != null) {
            View view = webView.getWebView();
            if (view != null) {
                view.clearFocus();
            }
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        this.title = title;
        if (tab != null) {
            // The tab is notified again so it can redraw with the new title.
            tab.notifyPageStarted();
        }

        this.addJsInterfaces();
        if (this.browserSettings.isNightMode()) {
            NightModeHelper.apply(this.appContext, this.webView, true, this.darkMode);
        } else if (!this.browserSettings.isDefaultWebPageColor()) {
            PageColorHelper.apply(this.appContext, this.webView, this.browserSettings.getWebPageColor());
        }

        String url = this.getPageUrl();
        // If the page URL itself is a playlist, it is parsed in the background under the page
        // title.
        if (PlaylistParser.isPlaylistUrl(url)) {
            PlaylistParser.loadPlaylistAsync(this.title, url);
        }

    }

    @Override
    public void onWebPageColorChanged(String color) {
        // A color reported by the page is ignored in night mode so it does not override the dark
        // rendering.
        if (!this.browserSettings.isNightMode()) {
            PageColorHelper.apply(this.appContext, this.webView, color);
        }

    }

    @Override
    public void onUpdateVisitedHistory(String url, boolean isReload) {
        // Reapplies the current theme on each history update, since a navigation can reset page
        // colors without a full page start.
        if (this.browserSettings.isNightMode()) {
            NightModeHelper.apply(this.appContext, this.webView, true, this.darkMode);
        } else if (!this.browserSettings.isDefaultWebPageColor()) {
            PageColorHelper.apply(this.appContext, this.webView, this.browserSettings.getWebPageColor());
        }

    }

    public Bitmap getFavicon() {
        return this.favicon;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The fullscreen helper is created lazily and reused; the poster and progress-view getters
        // below create it the same way.
        if (this.fullscreenHelper == null) {
            this.fullscreenHelper = new FullscreenVideoHelper(this.activity);
        }

        this.fullscreenHelper.enterFullscreen(view, callback);
    }

    @Override
    public void onShowCustomViewWithOrientation(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        // Each request replaces the previous handler, so only the most recent chooser receives the
        // activity result.
        this.fileChooser = new FileChooserHandler(this.activity);
        this.fileChooser.onOpenFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.fileChooser = new FileChooserHandler(this.activity);
        this.fileChooser.showFileChooser(filePathCallback, fileChooserParams);
        // Returning true means the callback will be invoked later through handleActivityResult or
        // closeFileChooser.
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (this.fullscreenHelper == null) {
            this.fullscreenHelper = new FullscreenVideoHelper(this.activity);
        }

        return this.fullscreenHelper.getPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (this.fullscreenHelper == null) {
            this.fullscreenHelper = new FullscreenVideoHelper(this.activity);
        }

        return this.fullscreenHelper.getPlaceholderView();
    }

    @Override
    public void onNightModeChanged(final boolean nightMode) {
        if (this.webView != null) {
            // Turning night mode off with a custom page color restores that color; every other
            // case paints a black or white background and runs the night mode script with the new
            // flag.
            if (!nightMode && !this.browserSettings.isDefaultWebPageColor()) {
                PageColorHelper.apply(this.appContext, this.webView, this.browserSettings.getWebPageColor());
            } else {
                try {
                    this.webView.getWebView().setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
                } catch (Exception ex) {
                }

                NightModeHelper.apply(this.appContext, this.webView, nightMode, this.darkMode);
            }

            // The WebView's own dark mode is switched only when this tab has dark mode enabled
            // through setDarkMode.
            if (this.darkMode) {
                try {
                    this.webView.setDarkMode(nightMode);
                } catch (Exception ex) {
                }
            }
        }

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        int key = this.browserSettings.getAccessLocation();
        // 0 asks the user, 1 allows and remembers, 2 denies and remembers; any other value leaves
        // the callback uninvoked.
        if (key == 0) {
            GeolocationPermissionHandler.handleGeolocation(this.activity, this.browserSettings.isNightMode(), origin, callback);
        } else if (key == 1) {
            callback.invoke(origin, true, true);
        } else if (key == 2) {
            callback.invoke(origin, false, false);
        }

    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        MediaPermissionHandler.handlePermissionRequest(this.activity, request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String requestUrl) {
        // Only http(s) requests are checked, and only when ad blocking is on globally, the current
        // site's config allows it, and the page URL is not whitelisted; every other request goes
        // to the default handling.
        if (requestUrl.startsWith("http") && this.browserSettings.isAdBlock()) {
            if (this.adblockEnabled && !this.adBlocker.isWhitelistedUrl(this.webView.getUrl())) {
                return this.adBlocker.shouldBlock(this.webView.getUrl(), requestUrl, this.browserSettings.isPowerAdBlock());
            }
        }

        return super.shouldInterceptRequest(requestUrl);
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        super.onScaleChanged(oldScale, newScale);
    }

    public final void handleSslDecision(SslError sslError, boolean proceed) {
        // A decision arriving after destroy() is ignored because the WebView may already be torn
        // down.
        if (!this.destroyed) {
            try {
                if (proceed) {
                    this.onSslErrorProceed(sslError);
                } else {
                    this.webView.stopLoading();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Empty hook called after any SSL error is allowed through, whether by setting or by the user.
     */
    public void onSslErrorProceed(SslError sslError) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // request code of the file chooser
        if (requestCode == 11) {
            if (this.fileChooser != null) {
                this.fileChooser.onActivityResult(resultCode, intent);
            }
        }

    }

    public void destroy() {
        this.destroyed = true;
        this.tab = null;
        // The pending chooser gets its empty result before the bridge is removed, so the page's
        // callback is not left waiting.
        this.closeFileChooser();
        this.removeBrowserJs();
    }

    public void closeFileChooser() {
        // A cancelled result (code 0, no data) is sent only if none was delivered yet; a handler
        // that already got its result is kept.
        if (this.fileChooser != null && !this.fileChooser.getResultReceived()) {
            this.fileChooser.onActivityResult(0, null);
            this.fileChooser = null;
        }

    }

    public final String getErrorPageHtml() {
        if (errorPageHtml == null) {
            errorPageHtml = AssetUtils.readRawAsString(this.appContext, ResourceIds.errorpage);
        }

        return errorPageHtml;
    }

    public final boolean handleExternalUrl(String url) {
        // Web page URLs return false so WebView loads them; all other schemes go to
        // handleIntentUrl.
        return UrlUtils.isWebPageUrl(url) ? false : this.handleIntentUrl(this.activity, this.browserSettings.isNightMode(), url);
    }

    public String getPageTitle() {
        if (this.webView != null) {
            // Refreshes the cached title from the live WebView as a side effect, so later reads of
            // title see it too.
            this.title = this.webView.getTitle();
        }

        return this.title;
    }

    public int getState() {
        return this.state;
    }

    public String getPageUrl() {
        // Prefers the WebView's live URL and falls back to the last URL seen in a page event only
        // when there is no WebView.
        return this.webView != null ? this.webView.getUrl() : this.url;
    }

    public final boolean handleIntentUrl(Context context, final boolean nightMode, String url) {
        try {
            // Each early exit returns true, which stops WebView from loading the URL: third-party
            // app launching is off, the URL matches an ad-block rule, or the app-store opener
            // already handled it.
            if (!this.browserSettings.isThirdApp()) {
                return true;
            } else if (this.adBlocker.matchesRule(url)) {
                return true;
            } else if (AppStoreOpener.isHandledScheme(context, url)) {
                return true;
            } else {
                Intent intent = Intent.parseUri(url, 1);
                // Adding the browsable category and clearing the explicit component and selector
                // means only activities that declare they can be opened from a browser are
                // matched, whatever target the URL names.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                PackageManager packageManager = context.getPackageManager();
                ResolveInfo resolve = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // A matching app is opened only after the user confirms in a dialog that names the
                // app by its label.
                if (resolve != null) {
                    ActivityInfo activityInfo = resolve.activityInfo;
                    PackageInfo packageInfo = packageManager.getPackageInfo(activityInfo.packageName, PackageManager.GET_ACTIVITIES);
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    String title = applicationInfo.loadLabel(packageManager).toString();
                    String content = String.format(context.getString(StringRes.hint_open_third_app_content), title);
                    (new MaterialDialog.Builder(context)).theme(nightMode ? Theme.DARK : Theme.LIGHT).title(StringRes.hint_open_third_app_title).content(content).positiveText(StringRes.open).negativeText(StringRes.cancel).onAny((dialog, whichButton) -> {
                        if (whichButton == DialogAction.POSITIVE) {
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                } else {
                    // With no app installed, the intent's browser_fallback_url extra is loaded if
                    // it is an http URL; otherwise the named package, if any, is opened in the app
                    // store.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String fallbackUrl = extras.getString("browser_fallback_url");
                        if (UrlUtils.isHttpUrl(fallbackUrl)) {
                            this.webView.loadRequest(new LoadRequest(fallbackUrl));
                            return true;
                        }
                    }

                    String packageName = intent.getPackage();
                    if (!TextUtils.isEmpty(packageName)) {
                        AppStoreOpener.openInAppStore(this.appContext, packageName);
                    }
                }

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setState(int state) {
        // Every state change also tells the tab, so its navigation UI can refresh.
        this.state = state;
        if (this.tab != null) {
            this.tab.notifyNavigationFinished();
        }

    }

    public void setDarkMode(boolean mode) {
        this.darkMode = mode;
    }

    /**
     * Per-site ad-block switch read by shouldInterceptRequest; it changes only when a site config
     * is applied and keeps its last value for sites with no config.
     */
    public boolean adblockEnabled = true;

    public void applyWebSettings(WebView webview, WebsiteConfig config) {
        if (config != null) {
            try {
                adblockEnabled = config.getAdblock();
                WebSettings settings = webview.getSettings();
                boolean javaScriptEnabled = config.getJavaScript();
                boolean blockImage = config.getBlockImage();
                int uaIndex = config.getUaIndex();
                String uaValue = config.getUaValue();
                String userAgent;
                // A preset agent is used when the index is below Custom or the custom value is
                // empty. Indices 1 up to Custom minus one pick that preset, and 0 or a Custom
                // index with an empty value falls back to the global user-agent setting; a Custom
                // index with a non-empty value uses that string as is.
                if (uaIndex < UserAgent.UserAgentIndex.Custom.ordinal() || TextUtils.isEmpty(uaValue)) {
                    userAgent = AppSettings.getUserAgentValue(
                            appContext,
                            uaIndex > 0 && uaIndex < UserAgent.UserAgentIndex.Custom.ordinal() ? uaIndex : browserSettings.getUserAgent());
                } else {
                    userAgent = uaValue;
                }
                settings.setJavaScriptEnabled(javaScriptEnabled);
                settings.setUserAgentString(userAgent);
                // Both calls are set together so blocked images are neither decoded automatically
                // nor fetched from the network.
                settings.setLoadsImagesAutomatically(!blockImage);
                settings.setBlockNetworkImage(blockImage);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void removeBrowserJs() {
        // Only the PureBrowser bridge is removed; the three media bridges stay registered on the
        // WebView.
        this.webView.removeJavascriptInterface("PureBrowser");
    }

    public void addJsInterfaces() {
        // Each bridge is exposed to page scripts under a fixed global name, so injected scripts
        // must use these exact names.
        this.webView.addJavascriptInterface(this.browserJs, "PureBrowser");
        this.webView.addJavascriptInterface(this.videoDownloadJs, "PureVideoDownloadJs");
        this.webView.addJavascriptInterface(this.imageDownloadJs, "PureImageDownloadJs");
        this.webView.addJavascriptInterface(this.mediaJs, "PureMediaJs");
    }
}
