/*
 * Robolectric tests that stack the toolbar container, a 600 px compositor and the bottom bar in a
 * vertical layout inside a plain activity, open one tab in a fresh tab model, and wire the
 * controllers in the order the browser screen uses. Each test acts through the tab's WebView
 * clients, clicks on bar buttons or touch events sent to the compositor. It then checks view
 * state, the calls that Delegate records and the analytics events that RecordingAnalytics
 * captures. setUp resets the singletons and clears the static event list, so no state carries from
 * one test to the next.
 */
package com.calnevia.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tab.TabUma$TabCreationState;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.bottombar.MultiBottombar;
import com.calnevia.browser.ui.bottombar.UrlBottombar1;
import com.calnevia.browser.ui.compositor.CompositorViewHolder;
import com.calnevia.browser.ui.toolbar.Toolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.toolbar.ToolbarController;
import app.toolbar.ToolbarTabObserver;
import bottombar.BottomBarController;
import website.BrowserDelegate;

/**
 * The toolbar, bottom bar and compositor wired around a real tab model as the browser screen wires
 * them, in a plain activity: they follow the tab, their commands reach the tab or the browser
 * delegate and are logged, and the bars slide away as the page scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChromeTest.RecordingAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class ChromeTest {

    /** Keeps the events that reach the analytics stand-in. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        /**
         * Static because Robolectric makes a separate shadow for each FirebaseAnalytics object,
         * and the tests need every logged event in one place. setUp clears it so that each test
         * sees only its own events.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        public void logEvent(String name, Bundle params) {
            // Stores the event name, a colon and the bundle's string under the same key as the
            // name, so the bottom bar's "bottombar" event with "goback" becomes
            // "bottombar:goback". A bundle without that key gives "name:null".
            events.add(name + ":" + params.getString(name));
        }
    }

    /** Stands where the browser screen stands: records what the bars ask of it. */
    static class Delegate implements BrowserDelegate {
        /**
         * Tests compare this whole list, in order, so any extra call the bars make, such as the
         * closeTabs that precedes most bottom-bar commands, must be expected too.
         */
        final List<String> calls = new ArrayList<>();

        public void onSearchQuery(String query) { calls.add("search " + query); }
        public void reloadCurrentTab() { calls.add("reload"); }
        public void setEditMode(boolean visible) { calls.add("find " + visible); }
        public void hideSearchInput() { calls.add("hideSearch"); }
        public void openInNewTab(String url) { calls.add("newTab " + url); }
        public void openInBackgroundTab(String url) { calls.add("backgroundTab " + url); }
        public void onFullscreenRequested() { calls.add("fullscreen"); }
        public void closeMultiWindow() { calls.add("closeTabs"); }
        public void toggleMultiWindow() { calls.add("tabs"); }
        public void onPopupMenuRequested() { calls.add("menu"); }
    }

    Activity activity;
    TabModel2 tabModel;
    Tab2 tab;
    CompositorViewHolder compositor;
    FrameLayout toolbarContainer;
    Toolbar toolbar;
    MultiBottombar bottombar;
    ToolbarController controller;
    BottomBarController bars;
    /**
     * The same recorder goes to both the toolbar and the bottom bar, so their calls interleave in
     * one list.
     */
    final Delegate delegate = new Delegate();
    /**
     * The tabs that ToolbarController reports through its observer, in the order they were
     * reported.
     */
    final List<Tab2> switched = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing the singletons makes the container, settings and tab model used below new ones
        // instead of those left over from an earlier test.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        // The list is static and survives between tests, so it must be emptied here.
        RecordingAnalytics.events.clear();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        compositor = new CompositorViewHolder(activity);
        toolbar = new Toolbar(activity);
        toolbarContainer = new FrameLayout(activity);
        toolbarContainer.addView(toolbar);
        bottombar = new MultiBottombar(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbarContainer);
        // The compositor has a fixed height of 600 px, so the touch points at y 400 and 390 in the
        // scroll tests fall inside it.
        root.addView(compositor, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        root.addView(bottombar);
        activity.setContentView(root);

        WebSettingsManager.getInstance().createTabModel(activity, 0);
        tabModel = WebSettingsManager.getInstance().getTabModel();
        // This is the only tab at the start, which the bottom bar's tab count of "1" depends on.
        tab = tabModel.openTab("https://example.com/", TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);

        // The browser screen's order: compositor, bottom bar, toolbar controller, bar controller.
        compositor.initialize(tabModel, R.dimen.toolbar_height, R.dimen.bottombar_height);
        bottombar.setBrowserDelegate(delegate);
        // Applies the bar layout from settings. urlBarOpensTheSearchInputAndStops switches it
        // later with setPosition(3).
        bottombar.setPosition(AppContainer.getInstance().getSettings().getBottomBarMode());
        controller = new ToolbarController(toolbar, bottombar, tabModel, new ToolbarTabObserver() {
            @Override
            public void onTabSwitched(Tab2 tab) {
                switched.add(tab);
            }
        });
        toolbar.setDelegate(delegate);
        // The bar controller is handed both bars and their height resources. It is then set as the
        // compositor's fullscreen manager, which is how compositor touches move the bars, and as
        // the toolbar callback.
        bars = new BottomBarController(activity, tabModel, toolbarContainer, R.dimen.toolbar_height, bottombar, R.dimen.bottombar_height);
        compositor.setFullscreenManager(bars);
        controller.setToolbarCallback(bars);
        // Runs the tasks posted to the main looper during wiring, so that the toolbar title and
        // compositor content are in place before any test checks them.
        ShadowLooper.idleMainLooper();
    }

    WebView webView() {
        // Tests reach the page's WebViewClient and WebChromeClient through the shadow of this
        // view.
        return (WebView) tab.getContentView();
    }

    @Test
    public void toolbarFollowsTheTabsPageAndProgress() {
        // At start the toolbar shows the tab's URL and the compositor hosts the tab's top view.
        assertEquals("https://example.com/", toolbar.titleText.getText().toString());
        assertSame(tab.getTopView(), compositor.tabView);

        // A new load shows the stop button and runs the progress bar with the page's progress.
        tab.loadUrlDefault("https://example.org/");
        assertEquals("https://example.org/", toolbar.titleText.getText().toString());
        assertTrue(toolbar.progressBar.isStarted());
        assertEquals(View.VISIBLE, toolbar.stopButton.getVisibility());
        assertEquals(View.GONE, toolbar.refreshButton.getVisibility());
        WebView webView = webView();
        // A progress of 60 out of 100 appears on the bar as a fraction, 0.6.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(0.6f, toolbar.progressBar.getProgress(), 0.001f);
    }

    @Test
    public void anSslErrorShowsTheWarningIcon() {
        WebView webView = webView();
        AppContainer.getInstance();
        ((AppSettings) WebSettingsManager.getInstance().getWebSettings()).setSslWarning(1);
        // An untrusted-certificate error with no certificate, delivered below through the tab's
        // own WebViewClient with an empty handler.
        android.net.http.SslError error = new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://example.com/");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new android.webkit.SslErrorHandler() {}, error);
        // With the SSL warning setting at 1, the error enables the favicon button and swaps its
        // image for the invalid-HTTPS warning.
        assertTrue(toolbar.faviconButton.isEnabled());
        assertEquals(R.mipmap.urlbar_https_invalid_warning, shadowOf(toolbar.faviconButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void toolbarTitleOpensTheSearchInput() {
        toolbar.titleText.performClick();
        // The list holds exactly one entry, so a title click sends the current URL as the search
        // query and makes no other delegate call.
        assertEquals(List.of("search " + tab.getOriginalUrl()), delegate.calls);
    }

    @Test
    public void toolbarRefreshAndStopReachTheTab() {
        final List<String> calls = new ArrayList<>();
        // An anonymous tab that records reload and stopLoading instead of acting on a page, so the
        // buttons can be checked without a WebView.
        Tab2 page = new Tab2(-1, -1, false, activity, TabModel.TabLaunchType.FROM_LINK, TabUma$TabCreationState.LIVE_IN_FOREGROUND, null) {
            @Override
            public void reload() {
                calls.add("refresh");
            }

            @Override
            public void stopLoading() {
                calls.add("stop");
            }
        };
        // The refresh and stop buttons act on whatever tab this provider returns, here the
        // recording page rather than the tab model's tab.
        toolbar.setToolbarDataProvider(() -> page);
        toolbar.refreshButton.performClick();
        toolbar.stopButton.performClick();
        assertEquals(List.of("refresh", "stop"), calls);
    }

    @Test
    public void bottomBarShowsTheTabCountAndItsCommandsReachTheTabAndDelegate() {
        // The tab-count label follows the number of tabs in the model: opening a second tab
        // changes it from 1 to 2.
        assertEquals("1", bottombar.currentBottombar.multitabsTitle.getText().toString());
        tabModel.openTab("https://example.net/", TabModel.TabLaunchType.FROM_LINK, tab, false);
        assertEquals("2", bottombar.currentBottombar.multitabsTitle.getText().toString());
        // The newly opened tab is now current, so the later navigation checks use it.
        tab = tabModel.getCurrentTab();
        // The compositor hosts the new tab's page and the browser screen hears of the switch.
        assertSame(tab.getTopView(), compositor.tabView);
        assertSame(tab, switched.get(switched.size() - 1));
        // The history is now example.net followed by example.org, which the back and forward
        // clicks step through.
        tab.loadUrlDefault("https://example.org/");

        bottombar.currentBottombar.backButton.performClick();
        assertEquals("https://example.net/", tab.getOriginalUrl());
        bottombar.currentBottombar.forwardButton.performClick();
        assertEquals("https://example.org/", tab.getOriginalUrl());
        bottombar.currentBottombar.homeButton.performClick();
        // Home loads the new-tab address into the same tab instead of opening another.
        assertEquals("v://newtab/", tab.getOriginalUrl());
        bottombar.currentBottombar.multitabsButton.performClick();
        bottombar.currentBottombar.menuButton.performClick();
        bottombar.currentBottombar.menuButton.performLongClick();
        bottombar.currentBottombar.multitabsButton.performLongClick();

        // Traced click by click: back, forward and home each give closeTabs, and a multitabs click
        // gives only tabs. A menu click gives closeTabs then menu. A long press on menu gives
        // closeTabs then a search with a null query, and a long press on multitabs gives
        // fullscreen then closeTabs.
        assertEquals(List.of("closeTabs", "closeTabs", "closeTabs", "tabs", "closeTabs", "menu",
                "closeTabs", "search null", "fullscreen", "closeTabs"), delegate.calls);
        // Only the five plain clicks are logged, and the two long presses log nothing.
        assertEquals(List.of("bottombar:goback", "bottombar:forward", "bottombar:gohome",
                "bottombar:multitabs", "bottombar:menu"), RecordingAnalytics.events);
    }

    @Test
    public void urlBarOpensTheSearchInputAndStops() {
        // Position 3 selects the URL bottom bar as the current bar, which the cast on the next
        // line relies on.
        bottombar.setPosition(3);
        UrlBottombar1 urlBar = (UrlBottombar1) bottombar.currentBottombar;
        assertEquals(View.VISIBLE, urlBar.getVisibility());
        assertEquals(View.GONE, bottombar.standardBottombar1.getVisibility());

        urlBar.urlTextView.performClick();
        urlBar.stopButton.performClick();
        // Each URL-bar command is preceded by closeTabs. The URL text asks for a search with the
        // tab's URL, and stop reaches the delegate only as closeTabs.
        assertEquals(List.of("closeTabs", "search " + tab.getOriginalUrl(), "closeTabs"), delegate.calls);
        assertEquals(List.of("bottombar:search_input", "bottombar:stop"), RecordingAnalytics.events);
    }

    MotionEvent touch(int action, float y) {
        // Down time and event time are both the current uptime, and x is fixed at 100, so only the
        // action and y vary between events.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void barsSlideAwayAsThePageScrolls() {
        // The toolbar height in pixels, which is the distance the bars travel when fully hidden.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400));
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 390));
        // A 10 px upward drag (from y 400 to 390) moves the toolbar container up by exactly 10 px
        // and the bottom bar down.
        assertEquals(-10f, toolbarContainer.getTranslationY(), 0f);
        assertTrue(bottombar.getTranslationY() > 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) compositor.tabView.getLayoutParams();
        // The page's top margin shrinks by the same 10 px, so the page stays directly under the
        // moving toolbar.
        assertEquals(height - 10, params.topMargin);

        // Past half the height the bars settle hidden on release, and the page takes their room.
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 390 - height / 2 - 1));
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 390 - height / 2 - 1));
        assertEquals(-height, toolbarContainer.getTranslationY(), 0f);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) compositor.tabView.getLayoutParams()).topMargin);

        // A new page brings them back.
        tab.loadUrlDefault("https://example.org/");
        // Loading a page resets the toolbar translation to zero.
        assertEquals(0f, toolbarContainer.getTranslationY(), 0f);
    }

    @Test
    public void barsStayWhenAutoHideIsOff() {
        // With auto-hide off, a 100 px drag leaves the toolbar where it was.
        AppContainer.getInstance().getSettings().setAutoHideToolbar(false);
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400));
        compositor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        assertEquals(0f, toolbarContainer.getTranslationY(), 0f);
    }
}
