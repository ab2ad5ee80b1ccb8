/*
 * KWebPage is a browser tab view built on a DrawerLayout. It wraps a web view provider
 * (webProvider) and a BrowserTab client (webClient), and forwards most KWebView2 and Tab calls to
 * the provider when it exists, returning empty defaults when it does not. The constructor builds
 * the view tree: a content FrameLayout holding a swipe-to-refresh layout and a floating media
 * button. The web view is created later by setupWebView, either from an attach call or from
 * onResume, and is placed inside the swipe layout. An end-side drawer holds a resource view that
 * is created on first use. An attach method must run before setupWebView, because setupWebView
 * reads activity, tabListener and tabData.
 */
package com.calnevia.browser.core.impl.view;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.BaseBundle;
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
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.apis.IKWebSettings;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.commonview.swiperefresh.CustomSwipeToRefresh;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import app.component.DrawableIds;
import app.component.StringRes;
import app.component.ViewIds;
import app.component.WebSettingsManager;

import app.webview.listener.CacheChangeListener;
import app.webview.listener.ChromeClientListener;
import app.webview.listener.DownloadListener2;
import app.webview.listener.FindResultListener;
import app.webview.listener.HitTestInfo;
import app.webview.listener.KWebView2;
import app.webview.listener.ScrollListener;
import app.webview.listener.TouchEventListener;
import app.webview.listener.ValueReceiver;
import app.webview.listener.WebViewClientListener;

import app.download.DownloadHelper;

import app.contextmenu.ContextMenuActionHandler;
import app.contextmenu.ContextMenuPresenter;
import app.contextmenu.HitTestData;

import app.webview2.ViewportHelper;

import browser.media.ImageData;
import browser.media.VideoData;
import browser.media.VideoParser;

import app.media.download.VideoDownloader;

import app.media.DownloadQueue;
import app.media.MediaVariant;
import app.media.SiteRegistry;

import app.playlist.PlaylistParser;

import app.media.playlist.M3u8Loader;

import app.media.json.JsonMediaLoader;

import app.ssl.SslErrorDialogs;

import app.browser.tabs.LoadRequest;
import app.browser.tabs.Tab;
import app.browser.tabs.Tab2;

import app.browser.media.BrowserTab;

import app.container.AppContainer;

import app.analytics.AppInitializer;

import app.util.BackgroundExecutor;
import app.util.DensityUtils;
import app.util.MediaTypes;
import app.util.UrlUtils;

import app.permission.PermissionHelper;

public class KWebPage extends DrawerLayout implements KWebView2, Tab {

    /**
     * Stays null until setupWebView runs, which is why almost every forwarding method checks it
     * first. setupWebView assigns webClient before this field, so code that has a non-null
     * webProvider can rely on webClient too (loadRequest does).
     */
    public KWebView2 webProvider;
    /**
     * Source of the loading flag, security level, favicon, title and URL. It is created in
     * setupWebView together with the provider, so it is null in exactly the same period.
     */
    public BrowserTab webClient;
    /**
     * Set by the attach methods. setupWebView calls isIncognito on it and notifyTabClosed calls
     * notifyClosed, so both need it non-null.
     */
    public Tab2 tabListener;

    /**
     * Activity passed to attach, used for dialogs, the web view factory and downloads. Some
     * methods check the constructor context (appContext) instead, and that is a separate
     * reference.
     */
    public Activity activity;
    public final Context appContext;
    public final AppSettings appSettings;

    /**
     * Must exist before setupSwipeRefresh and setupFloatButton run, because both add their views
     * into it. The constructor's call order depends on this.
     */
    public FrameLayout contentContainer;
    public CustomSwipeToRefresh swipeRefresh;
    /**
     * Null until the first toggleResourceDrawer call creates it through setupResourceView.
     * clearResourceView and the drawer callback check for null.
     */
    public KResourceView resourceView;
    /**
     * Kept in a field so that destroy can remove the same listener instance that setupDrawer
     * added.
     */
    public DrawerLayout.DrawerListener drawerListener;
    public FloatButtonView floatButton;
    /**
     * Static, so the value is shared by every page. Both flags are passed unchanged to each
     * context menu built in handleHitTest.
     */
    public static int downloadFlagA = 0;
    public static int downloadFlagB = 0;

    /**
     * Cached URL. It is set by attach and loadRequest and refreshed from webClient in getUrl, so
     * before a web view exists it holds the attached URL.
     */
    public String pageUrl;
    public String pageTitle;
    public LoadRequest tabData;
    /**
     * Kept so onReportClick can dismiss the no-video dialog after opening the report dialog. It is
     * reset to null after dismissal.
     */
    public MaterialDialog noVideoDialog;

    public KWebPage(Context context) {
        this(context, null);
    }

    public KWebPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The setup order matters: the drawer is configured first, then the content container is
     * created, and only then are the swipe layout and float button added into it. No web view is
     * created here.
     */
    public KWebPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appContext = context;
        // Settings come from a shared singleton, so changes made elsewhere are seen the next time
        // a setting is read, for example pull-to-refresh in onPageFinished.
        this.appSettings = AppSettings.getInstance();

        setupDrawer();
        setupContentContainer();
        setupSwipeRefresh();
        setupFloatButton();
    }

    /**
     * Starts the website settings screen through an implicit intent whose action is the package
     * name plus a fixed suffix. A null cfg just leaves out the extra. Any failure, such as no
     * matching activity, is printed and swallowed.
     */
    public static void openWebsiteConfig(Context c, String url, WebsiteConfig cfg) {
        try {
            String action = c.getPackageName() + ".intent.action.CUSTOM_WEBSITE_CONFIG";
            Intent intent = new Intent(action);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            if (cfg != null) {
                intent.putExtra("websiteConfig", cfg);
            }
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with goBack. Reporting true while the resource panel is open lets the caller send the
     * back press to goBack, which then closes the panel.
     */
    @Override
    public boolean canGoBack() {
        // True when isDrawerOpen(Gravity.END) holds, even if no web view exists or it has stopped
        // loading.
        return super.isDrawerOpen(Gravity.END) || (webProvider != null && webProvider.canGoBack());
    }

    @Override
    public void destroy() {
        // The client is destroyed and the settings are detached while the provider still exists,
        // because detachSettings needs the provider's settings object. The provider is destroyed
        // last.
        if (webProvider != null) {
            if (webClient != null) webClient.destroy();
            appSettings.detachSettings(webProvider.getSettings(), webClient);
            webProvider.destroy();
        }
        // The drawer listener is removed and the resource view released even when no web view was
        // ever created, for example for a restored tab that was never resumed.
        unregisterDrawerListener();
        clearResourceView();
    }

    @Override
    public boolean isLoading() {
        return webClient != null && webClient.isLoading();
    }

    @Override
    public void onResume() {
        // A page attached with restore=true has no web view yet. This call creates one before
        // resuming it.
        if (webProvider == null) setupWebView();
        // Still checked, because setupWebView is the only place that assigns the provider.
        if (webProvider != null) webProvider.onResume();
    }

    @Override
    public void clearFormData() {
        if (webProvider != null) webProvider.clearFormData();
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueReceiver receiver) {
        if (webProvider != null) webProvider.saveWebArchive(basename, autoname, receiver);
    }

    @Override
    public void reload() {
        // Listeners hear about the URL change only when a reload actually happened; with no
        // provider this method does nothing.
        if (webProvider != null) {
            webProvider.reload();
            if (tabListener != null) {
                tabListener.notifyUrlChanged();
            }
        }
    }

    @Override
    public void goBack() {
        // When isDrawerOpen(Gravity.END) holds, this only closes the resource panel, and the web view does
        // not go back on that call.
        if (super.isDrawerOpen(Gravity.END)) {
            toggleResourceDrawer(false);
        } else if (webProvider != null) {
            webProvider.goBack();
        }
    }

    @Override
    public void findNext(boolean forward) {
        if (webProvider != null) webProvider.findNext(forward);
    }

    @Override
    public void evaluateJavascript(String script, boolean immediately) {
        if (webProvider != null) webProvider.evaluateJavascript(script, immediately);
    }

    @Override
    public void loadRequest(LoadRequest lr) {
        // lr must be non-null. An empty URL or a missing provider leaves the page unchanged.
        String u = lr.getUrl();
        if (webProvider != null && !TextUtils.isEmpty(u)) {
            webProvider.loadRequest(lr);
            pageUrl = u;
            // Security state 1 is set for https URLs and 0 otherwise, before any page callback
            // arrives. showSecurityInfo later reads this value through getSecurityLevel.
            webClient.setState(UrlUtils.isHttpsUrl(u) ? 1 : 0);
            // The loading flag is raised immediately, so isLoading and isScrollable treat the page
            // as loading before the page-start callback arrives.
            webClient.setLoading(true);
        }
    }

    @Override
    public void goForward() {
        if (webProvider != null) webProvider.goForward();
    }

    @Override
    public void onPause() {
        if (webProvider != null) webProvider.onPause();
    }

    @Override
    public boolean canGoForward() {
        return webProvider != null && webProvider.canGoForward();
    }

    @Override
    public void stopLoading() {
        if (webProvider != null) webProvider.stopLoading();
    }

    @Override
    public void findAllAsync(String s) {
        if (webProvider != null) webProvider.findAllAsync(s);
    }

    @Override
    public boolean isDarkModeSupported() {
        return webProvider != null && webProvider.isDarkModeSupported();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (webProvider != null) webProvider.clearCache(includeDiskFiles);
    }

    @Override
    public void resumeTimers() {
        if (webProvider != null) webProvider.resumeTimers();
    }

    @Override
    public void setDesktopMode(boolean desktop, boolean reload) {
        if (webProvider != null) {
            // Desktop mode is just the desktop user agent string. isDesktopMode detects it by
            // exact string equality, so any other agent string counts as mobile.
            String ua = desktop ? appSettings.getDesktopUserAgent()
                    : appSettings.getUserAgentString2();
            webProvider.getSettings().setUserAgentString(ua);
            // Without reload the new agent applies only to later requests.
            if (reload) webProvider.reload();
        }
    }

    @Override
    public void clearMatches() {
        if (webProvider != null) webProvider.clearMatches();
    }

    @Override
    public void pauseTimers() {
        if (webProvider != null) webProvider.pauseTimers();
    }

    @Override
    public void showVideos() {
        // Requires the constructor context to be an Activity, because it is cast here without a
        // check.
        Activity act = (Activity) appContext;
        VideoData vd = getVideoData();

        // Sources are tried in order: the provider's parsed VideoData, then a cached VideoData for
        // JSON, playlist or config-site URLs, then the provider's raw variant list, then a cached
        // list.
        if (vd != null && vd.hasVideos()) {
            new VideoListDialog(act, vd).showDialog();
            AppInitializer.logEventParam("video_sniffer", "video_dialog");
            return;
        }

        String url = getUrl();
        // For JSON, playlist or config-site URLs, a VideoData already cached in SiteRegistry is
        // used before falling back to variant lists.
        if (JsonMediaLoader.isJsonUrl(url) || M3u8Loader.isPlaylistUrl(url) || VideoDownloader.isConfigSiteUrl(url)) {
            Object cached = SiteRegistry.getCachedResult(url);
            if (cached instanceof VideoData) {
                new VideoListDialog(act, (VideoData) cached).showDialog();
                AppInitializer.logEventParam("video_sniffer", "video_dialog");
                return;
            }
        }

        List<MediaVariant> videos = getVideos();
        if (videos == null && (VideoDownloader.isConfigSiteUrl(url) || PlaylistParser.isPlaylistUrl(url))) {
            try {
                // The cached object may not be a list. In that case the cast throws, the exception
                // is printed, and videos stays null, so the no-video branch below runs.
                videos = (List<MediaVariant>) SiteRegistry.getCachedResult(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no videos, the page is asked for its video info, and the panel opens only when the
        // download queue has entries.
        if (videos == null || videos.isEmpty()) {
            requestVideoInfo();
            if (!DownloadQueue.isEmpty()) {
                toggleResourceDrawer(true);
                AppInitializer.logEventParam("video_sniffer", "video_list");
            }
        } else {
            // Variants are first grouped into VideoData. Only if that yields nothing does the
            // simpler download dialog receive the raw list.
            VideoData parsed = VideoParser.buildVideoData(getUrl(), videos);
            if (parsed != null && parsed.hasVideos()) {
                new VideoListDialog(act, parsed).showDialog();
            } else {
                new VideoDownloadDialog(act, videos).showDialog();
            }
            AppInitializer.logEventParam("video_sniffer", "video_dialog");
        }
    }

    @Override
    public void onActivityResult(int a, int b, Intent in) {
        if (webClient != null) {
            webClient.handleActivityResult(a, b, in);
        }
    }

    @Override
    public void dispatchMessage(LoadRequest lr) {
    }

    @Override
    public boolean isScrollable() {
        // This is false while loading and without a provider. Otherwise the content must be taller
        // than the view: for example, a range of 3000 px against a height of 1800 px gives true,
        // and a range equal to the height gives false.
        return webProvider != null && !isLoading()
                && webProvider.getVerticalScrollRange() > webProvider.getView().getHeight();
    }

    @Override
    public void requestFocusNodeHref(Message m) {
        if (webProvider != null) webProvider.requestFocusNodeHref(m);
    }

    @Override
    public void addJavascriptInterface(Object o, String s) {
        if (webProvider != null) webProvider.addJavascriptInterface(o, s);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webProvider != null) webProvider.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void showSecurityInfo() {
        // Needs activity from attach, which is read here when a provider exists.
        if (webProvider == null || activity.isFinishing()) return;

        String url = webProvider.getUrl();
        SslCertificate cert = webProvider.getCertificate();
        int secLevel = getSecurityLevel();

        // Level 3 forces the invalid look even when a certificate checks out. Level 4 chooses the
        // info icon and does not change the title. Example: level 4 with a valid certificate shows
        // the info icon with the valid title and message.
        boolean hasCert = (secLevel != 3 && SslErrorDialogs.hasValidCertificate(url, cert));
        boolean hasInfo = (secLevel == 4);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dlg_website_ssl_info, null);

        AppCompatImageView iconView = dialogView.findViewById(ViewIds.icon);
        AppCompatTextView titleView = dialogView.findViewById(ViewIds.title);
        AppCompatTextView urlView = dialogView.findViewById(ViewIds.url);
        AppCompatTextView messageView = dialogView.findViewById(ViewIds.message);

        int bgColor = R.color.color_normal_content_background;
        dialogView.setBackgroundResource(bgColor);

        // Icon priority is info, then valid, then invalid. The title and message depend on hasCert
        // alone.
        if (hasInfo) {
            iconView.setImageResource(R.drawable.urlbar_website_info_selector);
        } else if (hasCert) {
            iconView.setImageResource(R.drawable.urlbar_https_valid_selector);
        } else {
            iconView.setImageResource(DrawableIds.urlbar_https_invalid_warning);
        }

        if (hasCert) {
            titleView.setText(StringRes.ssl_valid_title);
            messageView.setText(StringRes.ssl_valid_message);
        } else {
            titleView.setText(StringRes.ssl_invalid_title);
            messageView.setText(StringRes.ssl_invalid_message);
        }

        // Length of the scheme prefix to colour
        int protoLen = url.startsWith("https") ? 5 : (url.startsWith("http") ? 4 : 0);

        if (protoLen > 0) {
            int color = hasCert
                    ? ColorResolver.getColor(appContext, R.color.green_0FBC6D)
                    : ColorResolver.getColor(appContext, R.color.red_EB4335);

            SpannableString ss = new SpannableString(url);
            ss.setSpan(new ForegroundColorSpan(color), 0, protoLen,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            urlView.setText(ss);
        } else {
            urlView.setText(url);
        }

        // autoDismiss(false) hands dismissal to onSslDialogAction, so viewing the certificate
        // leaves this dialog open while the settings button closes it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .customView(dialogView, false)
                .backgroundColor(ColorResolver.getColor(appContext, bgColor))
                .positiveText(StringRes.website_settings)
                .cancelable(true)
                .autoDismiss(false)
                .onAny((d, act) -> onSslDialogAction(cert, url, d, act));

        // The neutral button exists only with a certificate, so a NEUTRAL action always carries a
        // non-null cert to showCertificateDetails.
        if (cert != null) {
            builder.neutralText(StringRes.view_certificate);
        }
        builder.show();
    }

    @Override
    public boolean isDesktopMode() {
        // Without a provider this reports mobile mode.
        if (webProvider != null) {
            String ua = webProvider.getSettings().getUserAgentString();
            return appSettings.getDesktopUserAgent().equals(ua);
        }
        return false;
    }

    @Override
    public void evaluateScript(String script, boolean useWebView2, boolean isFinalize, ValueCallback callback) {
        if (webProvider != null) webProvider.evaluateScript(script, useWebView2, isFinalize, callback);
    }

    @Override
    public void activateVideoButton() {
        // floatButton is created in the constructor, so this works even before a web view exists.
        floatButton.setVideoButtonActivated(true);
    }

    public void clearPageFocus() {
    }

    @Override
    public void removeJavascriptInterface(String s) {
        if (webProvider != null) webProvider.removeJavascriptInterface(s);
    }

    @Override
    public void activateImageButton() {
        // The button is activated even without images. The count is updated only when images
        // exist, so otherwise it keeps its previous value.
        floatButton.setImageButtonActivated(true);
        ImageData img = getImageData();
        if (img != null && img.hasImages()) {
            floatButton.setImageCount(img.getCount());
        }
    }

    @Override
    public void evaluateJavascript(String script, boolean immediately, ValueCallback callback) {
        if (webProvider != null) webProvider.evaluateJavascript(script, immediately, callback);
    }

    @Override
    public void requestVideoInfo() {
        if (webProvider != null) webProvider.requestVideoInfo();
    }

    @Override
    public SslCertificate getCertificate() {
        return webProvider != null ? webProvider.getCertificate() : null;
    }

    @Override
    public int getContentHeight() {
        return webProvider != null ? webProvider.getContentHeight() : 0;
    }

    @Override
    public Bitmap getFavicon() {
        return webClient == null ? null : webClient.getFavicon();
    }

    @Override
    public HitTestInfo getHitTestResult() {
        return webProvider != null ? webProvider.getHitTestResult() : null;
    }

    @Override
    public ImageData getImageData() {
        return webProvider != null ? webProvider.getImageData() : null;
    }

    @Override
    public String getLoadUrl() {
        return webProvider != null ? webProvider.getLoadUrl() : "";
    }

    @Override
    public String getOriginalUrl() {
        return webProvider != null ? webProvider.getOriginalUrl() : "";
    }

    @Override
    public int getProgress() {
        return webProvider != null ? webProvider.getProgress() : 0;
    }

    public View getProviderView() {
        return webProvider != null ? webProvider.getView() : null;
    }

    @Override
    public View getProviderWebView() {
        return webProvider != null ? webProvider.getWebView() : null;
    }

    @Override
    public int getSecurityLevel() {
        // 0 without a client. Otherwise it is the client's state, which loadRequest sets to 1 or 0
        // from the URL scheme.
        return webClient == null ? 0 : webClient.getState();
    }

    @Override
    public IKWebSettings getSettings() {
        return webProvider != null ? webProvider.getSettings() : null;
    }

    @Override
    public String getTitle() {
        // After the client exists, the cached title is overwritten from the client on each call.
        // Before that, the title given to attach is returned.
        if (webClient != null) pageTitle = webClient.getPageTitle();
        return pageTitle;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getUrl() {
        // Same refresh pattern as getTitle: before a web view exists, this returns the URL from
        // attach or loadRequest.
        if (webClient != null) pageUrl = webClient.getPageUrl();
        return pageUrl;
    }

    @Override
    public String getUserAgentString() {
        return webProvider == null ? "" : webProvider.getSettings().getUserAgentString();
    }

    @Override
    public int getVerticalScrollRange() {
        return webProvider != null ? webProvider.getVerticalScrollRange() : 0;
    }

    @Override
    public VideoData getVideoData() {
        return webProvider != null ? webProvider.getVideoData() : null;
    }

    @Override
    public List<MediaVariant> getVideos() {
        return webProvider != null ? webProvider.getVideos() : null;
    }

    @Override
    public View getView() {
        // Returns the drawer page itself, not the web view. getProviderView and getWebView return
        // the provider's views instead.
        return this;
    }

    @Override
    public AWebView getWebView() {
        return webProvider != null ? webProvider.getWebView() : null;
    }

    @Override
    public void setBackgroundColor(int c) {
        // setupWebView calls this before webProvider is assigned, so at that point only the page
        // background changes. The web view background is then set separately there.
        super.setBackgroundColor(c);
        if (webProvider != null) webProvider.setBackgroundColor(c);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener cl) {
        if (webProvider != null) webProvider.setCacheChangeListener(cl);
    }

    @Override
    public void setDarkMode(boolean b) {
        if (webProvider != null) webProvider.setDarkMode(b);
    }

    @Override
    public void setDownloadListener(DownloadListener2 dl) {
        if (webProvider != null) webProvider.setDownloadListener(dl);
    }

    @Override
    public void setFindListener(FindResultListener fl) {
        if (webProvider != null) webProvider.setFindListener(fl);
    }

    @Override
    public void setForceZoom(boolean enabled) {
        if (webProvider != null) {
            // Uses the activity from attach to reach the application context.
            ViewportHelper.applyForceZoom(activity.getApplicationContext(), webProvider, enabled);
        }
    }

    @Override
    public void setImageData(ImageData id) {
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        if (webProvider != null) webProvider.setOnLongClickListener(l);
    }

    @Override
    public void setOnScrollChangedListener(ScrollListener sl) {
        if (webProvider != null) webProvider.setOnScrollChangedListener(sl);
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener tl) {
        if (webProvider != null) webProvider.setOnTouchEventListener(tl);
    }

    @Override
    public void setSwipeRefresh(boolean enabled) {
        // onPageFinished may later override this value from settings and the URL.
        swipeRefresh.setEnabled(enabled);
    }

    @Override
    public void setVideoData(VideoData vd) {
    }

    @Override
    public void setVideos(List lml) {
    }

    @Override
    public void setWebViewChromeClient(ChromeClientListener cl) {
        if (webProvider != null) webProvider.setWebViewChromeClient(cl);
    }

    @Override
    public void setWebViewClient(WebViewClientListener wl) {
        if (webProvider != null) webProvider.setWebViewClient(wl);
    }

    /**
     * Returns false, so the long click is not consumed. The context menu appears later, once
     * handleHitTest's message comes back.
     */
    public final boolean handleLongClick(View v) {
        if (webProvider != null) {
            HitTestInfo ht = webProvider.getHitTestResult();
            handleHitTest(ht);
        }
        return false;
    }

    /**
     * Stores the tab state. With restore=true no web view is created here, and it is created later
     * on demand (see onResume).
     */
    public void attachWithRequest(String text, LoadRequest lr, Activity act,
                                  Tab2 listener, boolean restore) {
        // Must be called before onResume or setupWebView. With restore=false the web view is built
        // and tabData loaded right away.
        pageTitle = text;
        tabData = lr;
        pageUrl = lr.getUrl();
        tabListener = listener;
        activity = act;

        if (!restore) setupWebView();
    }

    public void attachWithUrl(String text, String url, Activity act,
                              Tab2 listener, boolean restore) {
        pageTitle = text;
        pageUrl = url;
        // Wraps the plain URL in a LoadRequest, so setupWebView can treat both attach paths the
        // same way.
        tabData = new LoadRequest(url);
        tabListener = listener;
        activity = act;

        if (!restore) setupWebView();
    }

    /**
     * Locked closed, so edge swipes never open the panel, but opening it from code still works.
     * Only the onDrawerOpened callback does anything, and it refreshes the resource view. The other
     * callbacks are empty.
     */
    public final void setupDrawer() {
        super.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Refreshing in onDrawerOpened means the panel content is rebuilt each time it becomes
        // visible, including the first delayed open from toggleResourceDrawer.
        drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View v) {
                if (resourceView != null) resourceView.refresh();
            }

            @Override
            public void onDrawerClosed(View v) {
            }

            @Override
            public void onDrawerStateChanged(int s) {
            }

            @Override
            public void onDrawerSlide(View v, float s) {
            }
        };
        super.addDrawerListener(drawerListener);
    }

    public final void setupSwipeRefresh() {
        // The pull distance is 96 dp in pixels, truncated. For example, density 2.0 gives 192 px
        // and density 2.625 gives 252 px.
        final float density = getResources().getDisplayMetrics().density;
        final int distance = (int) (96 * density);

        swipeRefresh = new CustomSwipeToRefresh(appContext);
        swipeRefresh.setColorSchemeResources(R.color.amber_600);
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.color_swipe_refresh_bg);
        // The spinner starts at 50 dp and ends at 100 dp from the top, converted through
        // DensityUtils.
        swipeRefresh.setProgressViewOffset(false,
                DensityUtils.dpToPx(appContext, 50),
                DensityUtils.dpToPx(appContext, 100));
        swipeRefresh.setDistanceToTriggerSync(distance);

        // The swipe layout itself wraps its content. The web view added later in setupWebView uses
        // MATCH_PARENT inside it.
        contentContainer.addView(swipeRefresh,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        swipeRefresh.setOnRefreshListener(this::onSwipeRefresh);
        // Delegates the "can scroll up" check to canChildScrollUp, so a pull only refreshes when
        // the page is at its top.
        swipeRefresh.setOnChildScrollUpCallback(this::canChildScrollUp);
        // Initial state comes from settings. onPageFinished re-evaluates it after each page.
        swipeRefresh.setEnabled(appSettings.isPullRefresh());
    }

    public final void setupContentContainer() {
        contentContainer = new FrameLayout(appContext);
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added without gravity, so DrawerLayout treats this container as the main content. Only
        // the END-gravity resource view acts as a drawer.
        addView(contentContainer, lp);
    }

    public final void setupFloatButton() {
        floatButton = new FloatButtonView(appContext);
        floatButton.setFloatButtonClickListener(new FloatButtonView.OnFloatButtonClickListener() {
            @Override
            public void onImageButtonClick() {
                try {
                    // YouTube pages show the unsupported dialog before any button state is
                    // checked. Errors in either handler are printed and swallowed.
                    if (MediaTypes.isYoutubeLink(getUrl())) {
                        showYoutubeUnsupported();
                        return;
                    }
                    if (floatButton.isImageButtonActivated()) {
                        showImageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoButtonClick() {
                // An active video button opens the video picker (showVideos). An inactive one
                // explains that no video was found.
                try {
                    if (MediaTypes.isYoutubeLink(getUrl())) {
                        showYoutubeUnsupported();
                    } else if (floatButton.isVideoButtonActivated()) {
                        showVideos();
                    } else {
                        showNoVideoDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Placed 24 dp from the bottom-end corner. It is added after the swipe layout, so the
        // FrameLayout draws it above the web view.
        int margin = DensityUtils.dpToPx(appContext, 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.rightMargin = margin;
        lp.bottomMargin = margin;

        contentContainer.addView(floatButton, lp);
        // When the setting is off the button is only hidden: its listener and activation state
        // still work.
        if (!DownloadSettings.getInstance().isVideoButtonEnabled()) {
            floatButton.setVisibility(View.GONE);
        }
    }

    public final void setupResourceView() {
        resourceView = new KResourceView(appContext);
        // Integer math gives four fifths of the screen width. For example, 1080 px gives 1080*4/5
        // = 864 px.
        int width = DensityUtils.getScreenWidth(appContext) * 4 / 5;
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(
                width, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;

        addView(resourceView, lp);
        // Lets the resource view close its own drawer through closeResourceDrawer.
        resourceView.setCallBack(this::closeResourceDrawer);
    }

    public final void setupWebView() {
        // Preconditions: activity, tabListener and tabData must be set by an attach call. Night
        // mode wins over a custom page colour. An unparsable colour string makes Color.parseColor
        // throw IllegalArgumentException, which is printed, and the default background stays.
        if (appSettings.isNightMode()) {
            setBackgroundColor(Color.BLACK);
        } else if (!appSettings.isDefaultWebPageColor()) {
            try {
                setBackgroundColor(Color.parseColor(appSettings.getWebPageColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // With the cache setting on, the factory is told to use its cached web view. The tab data
        // is then handed over through dispatchMessage, and a cache change closes the tab.
        // Otherwise the app settings are attached directly.
        boolean useTabWebView = appSettings.isWebViewCache();
        KWebView2 kwv = WebSettingsManager.getInstance().getWebViewFactory()
                .create(activity, tabListener.isIncognito(), useTabWebView);

        // The anonymous client resets both media buttons at each page start. It stops the refresh
        // spinner on error and on finish.
        webClient = new BrowserTab(activity, tabListener, kwv) {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                super.onPageStarted(url, favicon);
                floatButton.setVideoButtonActivated(false);
                floatButton.setImageButtonActivated(false);
            }

            @Override
            public void onReceivedError(KWebView2 v, int errCode, String desc, String failUrl) {
                super.onReceivedError(v, errCode, desc, failUrl);
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(appSettings.isPullRefresh()
                            && url != null && !url.contains("map"));
                }
            }
        };

        // The same client object serves as both the page client and the chrome client for the
        // provider.
        kwv.setWebViewClient(webClient);
        kwv.setWebViewChromeClient(webClient);
        kwv.setDownloadListener(this::onDownloadStart);
        kwv.setOnLongClickListener(this::handleLongClick);

        if (useTabWebView) {
            kwv.setCacheChangeListener(this::notifyTabClosed);
            kwv.dispatchMessage(tabData);
        } else {
            appSettings.attachSettings(kwv.getSettings(), webClient);
        }

        // The client's dark mode flag follows what the provider reports it supports, not the night
        // mode setting.
        boolean darkMode = kwv.isDarkModeSupported();
        webClient.setDarkMode(darkMode);
        if (appSettings.isNightMode()) {
            kwv.getWebView().setBackgroundColor(Color.BLACK);
        } else if (!appSettings.isDefaultWebPageColor()) {
            try {
                int bgColor = Color.parseColor(appSettings.getWebPageColor());
                kwv.getWebView().setBackgroundColor(bgColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Assigned before loadRequest, which does nothing while webProvider is null.
        webProvider = kwv;
        // JavaScript interfaces are added before the first loadRequest, so they are present when
        // that page loads.
        webClient.addJsInterfaces();
        loadRequest(tabData);

        // The web view becomes the swipe layout's content and fills it. That is also the view
        // canChildScrollUp checks for scroll position.
        swipeRefresh.addView(kwv.getView(),
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
    }

    public final void closeResourceDrawer() {
        toggleResourceDrawer(false);
    }

    /**
     * The spinner is stopped by the client's onPageFinished or onReceivedError, not here.
     */
    public final void onSwipeRefresh() {
        if (webProvider != null) webProvider.reload();
    }

    /**
     * Any vertical scroll above zero blocks the pull gesture. Without a web view this returns
     * false, so a pull can start.
     */
    public final boolean canChildScrollUp(SwipeRefreshLayout sl, View child) {
        AWebView wv = getWebView();
        return wv != null && wv.getScrollY() > 0;
    }

    /**
     * The download starts first. The notification permission is requested only once ever, because
     * the flag is saved right after asking, whatever the user answers.
     */
    public final void onDownloadStart(String url, String ua, String cd, String mt, long len) {
        DownloadHelper.startDownload(activity, url, ua, cd, mt, len, null, null);

        if (!AppContainer.getInstance().getSettings().isNotificationPermissionRequested()) {
            PermissionHelper.requestNotificationPermission(activity);
            AppContainer.getInstance().getSettings().setNotificationPermissionRequested(true);
        }
    }

    public void showImageDialog() {
        ImageData img = getImageData();
        if (img != null && img.hasImages()) {
            // Checks the constructor context, not the attached activity. The dialog appears only
            // when images exist and that activity is not finishing.
            if (appContext instanceof Activity) {
                Activity act = (Activity) appContext;
                if (!act.isFinishing()) {
                    new ImageDialog(act, img).showDialog();
                    AppInitializer.logEventParam("image_sniffer", "image_dialog");
                }
            }
        }
    }

    public final void clearResourceView() {
        if (resourceView != null) resourceView.release();
    }

    /**
     * Registered in setupWebView as the cache change listener when the web view cache setting is
     * on.
     */
    public final void notifyTabClosed() {
        tabListener.notifyClosed();
    }

    /**
     * A null result or types 0 and 9 produce no menu. Other types are resolved asynchronously: the
     * provider fills a message with the focused node's details and sends it back to the handler
     * built here.
     */
    public final void handleHitTest(final HitTestInfo ht) {
        if (ht == null) return;

        int ht_type = ht.getType();
        if (ht_type == 9 || ht_type == 0) return;

        final int type = ht_type;
        // Context menu is built once the focused node's href details arrive
        Handler h = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message m) {
                String desc = null, href = null, src = null;
                // The reply bundle may lack any of these keys, leaving the matching values null.
                // The hit test's extra then serves as a fallback below.
                BaseBundle data = m.getData();
                if (data != null) {
                    desc = data.getString("title");
                    href = data.getString("url");
                    src = data.getString("src");
                }

                String unknown = "";
                switch (type) {
                    // Types 8 and 5 build an image-style menu (first argument 1). Only type 8
                    // keeps the href as link; type 5 gets an empty link. No menu is shown when no
                    // source can be found.
                    case 8:
                    case 5:
                        if (TextUtils.isEmpty(src)) src = ht.getExtra();
                        String link = (type != 5) ? href : "";
                        if (!TextUtils.isEmpty(src)) {
                            HitTestData hitTest = HitTestData.create(
                                    1, getUrl(),
                                    link, desc, unknown, src, desc);
                            new ContextMenuPresenter(activity, hitTest,
                                    new ContextMenuActionHandler(tabListener, webProvider, activity))
                                    .show(KWebPage.this, appSettings.isNightMode(),
                                            downloadFlagA, downloadFlagB, appSettings.isAdBlock());
                        }
                        break;
                    // Types 1 and 7 build a link menu (first argument 0). It is shown even if both
                    // the href and the extra are empty.
                    case 1:
                    case 7:
                        if (TextUtils.isEmpty(href)) href = ht.getExtra();
                        HitTestData hitTest = HitTestData.create(
                                0, getUrl(),
                                href, desc, unknown, src, desc);
                        new ContextMenuPresenter(activity, hitTest,
                                new ContextMenuActionHandler(tabListener, webProvider, activity))
                                .show(KWebPage.this, appSettings.isNightMode(),
                                        downloadFlagA, downloadFlagB, appSettings.isAdBlock());
                        break;
                }
            }
        };

        // obtainMessage targets h, so the provider's reply is delivered straight to handleMessage
        // above.
        requestFocusNodeHref(h.obtainMessage());
    }

    public final void reportUrl() {
        try {
            String url = getUrl();
            // Only URLs starting with "http" are logged, together with their host. A null URL or
            // one that URL cannot parse throws, the exception is printed, and nothing is logged.
            if (url.startsWith("http")) {
                URL parsedUrl = new URL(url);
                String host = parsedUrl.getHost();
                HashMap<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("host", host);
                AppInitializer.logEventMap("report_url", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showNoVideoReport() {
        if (appContext instanceof Activity) {
            Activity act = (Activity) appContext;
            if (!act.isFinishing()) {
                // Checks the constructor context but inflates the layout through the attached
                // activity.
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.dlg_report_no_video, null);
                AppCompatTextView urlView = view.findViewById(ViewIds.url);
                urlView.setText(getUrl());

                new MaterialDialog.Builder(act)
                        .customView(view, false)
                        .title(StringRes.no_video_found_report_title)
                        .titleGravity(GravityEnum.START)
                        .positiveText(StringRes.confirm)
                        .build()
                        .show();
            }
        }
    }

    public final void showYoutubeUnsupported() {
        if (appContext instanceof Activity) {
            Activity act = (Activity) appContext;
            if (!act.isFinishing()) {
                new MaterialDialog.Builder(act)
                        .title(StringRes.not_support_youtube_video)
                        .titleGravity(GravityEnum.CENTER)
                        .content(StringRes.qa_youtube_dec_1)
                        .positiveText(StringRes.confirm)
                        .build()
                        .show();
            }
        }
    }

    public final void openResourceDrawer() {
        openDrawer(Gravity.END);
    }

    /**
     * The first call creates the resource view, even when asked to close. A fresh open is posted
     * 50 ms later rather than done now, because the view just added has not been laid out yet.
     * Later opens happen immediately.
     */
    public void toggleResourceDrawer(boolean open) {
        boolean freshOpen = false;
        if (resourceView == null) {
            setupResourceView();
            freshOpen = true;
        }

        if (open) {
            if (freshOpen) {
                BackgroundExecutor.postDelayed(this::openResourceDrawer, 50);
            } else {
                super.openDrawer(Gravity.END);
            }
        } else {
            super.closeDrawer(Gravity.END);
        }
    }

    public final void showNoVideoDialog() {
        if (appContext instanceof Activity) {
            Activity act = (Activity) appContext;
            if (!act.isFinishing()) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View view = inflater.inflate(R.layout.dlg_no_video_found, null);

                    // The message is a format string filled with the app name.
                    AppCompatTextView msgView = view.findViewById(ViewIds.no_video_msg);
                    String fmt = appContext.getString(StringRes.no_video_found_msg);
                    String msg = String.format(fmt, appContext.getString(StringRes.app_name));
                    msgView.setText(msg);

                    // The report button leads to onReportClick, which needs noVideoDialog set
                    // below to dismiss it.
                    view.findViewById(ViewIds.report).setOnClickListener(this::onReportClick);

                    noVideoDialog = new MaterialDialog.Builder(act)
                            .customView(view, false)
                            .title(StringRes.no_video_found_title)
                            .titleGravity(GravityEnum.START)
                            .build();
                    noVideoDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void unregisterDrawerListener() {
        super.removeDrawerListener(drawerListener);
    }

    /**
     * The report dialog is shown first, then the no-video dialog is dismissed and cleared, then
     * the URL is logged.
     */
    public final void onReportClick(View v) {
        showNoVideoReport();
        if (noVideoDialog != null) {
            noVideoDialog.dismiss();
            noVideoDialog = null;
        }
        reportUrl();
    }

    public final void onSslDialogAction(SslCertificate cert, String url,
                                        MaterialDialog d, DialogAction action) {
        // Because of autoDismiss(false) in showSecurityInfo, each branch decides whether the
        // dialog closes. Viewing the certificate keeps it open.
        if (action == DialogAction.NEGATIVE) {
            d.dismiss();
        } else if (action == DialogAction.NEUTRAL) {
            SslErrorDialogs.showCertificateDetails(activity, cert,
                    StringRes.certificate_info_titile, -1, "");
        } else if (action == DialogAction.POSITIVE) {
            try {
                // The stored config for this URL may be null, in which case openWebsiteConfig
                // sends only the URL. The dialog is dismissed even if the lookup or launch fails.
                BrowserDatabase db = BrowserDatabase.getInstance();
                WebsiteConfig wc = db.getWebsiteConfig(url);
                openWebsiteConfig(activity, url, wc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            d.dismiss();
        }
    }
}
