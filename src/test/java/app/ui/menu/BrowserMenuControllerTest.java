package app.ui.menu;

import org.robolectric.shadows.ShadowEnvironment;
import android.os.Environment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEventsTest;
import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.StoragePaths;

/**
 * Each item of the popup and tools menus, tapped in the menu, reaches its result: a screen started,
 * the page shared, reloaded, saved or translated, a setting stored, or the host told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class BrowserMenuControllerTest {

    MenuHostActivity activity;
    Tab2 tab;
    BrowserMenuController controller;
    final List<String> told = new ArrayList<>();

    @Before
    public void startAnew() throws Exception {
        // Activities that earlier tests left open stay in AppCompat's list; a night-mode change
        // would recreate them too.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.rootPath = null;
        RuntimeEnvironment.getApplication().onCreate();
        EngineWebViewShadow.requests.clear();
        EngineWebViewShadow.pageText = "An example page";
        activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        tab = activity.tabModel.openTab("https://page.example/a", TabModel.TabLaunchType.FROM_LINK, null, false);
        controller = new BrowserMenuController(activity, activity.tabModel, activity.popupContainer,
                activity.toolsContainer, new BrowserMenuController.MenuCallback() {
            @Override
            public void onThemeChanged(boolean nightMode) {
                told.add("theme:" + nightMode);
            }

            @Override
            public void onNightModeToggled(boolean nightMode) {
                told.add("fullscreen:" + nightMode);
            }

            @Override
            public void onPageFind() {
                told.add("find");
            }

            @Override
            public void onExit() {
                told.add("exit");
            }
        });
    }

    private WebView webView() {
        return (WebView) tab.getContentView();
    }

    /** Taps the row of the item in the popup menu, or in the tools menu when tools is true. */
    private void tap(int itemId, boolean tools) {
        controller.showPopupMenu();
        if (tools) {
            tapRow(controller.popupMenu.recyclerView, R.id.popupmenu_more_tools);
            tapRow(controller.toolsMenu.recyclerView, itemId);
        } else {
            tapRow(controller.popupMenu.recyclerView, itemId);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(RecyclerView list, int itemId) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Integer.valueOf(itemId).equals(row.getTag())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + itemId);
    }

    private String nextScreen() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Taps the row showing the text in the latest dialog. */
    private static void pickInDialog(String text) {
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        assertTrue(text, pick(content, text));
    }

    private static boolean pick(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The row that takes the tap: the text itself or the nearest parent with a listener.
            View row = view;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            return true;
        }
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

    @Test
    public void opensItsScreens() {
        tap(R.id.popupmenu_bookmark_history, false);
        assertEquals("com.calnevia.browser.bookmark.bookmarkhistory.BookmarkHistoryActivity", nextScreen());
        tap(R.id.popupmenu_download, false);
        assertEquals("com.calnevia.browser.downloadprovider.DownloadManagerActivity", nextScreen());
        tap(R.id.popupmenu_adblock, false);
        assertEquals("com.calnevia.browser.settings.adblock.AdblockSettingsActivity", nextScreen());
        controller.showPopupMenu();
        controller.popupMenu.findViewById(R.id.popupmenu_settings).performClick();
        assertEquals("com.calnevia.browser.settings.CategorySettingsActivity", nextScreen());
        tap(R.id.popupmenu_theme, true);
        assertEquals("com.calnevia.browser.settings.theme.ThemeActivity", nextScreen());
        tap(R.id.popupmenu_screen_capture, true);
        assertEquals("com.calnevia.browser.screenshot.CaptureWindow", nextScreen());
        tap(R.id.popupmenu_clear_data, true);
        assertEquals("com.calnevia.browser.settings.SettingsActivity", nextScreen());
    }

    @Test
    public void sharesThePage() {
        tap(R.id.popupmenu_share, false);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://page.example/a"));
        assertTrue(AnalyticsEventsTest.logged("popupmenu", "popupmenu", "share"));
    }

    @Test
    public void refreshReloadsTheTab() {
        tap(R.id.popupmenu_refresh, false);
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
        assertTrue(AnalyticsEventsTest.logged("popupmenu", "popupmenu", "refresh"));
    }

    @Test
    public void savesThePageAsMht() throws Exception {
        tap(R.id.popupmenu_save_webpage, false);
        OfflinePage row = AppContainer.getInstance().getDatabase().getOfflinePages().get(0);
        File saved = new File(row.getFilePath());
        assertEquals(new File(StoragePaths.getOfflineDir(activity)), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mht"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("An example page"));
        assertEquals("https://page.example/a", row.getUrl());
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.download_hint_file_has_saved)));
    }

    @Test
    public void savesThePageAsPdf() throws Exception {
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
        pickInDialog(activity.getResources().getStringArray(R.array.setting_ui_modes)[2]);
        assertEquals(2, AppContainer.getInstance().getSettings().getUiMode());
        assertTrue(AppContainer.getInstance().getSettings().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("theme:true", told.get(0));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void imageModeDialogBlocksImagesAndTheItemRestoresThem() {
        IWebSettings webSettings = WebSettingsManager.getInstance().getWebSettings();
        tap(R.id.popupmenu_no_picture, false);
        pickInDialog(activity.getResources().getStringArray(R.array.load_image_mode)[1]);
        assertEquals(IWebSettings.BlockImageMode.BlockImage, webSettings.getBlockImageMode());
        tap(R.id.popupmenu_no_picture, false);
        assertEquals(IWebSettings.BlockImageMode.Default, webSettings.getBlockImageMode());
    }

    @Test
    public void exitAndFindAreHandedToTheHost() {
        controller.showPopupMenu();
        controller.popupMenu.findViewById(R.id.popupmenu_exit).performClick();
        tap(R.id.popupmenu_page_find, true);
        assertEquals("exit", told.get(0));
        assertEquals("find", told.get(1));
    }

    @Test
    public void desktopSiteSwitchesTheUserAgentAndReloads() {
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
    public void fullscreenTogglesTheSettingAndTellsTheHost() {
        tap(R.id.popupmenu_full_screen, true);
        assertTrue(AppContainer.getInstance().getSettings().isFullscreen());
        assertEquals("fullscreen:true", told.get(0));
    }

    @Test
    public void addsABookmark() {
        tap(R.id.popupmenu_add_bookmark, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_addto_bookmark_layout).performClick();
        assertTrue(BrowserDatabase.getInstance().isBookmarked("https://page.example/a"));
    }

    @Test
    public void userAgentSwitchStoresTheAgentAndReloads() {
        tap(R.id.popupmenu_ua_switch, true);
        ShadowLooper.idleMainLooper();
        pickInDialog(activity.getString(R.string.setting_ua_title_iphone));
        assertEquals(1, WebSettingsManager.getInstance().getWebSettings().getUserAgent());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }
}
