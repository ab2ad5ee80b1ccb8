/*
 * Checks ad blocking under Robolectric from the application's start. startAnew clears the
 * singletons, reruns the application's onCreate and waits for the background pool, so the rule
 * engine and caches are loaded before a test runs. Requests are judged either through the
 * WebViewClient of a launched main screen or through a BrowserTab wrapped around a web view that
 * has loaded a page. The whitelist, switch, count and marked-ads screens are driven by clicks and
 * dialog buttons. Results are read back from AppSettings, AdblockManager and the database.
 */
package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.core.db.AdblockWhitelist;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.database.AdblockMarkAd;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.adblock.AdblockMarkedActivity;
import com.calnevia.browser.settings.adblock.AdblockSettingsActivity;
import com.calnevia.browser.settings.adblock.AdblockWhiteListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.adblock.AdblockManager;
import app.browser.media.BrowserTab;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.executor.ExecutorHolder;
import app.jsbridge.JsBridge;
import app.webview.SystemWebView;

/**
 * Ad blocking from the application's start: the rules copied from the raw files into the native
 * matcher, requests of a page checked by its tab, the count stored, the whitelist and the switch,
 * the ads marked on pages listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AdblockTest {
    /**
     * A bare activity used only as a context for settings and standalone web views.
     */
    private Activity activity;
    /**
     * Set only by launch, and torn down by stop if its activity is still alive.
     */
    private ActivityController<BrowserActivity> controller;

    @Before
    public void startAnew() throws Exception {
        // AppCompat keeps its live delegates in a private static collection. Emptying it drops
        // those belonging to earlier tests' activities.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        // Cleared so the first test can tell that this start loaded the engine again.
        AdblockEngine.loaded = false;
        RuntimeEnvironment.getApplication().onCreate();
        // Must follow onCreate, because that start queues its loading on the pool and the tests
        // read the results.
        waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Tests that never launch leave controller null, and an activity already destroyed is not
        // taken through the lifecycle again.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The application starts the engine and reads the caches on the background pool. */
    static void waitForBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor executor = ExecutorHolder.getInstance().getExecutor();
        // Polls at most 500 times at 10 ms, about 5 s, while a thread is busy or a task is queued.
        // getActiveCount is only an estimate, and on timeout the method returns without failing.
        for (int i = 0; i < 500 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    private BrowserTab tabShowing(String url) {
        SystemWebView webView = new SystemWebView(activity, false);
        // The loaded URL is the page the tab's request checks are judged against.
        webView.getWebView().loadUrl(url);
        return new BrowserTab(activity, null, webView);
    }

    static void clickDialogButton(DialogAction action) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Relies on each dialog button carrying its DialogAction as its view tag.
        dialog.getWindow().getDecorView().findViewWithTag(action).performClick();
    }

    /** The main screen as the launcher starts it, its tab opening the page. */
    private WebView launch(String page) {
        // ACTION_MAIN as from the launcher, with the page passed in the url extra.
        controller = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", page)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled first so work posted during start has run. The web view is
        // reached through the current tab's controller.
        return ((KWebPage) controller.get().tabManager.getCurrentTab().controller.currentTab()).getWebView();
    }

    @Test
    public void adRequestsGetTheEmptyResponseAndTheCountIsStored() {
        assertTrue(AdblockEngine.loaded);
        WebView webView = launch("https://news.test/");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        AdblockManager manager = AdblockManager.getInstance();

        // host rules and a path rule of the bundled list
        assertEquals(manager.emptyResponse, client.shouldInterceptRequest(webView, "https://ads.example.com/banner.js"));
        assertEquals(manager.emptyResponse, client.shouldInterceptRequest(webView, "https://stats.g.doubleclick.net/pixel?id=1"));
        assertEquals(manager.emptyResponse, client.shouldInterceptRequest(webView, "https://news.test/adbanner/top.gif"));
        // A request matching no rule gets null, which leaves the web view to load it normally.
        assertNull(client.shouldInterceptRequest(webView, "https://news.test/style.css"));

        // The count is expected to be stored once the page finishes. Idling 3 s of looper time
        // runs posts delayed up to then.
        client.onPageFinished(webView, "https://news.test/");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // The expected 3 is one per blocked request above. A new AppSettings built on the context
        // reads the stored value.
        assertEquals(3, new AppSettings(activity).getAdBlockCount());
    }

    @Test
    public void whitelistedPagesAndTheSwitchOffPassEverything() {
        AdblockWhiteListActivity list = Robolectric.buildActivity(AdblockWhiteListActivity.class).setup().get();
        list.findViewById(R.id.done).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not a url");
        clickDialogButton(DialogAction.POSITIVE);
        // Invalid text leaves the dialog open with an error on its field.
        assertNotNull(dialog.getInputEditText().getError());
        dialog.getInputEditText().setText("https://friendly.example.org/");
        clickDialogButton(DialogAction.POSITIVE);
        // Only the URL's host is kept, not its scheme or path.
        assertEquals("friendly.example.org", ((AdblockWhitelist) BrowserDatabase.getInstance().getAdblockWhitelists().get(0)).getHost());
        assertEquals(1, list.adapter.getData().size());

        // The ad would be blocked elsewhere, but the page's host is whitelisted. This is checked
        // before the switch goes off, so only the whitelist can let it through.
        assertNull(tabShowing("https://friendly.example.org/page").shouldInterceptRequest("https://ads.example.com/banner.js"));

        Intent intent = new Intent(activity, AdblockSettingsActivity.class);
        AdblockSettingsActivity settings = Robolectric.buildActivity(AdblockSettingsActivity.class, intent).setup().get();
        // The click leaves the switch off and the stronger mode's row disabled.
        settings.adblockLayout.performClick();
        assertFalse(new AppSettings(activity).isAdBlock());
        assertFalse(settings.powerfulAdblockLayout.isEnabled());
        // With the switch off, even a page not on the whitelist passes.
        assertNull(tabShowing("https://news.example.org/").shouldInterceptRequest("https://ads.example.com/banner.js"));
    }

    @Test
    public void aHostThatOnlyEndsLikeAWhitelistedOneIsStillBlocked() {
        // Added straight through the manager, without the screen.
        AdblockManager.getInstance().add("https://friendly.example.org/");
        // unfriendly.example.org ends with the whitelisted text, yet the ad is expected to be
        // blocked, so the whole host has to match, not a string ending.
        assertEquals(AdblockManager.getInstance().emptyResponse,
                tabShowing("https://unfriendly.example.org/").shouldInterceptRequest("https://ads.example.com/banner.js"));
    }

    @Test
    public void theCountIsClearedAfterTheConfirm() {
        AppSettings stored = (AppSettings) WebSettingsManager.getInstance().getWebSettings();
        // Set through the shared settings object before the screen is built, so the screen shows
        // it on opening.
        stored.setAdBlockCount(7);
        AdblockSettingsActivity settings = Robolectric.buildActivity(AdblockSettingsActivity.class).setup().get();
        assertEquals("7", settings.adblockNumberView.getText().toString());
        // Clearing asks first, and only the positive button resets both the stored count and the
        // shown one.
        settings.clearButton.performClick();
        clickDialogButton(DialogAction.POSITIVE);
        assertEquals(0, new AppSettings(activity).getAdBlockCount());
        assertEquals("0", settings.adblockNumberView.getText().toString());
    }

    @Test
    public void adsMarkedOnTwoSitesAreListedUnderMarkedAdsWhereOneIsDeleted() {
        WebView webView = launch("https://news.example.org/");
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("PureBrowser");
        // The bridge object is fetched as the web view registered it. Each call stores one rule
        // for one host.
        bridge.markAdBlockRule("news.example.org", "div.banner");
        bridge.markAdBlockRule("shop.example.net", "div.popup");
        // markedAds is keyed by host.
        assertEquals("div.banner", AdblockManager.getInstance().markedAds.get("news.example.org").getRule());

        BrowserActivity main = controller.get();
        // Reaches the screen as a user would, through the bottom bar's menu and then the adblock
        // item.
        MainScreen.tap(main.bottombar.currentBottombar.findViewById(R.id.nav_menu));
        MainScreen.tapItem(main.popupMenu.popupMenu.recyclerView, R.id.popupmenu_adblock);
        AdblockSettingsActivity settings = startNext(main, AdblockSettingsActivity.class);
        settings.markAdLayout.performClick();
        AdblockMarkedActivity marked = startNext(settings, AdblockMarkedActivity.class);
        List<String> shown = shownHosts(marked);
        assertEquals(2, shown.size());
        assertTrue(shown.containsAll(Arrays.asList("news.example.org", "shop.example.net")));

        // Rows are picked by the order shownHosts read them in, so the delete goes to the row
        // showing that host.
        marked.recyclerView.getChildAt(shown.indexOf("shop.example.net")).findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("news.example.org"), shownHosts(marked));
        // The deletion is expected to reach the database as well as the list.
        List<AdblockMarkAd> stored = AppContainer.getInstance().getDatabase().getMarkAds();
        assertEquals(1, stored.size());
        assertEquals("news.example.org", stored.get(0).getHost());
    }

    /** The hosts of the rows the list shows. */
    private static List<String> shownHosts(AdblockMarkedActivity marked) {
        List<String> hosts = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, which covers both rows here.
        for (int i = 0; i < marked.recyclerView.getChildCount(); i++) {
            hosts.add(((TextView) marked.recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return hosts;
    }

    /** Starts the screen that the activity started last, as the manifest declares it. */
    private static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the manifest maps it to the
        // expected screen, not only that the class name was set.
        assertEquals(screen.getName(), from.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        // Idled so work posted during setup has run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}
