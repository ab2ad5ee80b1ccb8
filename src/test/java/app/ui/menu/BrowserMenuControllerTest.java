/*
 * Opens the bottom bar's popup menu, and from it the tools menu, as a user does through tap and
 * tapItem, then checks each item's effect. Effects are read from the started activity's intent,
 * the WebView's shadow (reload count, last URL, user agent), the settings held by AppContainer and
 * WebSettingsManager, the database and the files in the offline directory. Before each test
 * storage is reported mounted and the shadow's request log and page text are reset, so saved pages
 * contain "An example page". Dialogs that items open are answered through pickInDialog, which
 * finds a row by its exact text and clicks the nearest ancestor with a click listener.
 */
package app.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calnevia.browser.MainScreen.tapItem;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.analytics.AnalyticsEventsTest;
import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.DensityUtils;
import app.util.StoragePaths;

/**
 * The main screen's popup and tools menus, opened from the bottom bar as the user does: they sit at
 * the bottom, back closes them, and each item, tapped in its menu, reaches its result: a screen
 * started, the page shared, reloaded, saved or translated, a setting stored and applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class BrowserMenuControllerTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    BrowserActivity activity;
    Tab2 tab;
    /**
     * activity.popupMenu holds both menus: popupMenu and toolsMenu.
     */
    BrowserMenuController controller;

    @Before
    public void openAPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.rootPath = null;
        EngineWebViewShadow.requests.clear();
        // The shadow writes this text into the MHT and PDF files it saves, which the save tests
        // look for.
        EngineWebViewShadow.pageText = "An example page";
        activity = screen.launch();
        tab = screen.openPage("https://page.example/a");
        controller = activity.popupMenu;
    }

    private WebView webView() {
        return (WebView) tab.getContentView();
    }

    /** Taps the bottom bar's menu button. */
    private void openMenu() {
        MainScreen.tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_menu));
    }

    /** Opens the popup menu from the bottom bar and taps the item there, or in the tools menu. */
    private void tap(int itemId, boolean tools) {
        openMenu();
        if (tools) {
            // The tools menu is reached only through the popup's more-tools row, which also closes
            // the popup.
            tapItem(controller.popupMenu.recyclerView, R.id.popupmenu_more_tools);
            tapItem(controller.toolsMenu.recyclerView, itemId);
        } else {
            tapItem(controller.popupMenu.recyclerView, itemId);
        }
    }

    private String nextScreen() {
        // getNextStartedActivity takes the oldest intent not yet read, so each call sees the
        // screen started by the latest tap; when nothing was started it returns null and
        // getComponent fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Taps the row showing the text in the latest dialog. */
    private static void pickInDialog(String text) {
        MainScreen.idle();
        // The text is the assertion message, so a failure names the row that was not found.
        assertTrue(text, pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static boolean pick(View view, String text) {
        // equals, not contains: a row whose label only contains the text is not picked, unlike in
        // showsText.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The row that takes the tap: the text itself or the nearest parent with a listener.
            View row = view;
            // Climbs while the view has no click listener and its parent is a View; at the top of
            // the tree the climb stops and that view is clicked even without a listener.
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            return true;
        }
        // Depth-first, children in order; the first match is clicked and ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pick(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsText(View view, String text) {
        // contains, so a hint embedded in a longer line of text still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void assertAtTheBottom(View menu) {
        // Both the gap and the height are given in dp and converted with DensityUtils.dp2px, so
        // the check holds at the test display's density: left edge one gap in, bottom edge one gap
        // above the parent's bottom.
        int gap = DensityUtils.dp2px(activity, 8f);
        assertEquals(gap, menu.getLeft());
        assertEquals(((View) menu.getParent()).getHeight() - gap, menu.getBottom());
        assertEquals(DensityUtils.dp2px(activity, 230f), menu.getHeight());
    }

    @Test
    public void menusOpenAtTheBottomAndBackClosesThem() {
        openMenu();
        assertTrue(controller.isPopupShown());
        assertAtTheBottom(controller.popupMenu);
        // Back closes the popup and is used up by it.
        activity.onBackPressed();
        assertFalse(controller.isPopupShown());

        openMenu();
        tapItem(controller.popupMenu.recyclerView, R.id.popupmenu_more_tools);
        // Opening the tools menu hides the popup, so only one menu is shown at a time.
        assertFalse(controller.isPopupShown());
        assertTrue(controller.isToolsShown());
        assertAtTheBottom(controller.toolsMenu);
        activity.onBackPressed();
        assertFalse(controller.isToolsShown());
        // Back is used up by the tools menu, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensItsScreens() {
        tap(R.id.popupmenu_bookmark_history, false);
        assertEquals("com.calnevia.browser.bookmark.bookmarkhistory.BookmarkHistoryActivity", nextScreen());
        tap(R.id.popupmenu_download, false);
        assertEquals("com.calnevia.browser.downloadprovider.DownloadManagerActivity", nextScreen());
        tap(R.id.popupmenu_adblock, false);
        assertEquals("com.calnevia.browser.settings.adblock.AdblockSettingsActivity", nextScreen());
        // Settings is reached through findViewById on the popup view rather than through tapItem
        // on its list.
        MainScreen.tap(controller.popupMenu.findViewById(R.id.popupmenu_settings));
        assertEquals("com.calnevia.browser.settings.CategorySettingsActivity", nextScreen());
        tap(R.id.popupmenu_theme, true);
        assertEquals("com.calnevia.browser.settings.theme.ThemeActivity", nextScreen());
        tap(R.id.popupmenu_screen_capture, true);
        assertEquals("com.calnevia.browser.screenshot.CaptureWindow", nextScreen());
        // Clear data starts the general settings screen.
        tap(R.id.popupmenu_clear_data, true);
        assertEquals("com.calnevia.browser.settings.SettingsActivity", nextScreen());
    }

    @Test
    public void sharesThePage() {
        tap(R.id.popupmenu_share, false);
        // Sharing wraps a send intent in a chooser; the send intent's text carries the page URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://page.example/a"));
        assertTrue(AnalyticsEventsTest.logged("popupmenu", "popupmenu", "share"));
    }

    @Test
    public void refreshReloadsTheTab() {
        tap(R.id.popupmenu_refresh, false);
        // Refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
        assertTrue(AnalyticsEventsTest.logged("popupmenu", "popupmenu", "refresh"));
    }

    @Test
    public void savesThePageAsMht() throws Exception {
        tap(R.id.popupmenu_save_webpage, false);
        // The first stored row names the written file and the page URL.
        OfflinePage row = AppContainer.getInstance().getDatabase().getOfflinePages().get(0);
        File saved = new File(row.getFilePath());
        // The file sits directly in the offline directory, ends in .mht and holds the page text
        // the shadow's saveWebArchive wrote.
        assertEquals(new File(StoragePaths.getOfflineDir(activity)), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mht"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("An example page"));
        assertEquals("https://page.example/a", row.getUrl());
        // The saved hint is looked for anywhere in the window's view tree.
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.download_hint_file_has_saved)));
    }

    @Test
    public void aFailedSaveRecordsNoPage() throws Exception {
        File offline = new File(StoragePaths.getOfflineDir(activity));
        // The offline directory is replaced by a plain file of the same name; both steps must
        // succeed. Writing the archive under it then throws in the shadow, which passes null to
        // the callback.
        assertTrue(offline.delete() && offline.createNewFile());
        tap(R.id.popupmenu_save_webpage, false);
        // A null path from the archive callback stores no row.
        assertTrue(AppContainer.getInstance().getDatabase().getOfflinePages().isEmpty());
    }

    @Test
    public void savesThePageAsPdf() throws Exception {
        // The PDF goes through the shadow's print adapter: a one-page layout, then onWrite writes
        // text that starts with %PDF.
        tap(R.id.popupmenu_save_webpage_pdf, true);
        OfflinePage row = AppContainer.getInstance().getDatabase().getOfflinePages().get(0);
        File saved = new File(row.getFilePath());
        assertEquals(new File(StoragePaths.getOfflineDir(activity)), saved.getParentFile());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("%PDF"));
        assertEquals("https://page.example/a", row.getUrl());
    }

    @Test
    public void nightModeDialogStoresAndAppliesTheMode() {
        tap(R.id.popupmenu_nightmode, false);
        // The row at index 2 of setting_ui_modes is picked; the stored mode 2 turns night mode on
        // both in settings and in AppCompatDelegate.
        pickInDialog(activity.getResources().getStringArray(R.array.setting_ui_modes)[2]);
        assertEquals(2, AppContainer.getInstance().getSettings().getUiMode());
        assertTrue(AppContainer.getInstance().getSettings().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The toolbar's background is checked as a plain colour against the night toolbar colour.
        assertEquals(activity.getColor(R.color.toolbar_bg_night), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
    }

    @Test
    public void imageModeDialogBlocksImagesAndTheItemRestoresThem() {
        IWebSettings webSettings = WebSettingsManager.getInstance().getWebSettings();
        tap(R.id.popupmenu_no_picture, false);
        // The row at index 1 of load_image_mode is picked, which sets BlockImage.
        pickInDialog(activity.getResources().getStringArray(R.array.load_image_mode)[1]);
        assertEquals(IWebSettings.BlockImageMode.BlockImage, webSettings.getBlockImageMode());
        // With images blocked, a second tap on the item restores Default with no dialog to answer.
        tap(R.id.popupmenu_no_picture, false);
        assertEquals(IWebSettings.BlockImageMode.Default, webSettings.getBlockImageMode());
    }

    @Test
    public void exitFinishesTheScreen() {
        openMenu();
        MainScreen.tap(controller.popupMenu.findViewById(R.id.popupmenu_exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void desktopSiteSwitchesTheUserAgentAndReloads() {
        // The agent is read before the switch so the change can be seen; the switch also reloads
        // once.
        String mobile = webView().getSettings().getUserAgentString();
        tap(R.id.popupmenu_desktop_site, true);
        assertNotEquals(mobile, webView().getSettings().getUserAgentString());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }

    @Test
    public void incognitoTogglesTheSetting() {
        tap(R.id.popupmenu_incognito_mode, true);
        assertTrue(WebSettingsManager.getInstance().getWebSettings().isIncognitoMode());
        assertEquals(activity.getString(R.string.hint_switch_incognito_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void translateLoadsTheTranslatorWithThePage() {
        tap(R.id.popupmenu_translate, true);
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://translate.google.com/translate?"));
        assertTrue(url, url.contains("u=https%3A%2F%2Fpage.example%2Fa"));
    }

    @Test
    public void fullscreenTogglesTheSettingAndTheWindow() {
        tap(R.id.popupmenu_full_screen, true);
        assertTrue(AppContainer.getInstance().getSettings().isFullscreen());
        // The setting is stored and the window's FLAG_FULLSCREEN bit is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void addsABookmark() {
        tap(R.id.popupmenu_add_bookmark, false);
        // The bookmark dialog's add row stores the page, which isBookmarked then finds by URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_addto_bookmark_layout).performClick();
        assertTrue(BrowserDatabase.getInstance().isBookmarked("https://page.example/a"));
    }

    @Test
    public void userAgentSwitchStoresTheAgentAndReloads() {
        tap(R.id.popupmenu_ua_switch, true);
        // The iPhone row stores agent value 1 and reloads the page once.
        pickInDialog(activity.getString(R.string.setting_ua_title_iphone));
        assertEquals(1, WebSettingsManager.getInstance().getWebSettings().getUserAgent());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }
}
