package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.core.db.AdblockWhitelist;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.adblock.AdblockSettingsActivity;
import com.calnevia.browser.settings.adblock.AdblockWhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import app.adblock.AdblockManager;
import app.browser.media.BrowserTab;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.executor.ExecutorHolder;
import app.webview.SystemWebView;

/**
 * Ad blocking from the application's start: the rules copied from the raw files into the native
 * matcher, requests of a page checked by its tab, the count stored, the whitelist and the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdblockTest {
    private Activity activity;

    @Before
    public void startAnew() throws Exception {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        AdblockEngine.loaded = false;
        RuntimeEnvironment.getApplication().onCreate();
        waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The application starts the engine and reads the caches on the background pool. */
    static void waitForBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor executor = ExecutorHolder.getInstance().getExecutor();
        for (int i = 0; i < 500 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    private BrowserTab tabShowing(String url) {
        SystemWebView webView = new SystemWebView(activity, false);
        webView.getWebView().loadUrl(url);
        return new BrowserTab(activity, null, webView);
    }

    static void clickDialogButton(DialogAction action) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(action).performClick();
    }

    @Test
    public void adRequestsGetTheEmptyResponseAndTheCountIsStored() {
        assertTrue(AdblockEngine.loaded);
        BrowserTab tab = tabShowing("https://news.example.org/");
        AdblockManager manager = AdblockManager.getInstance();

        assertEquals(manager.emptyResponse, tab.shouldInterceptRequest("https://ads.example.com/banner.js"));
        assertEquals(manager.emptyResponse, tab.shouldInterceptRequest("https://stats.g.doubleclick.net/pixel?id=1"));
        assertNull(tab.shouldInterceptRequest("https://news.example.org/style.css"));

        manager.scheduleReport(tab.browserSettings, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, new AppSettings(activity).getAdBlockCount());
    }

    @Test
    public void whitelistedPagesAndTheSwitchOffPassEverything() {
        AdblockWhiteListActivity list = Robolectric.buildActivity(AdblockWhiteListActivity.class).setup().get();
        list.findViewById(R.id.done).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not a url");
        clickDialogButton(DialogAction.POSITIVE);
        assertNotNull(dialog.getInputEditText().getError());
        dialog.getInputEditText().setText("https://friendly.example.org/");
        clickDialogButton(DialogAction.POSITIVE);
        assertEquals("friendly.example.org", ((AdblockWhitelist) BrowserDatabase.getInstance().getAdblockWhitelists().get(0)).getHost());
        assertEquals(1, list.adapter.getData().size());

        assertNull(tabShowing("https://friendly.example.org/page").shouldInterceptRequest("https://ads.example.com/banner.js"));

        Intent intent = new Intent(activity, AdblockSettingsActivity.class);
        AdblockSettingsActivity settings = Robolectric.buildActivity(AdblockSettingsActivity.class, intent).setup().get();
        settings.adblockLayout.performClick();
        assertFalse(new AppSettings(activity).isAdBlock());
        assertFalse(settings.powerfulAdblockLayout.isEnabled());
        assertNull(tabShowing("https://news.example.org/").shouldInterceptRequest("https://ads.example.com/banner.js"));
    }

    @Test
    public void theCountIsClearedAfterTheConfirm() {
        AppSettings stored = (AppSettings) WebSettingsManager.getInstance().getWebSettings();
        stored.setAdBlockCount(7);
        AdblockSettingsActivity settings = Robolectric.buildActivity(AdblockSettingsActivity.class).setup().get();
        assertEquals("7", settings.adblockNumberView.getText().toString());
        settings.clearButton.performClick();
        clickDialogButton(DialogAction.POSITIVE);
        assertEquals(0, new AppSettings(activity).getAdBlockCount());
        assertEquals("0", settings.adblockNumberView.getText().toString());
    }

    @Test
    public void anAdMarkedOnAPageIsStoredForItsHost() {
        BrowserTab tab = tabShowing("https://news.example.org/");
        tab.browserJs.markAdBlockRule("news.example.org", "div.banner");
        assertEquals("div.banner", AppContainer.getInstance().getDatabase().getMarkAds().get(0).getRule());
        assertEquals("div.banner", AdblockManager.getInstance().markedAds.get("news.example.org").getRule());
    }
}
