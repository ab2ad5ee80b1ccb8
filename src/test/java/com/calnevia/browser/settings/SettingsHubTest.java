/*
 * Tests the menu's settings screen and the browser settings screen. startAnew restarts the
 * application, then binds the shared AppSettings to the WebSettings of a standalone web view, so
 * each change can be seen reaching a page. Dialog choices are made by tag: pickItem clicks the
 * entry whose view carries its index, and pickAndConfirm also presses OK for lists that report
 * only then. Rows that open screens are checked by popping the next started intent.
 */
package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.settings.about.AboutActivity;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.browser.settings.font.FontSettingActivity;
import com.calnevia.browser.settings.useragent.UserAgentActivity;
import com.calnevia.browser.settings.websiteconfig.WebsiteSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adblock.AdblockManager;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.webview.SystemWebView;

/**
 * The all-in-one settings screen that the main menu opens and the browser settings screen: rows
 * open their screens, dialogs store their choice, and the page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    private Activity activity;
    /**
     * A standalone web view whose settings follow the stored ones through the binding made in
     * startAnew.
     */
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
        // Bound after onCreate, so it attaches to the settings object that start created.
        AppSettings.getInstance().attachSettings(page.getSettings(), null);
    }

    private static void pickItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewWithTag compares with equals, so the boxed index matches an Integer tag.
        dialog.getWindow().getDecorView().findViewWithTag(index).performClick();
    }

    /** Lists with an OK button report the choice when it is pressed. */
    private static void pickAndConfirm(int index) {
        pickItem(index);
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
    }

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenusSettingsScreenStoresItsRowsAndResets() {
        // Started through its own helper with the app's settings, then built from the intent that
        // helper sends.
        SettingsActivity.start(activity, AppContainer.getInstance().getSettings());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();

        screen.fontSizeRow.performClick();
        pickAndConfirm(3);
        // The fourth size is 150 % text zoom, labelled "Large".
        assertEquals(150, page.getWebView().getSettings().getTextZoom());
        assertEquals("Large", screen.fontSizeValue.getText().toString());

        screen.loadImagesRow.performClick();
        // Each row click changes one setting, and the page's WebSettings are expected to follow at
        // once.
        assertTrue(page.getWebView().getSettings().getBlockNetworkImage());
        screen.overviewRow.performClick();
        assertFalse(page.getWebView().getSettings().getLoadWithOverviewMode());
        screen.javaScriptRow.performClick();
        assertFalse(page.getWebView().getSettings().getJavaScriptEnabled());
        screen.wideViewRow.performClick();
        assertFalse(page.getWebView().getSettings().getUseWideViewPort());

        screen.mixedContentRow.performClick();
        pickAndConfirm(0);
        assertEquals(0, new AppSettings(activity).getMixedContentMode());
        screen.bottomBarRow.performClick();
        pickAndConfirm(1);
        // The second entry stores mode 2, so the entry's index and the stored value differ.
        assertEquals(2, AppContainer.getInstance().getSettings().getBottomBarMode());
        screen.rotationRow.performClick();
        pickAndConfirm(2);
        // For rotation, the third entry stores 2.
        assertEquals(2, AppContainer.getInstance().getSettings().getRotation());

        screen.aboutRow.performClick();
        assertEquals(AboutActivity.class.getName(), next(screen));
        screen.userAgentRow.performClick();
        assertEquals(UserAgentActivity.class.getName(), next(screen));

        screen.resetButton.performClick();
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        // After the confirm the defaults are back: block-image mode is Default, overview mode is
        // on and rotation is 0.
        assertEquals(AppSettings.BlockImageMode.Default, new AppSettings(activity).getBlockImageMode());
        assertTrue(new AppSettings(activity).isLoadWithOverviewMode());
        assertEquals(0, AppContainer.getInstance().getSettings().getRotation());
    }

    @Test
    public void browserSettingsRowsOpenTheirScreensAndStoreTheirChoices() {
        BrowserSettingsActivity screen = Robolectric.buildActivity(BrowserSettingsActivity.class).setup().get();
        screen.fontSizeLayout.performClick();
        assertEquals(FontSettingActivity.class.getName(), next(screen));
        screen.webSettingsLayout.performClick();
        assertEquals(WebsiteSettingsActivity.class.getName(), next(screen));

        screen.rotationLayout.performClick();
        // No OK press is needed: this list reports the choice on the click itself.
        pickItem(1);
        assertEquals(1, AppContainer.getInstance().getSettings().getRotation());

        // The toggle is checked against the value before the click, so the test holds whatever the
        // default is.
        boolean slideBack = AppContainer.getInstance().getSettings().isSlideBack();
        screen.slideBackLayout.performClick();
        assertEquals(!slideBack, AppContainer.getInstance().getSettings().isSlideBack());
    }
}
