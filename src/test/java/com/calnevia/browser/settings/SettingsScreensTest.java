/*
 * Drives the font, advanced, home page, privacy and about settings screens under Robolectric and
 * checks each change in two places. The first is the stored value, read back through a fresh
 * AppSettings built on the host activity. The second, where the setting reaches pages, is the
 * WebSettings of a SystemWebView whose settings were attached to the shared AppSettings before the
 * screen opened. startAnew gives every test the same starting state by clearing the singletons and
 * running the application's onCreate again. List dialogs are answered through pickItem, which
 * clicks by item index in the newest dialog.
 */
package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.settings.advenced.AdvancedSettingsActivity;
import com.calnevia.browser.settings.font.FontSettingActivity;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.settings.about.AboutActivity;
import com.calnevia.browser.settings.homepage.HomePageSettingActivity;
import com.calnevia.browser.settings.privacy.PrivacySettingsActivity;
import com.calnevia.browser.BrowserActivityTest;

import android.content.Intent;
import android.webkit.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import app.adblock.AdblockManager;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.webview.SystemWebView;

/**
 * Each general settings screen changes a row, the value is stored, and where the browser reads
 * it, an open page's WebView follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Host activity: it builds the page and is the context for every fresh AppSettings read-back.
     */
    private Activity activity;
    /**
     * An open page registered with AppSettings in startAnew; asserting on its WebSettings shows
     * whether a change made on a screen reaches pages that are already open.
     */
    private SystemWebView page;

    @Before
    public void startAnew() throws Exception {
        // Nulling the singletons before onCreate runs again keeps a test from reusing the objects
        // and values an earlier test left behind.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        // Lets the background work that onCreate set off finish before any screen is driven.
        AdblockTest.waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new SystemWebView(activity, false);
        // Attaching after the reset ties the page to the fresh AppSettings; the assertions on page
        // settings in the tests depend on this link.
        AppSettings.getInstance().attachSettings(page.getSettings(), null);
    }

    /**
     * Clicks the view in the newest dialog whose tag equals the boxed Integer index. If the latest
     * dialog has no view with that tag, findViewWithTag returns null and the click throws a
     * NullPointerException.
     */
    private static void pickItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(index).performClick();
    }

    @Test
    public void fontSizeIsPreviewedThenStoredAndZoomsTheOpenPage() {
        // One DPAD_RIGHT press moves the bar from 100% to 110%, so a step is ten points. The
        // preview text grows at once, before anything is read from the store.
        ActivityController<FontSettingActivity> controller = Robolectric.buildActivity(FontSettingActivity.class).setup();
        FontSettingActivity screen = controller.get();
        assertEquals("100%", screen.seekBarAmount.getText().toString());
        float before = screen.previewText.getTextSize();
        screen.seekBar.requestFocus();
        screen.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("110%", screen.seekBarAmount.getText().toString());
        assertTrue(screen.previewText.getTextSize() > before);
        screen.forceZoomLayout.performClick();
        // Pausing leaves the screen; the stored text size, force zoom and the open page's text
        // zoom are only read after this step.
        controller.pause();
        assertEquals(110, new AppSettings(activity).getTextSize());
        assertTrue(new AppSettings(activity).isForceZoom());
        assertEquals(110, page.getWebView().getSettings().getTextZoom());
    }

    @Test
    public void advancedSwitchesReachTheStoreAndJavaScriptTheOpenPage() {
        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // JavaScript starts on, so a single click on its row is expected to turn it off both in
        // the store and on the open page.
        assertTrue(page.getWebView().getSettings().getJavaScriptEnabled());
        screen.javaScriptLayout.performClick();
        assertFalse(new AppSettings(activity).isJavaScriptEnabled());
        assertFalse(page.getWebView().getSettings().getJavaScriptEnabled());

        // The third-app row is asserted off after one click. The cache row's starting value is
        // read first because only its flip is checked.
        screen.openThirdAppLayout.performClick();
        assertFalse(new AppSettings(activity).isThirdApp());
        boolean cache = new AppSettings(activity).isWebViewCache();
        screen.superCacheLayout.performClick();
        assertEquals(!cache, new AppSettings(activity).isWebViewCache());

        // The location and SSL rows open list dialogs, and the picked index is what gets stored (2
        // and 1 here). For SSL, index 1 also shows the allow string in the row.
        screen.accessLocationLayout.performClick();
        pickItem(2);
        assertEquals(2, new AppSettings(activity).getAccessLocation());
        screen.sslWarningLayout.performClick();
        pickItem(1);
        assertEquals(1, new AppSettings(activity).getSslWarning());
        assertEquals(screen.getString(com.calnevia.browser.plus.R.string.allow), screen.sslWarningValue.getText().toString());
    }

    @Test
    public void homePageUrlIsValidatedAndStored() {
        HomePageSettingActivity screen = Robolectric.buildActivity(HomePageSettingActivity.class).setup().get();
        // Only the flip of the logo setting is checked, so its starting value is read first. The
        // most-visit card is expected to go from on to off.
        boolean logo = AppContainer.getInstance().getSettings().isHomePageLogo();
        screen.homepageLogoLayout.performClick();
        assertEquals(!logo, AppContainer.getInstance().getSettings().isHomePageLogo());
        screen.mostVisitLayout.performClick();
        assertFalse(AppContainer.getInstance().getSettings().isCardMostVisit());

        screen.customHomepageLayout.performClick();
        pickItem(1);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("not a url");
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        assertNotNull(input.getInputEditText().getError());
        assertEquals("v://newtab/", new AppSettings(activity).getHomepageUrl());
        input.getInputEditText().setText("https://start.example.org/");
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        assertEquals("https://start.example.org/", new AppSettings(activity).getHomepageUrl());
        assertEquals("https://start.example.org/", screen.customHomepageValue.getText().toString());
    }

    @Test
    public void privacyTogglesAreStoredAndTheChosenDataIsCleared() {
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        assertTrue(page.getWebView().getSettings().getUseWideViewPort());
        // The first toggle turns the wide view port off in the store and on the open page. The
        // second turns JavaScript off on the page. The sixth turns on clearing history on exit.
        screen.firstToggleRow.performClick();
        assertFalse(new AppSettings(activity).isUseWideViewPort());
        assertFalse(page.getWebView().getSettings().getUseWideViewPort());
        screen.secondToggleRow.performClick();
        assertFalse(page.getWebView().getSettings().getJavaScriptEnabled());
        screen.sixthToggleRow.performClick();
        assertTrue(AppContainer.getInstance().getSettings().isClearHistoryOnExit());

        // Seeds a plain visited row, a second row with its boolean true (the one later found
        // bookmarked), a location permission and a cookie, so the clear dialog's effect on each
        // can be told apart.
        BrowserDatabase db = BrowserDatabase.getInstance();
        db.insertBookmark(new Bookmark(null, "Visited", "https://visited.example.org/", 1, 1L, 1L, false, null, 0L, 0, 0, 0, null, null, 0));
        db.insertBookmark(new Bookmark(null, "Kept", "https://kept.example.org/", 1, 1L, 1L, true, null, 0L, 0, 0, 0, null, null, 0));
        db.setGeolocationPermission("https://maps.example.org", true);
        CookieManager.getInstance().setCookie("https://visited.example.org/", "id=1");

        screen.dialogRow.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicking every index checked by default clears it first, so the selection ends as
        // exactly 0, 3 and 5; that is why three selections are stored.
        for (Integer checked : dialog.getSelectedIndices()) {
            pickItem(checked);
        }
        pickItem(0);
        pickItem(3);
        pickItem(5);
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);

        // History is emptied while the bookmarked row stays; the permission reads 0 and the cookie
        // reads null.
        assertTrue(db.getHistory().isEmpty());
        assertTrue(db.isBookmarked("https://kept.example.org/"));
        assertEquals(0, db.getGeolocationPermission("https://maps.example.org"));
        assertEquals(null, CookieManager.getInstance().getCookie("https://visited.example.org/"));
        assertEquals(3, AppContainer.getInstance().getSettings().getClearDataSelects().length);
    }

    @Test
    public void aboutLinksOpenAsIntents() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each link starts an activity whose intent is passed through BrowserActivityTest.resolved
        // before its action and data are read. The action is the package name plus
        // ".intent.action.OPENURL". After the second link the about screen is finishing.
        screen.privacyPolicyLayout.performClick();
        Intent opened = BrowserActivityTest.resolved(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getPackageName() + ".intent.action.OPENURL", opened.getAction());
        assertEquals("https://site.example/privacy/privacy.html", opened.getDataString());
        screen.telegramLayout.performClick();
        assertEquals("https://t.me/ExampleChannel", BrowserActivityTest.resolved(shadowOf(screen).getNextStartedActivity()).getDataString());
        assertTrue(screen.isFinishing());
    }
}
