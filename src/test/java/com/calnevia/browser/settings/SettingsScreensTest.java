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
import com.calnevia.browser.settings.homepage.HomePageSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
    private Activity activity;
    private SystemWebView page;

    @Before
    public void startAnew() throws Exception {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        AdblockTest.waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new SystemWebView(activity, false);
        AppSettings.getInstance().attachSettings(page.getSettings(), null);
    }

    private static void pickItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(index).performClick();
    }

    @Test
    public void fontSizeIsPreviewedThenStoredAndZoomsTheOpenPage() {
        ActivityController<FontSettingActivity> controller = Robolectric.buildActivity(FontSettingActivity.class).setup();
        FontSettingActivity screen = controller.get();
        assertEquals("100%", screen.seekBarAmount.getText().toString());
        float before = screen.previewText.getTextSize();
        screen.seekBar.requestFocus();
        screen.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("110%", screen.seekBarAmount.getText().toString());
        assertTrue(screen.previewText.getTextSize() > before);
        screen.forceZoomLayout.performClick();
        controller.pause();
        assertEquals(110, new AppSettings(activity).getTextSize());
        assertTrue(new AppSettings(activity).isForceZoom());
        assertEquals(110, page.getWebView().getSettings().getTextZoom());
    }

    @Test
    public void advancedSwitchesReachTheStoreAndJavaScriptTheOpenPage() {
        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        assertTrue(page.getWebView().getSettings().getJavaScriptEnabled());
        screen.javaScriptLayout.performClick();
        assertFalse(new AppSettings(activity).isJavaScriptEnabled());
        assertFalse(page.getWebView().getSettings().getJavaScriptEnabled());

        screen.openThirdAppLayout.performClick();
        assertFalse(new AppSettings(activity).isThirdApp());
        boolean cache = new AppSettings(activity).isWebViewCache();
        screen.superCacheLayout.performClick();
        assertEquals(!cache, new AppSettings(activity).isWebViewCache());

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
}
