/*
 * Drives two overlay menus, a main popup and a tools menu, each shown in its own container view.
 * Each menu is built lazily on first show and refilled on every show from the current tab and the
 * shared theme and web settings. Tapping a container hides its menu. Item taps are logged by
 * resource name and sent to actions: settings screens, fullscreen, incognito and image toggles,
 * choice dialogs, and saving the page as PDF or MHT into the offline folder with a database
 * record. Theme, fullscreen, find and exit events go back to the host through MenuCallback.
 */
package app.ui.menu;

import app.pdf.PdfExporter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;
import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.CategorySettingsActivity;
import com.calnevia.browser.settings.SettingsActivity;
import com.calnevia.browser.settings.adblock.AdblockSettingsActivity;
import com.calnevia.browser.settings.theme.ThemeActivity;
import com.calnevia.browser.settings.useragent.UserAgentView;
import com.calnevia.browser.ui.popupmenu.PopupMenu;
import com.calnevia.browser.ui.popupmenu.ToolsMenu;

import java.io.File;

import app.analytics.AppInitializer;
import app.bookmark.BookmarkActions;
import app.browser.tabs.Tab2;
import app.capture.ScreenCapture;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.download2.DownloadFiles;
import app.download2.DownloadLauncher;
import app.event.TaggedMessage;
import app.permission.PermissionHelper;
import app.qrcode.QrScanLauncher;
import app.theme.SettingsSource;
import app.theme.UiModeUtils;
import app.util.FileUtils;
import app.util.ShareHelper;
import app.util.StoragePaths;
import app.util.ToastCompat;

public class BrowserMenuController {

    /**
     * Host hooks. For theme and fullscreen, the new value is already written to settings when the
     * hook runs.
     */
    public interface MenuCallback {
        void onThemeChanged(boolean nightMode);
        void onFullscreenToggled(boolean fullscreen);
        void onPageFind();
        void onExit();
    }

    public final Context context;
    public final TabModel2 tabModel;
    public final ViewGroup popupContainer;
    public final ViewGroup toolsContainer;
    public final MenuCallback menuCallback;

    /**
     * Stays null until the first showPopupMenu builds it, just as toolsMenu stays null until the
     * first showToolsMenu.
     */
    public PopupMenu popupMenu;
    public ToolsMenu toolsMenu;
    /**
     * All four animations are loaded together on the first showPopupMenu. The tools menu reuses
     * them and loads none of its own.
     */
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation enterAnimation;
    public Animation exitAnimation;

    /**
     * Both settings objects come from app-wide singletons, read once in the constructor and shared
     * by every menu action.
     */
    public final SettingsSource themeSettings;
    public final IWebSettings webSettings;

    public BrowserMenuController(Context context, TabModel2 tabModel,
                                 ViewGroup popupContainer, ViewGroup toolsContainer,
                                 MenuCallback menuCallback) {
        this.context = context;
        this.tabModel = tabModel;
        this.popupContainer = popupContainer;
        this.toolsContainer = toolsContainer;
        this.menuCallback = menuCallback;
        this.themeSettings = AppContainer.getInstance().getSettings();
        this.webSettings = WebSettingsManager.getInstance().getWebSettings();

        // One handler serves both containers and tells them apart by identity in onContainerClick.
        View.OnClickListener containerClick = this::onContainerClick;
        popupContainer.setOnClickListener(containerClick);
        toolsContainer.setOnClickListener(containerClick);
    }

    /**
     * On first call this builds the menu, wires its listener, adds it to the container once and
     * loads the animations. Later calls reuse that same view.
     */
    public void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(context);
            popupMenu.setOnItemClickListener(new PopupMenuItemListener());
            popupContainer.addView(popupMenu);

            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_in);
            enterAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_enter);
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_out);
            exitAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_exit);
        }

        // With no current tab, the menu is refreshed as neither a new tab page nor in desktop mode.
        boolean newTabPage = false;
        boolean desktopMode = false;
        Tab2 currentTab = tabModel.getCurrentTab();
        if (currentTab != null) {
            newTabPage = currentTab.isNewTabPage();
            desktopMode = currentTab.isDesktopMode();
        }
        // Any mode other than Default counts as pictures blocked, so BlockImage and
        // BlockImageMobileNet both give true.
        boolean isPic = webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default;
        // The menu is refreshed on every show, so it reflects settings changed since it was last
        // open.
        popupMenu.updateMenu(newTabPage, themeSettings.isNightMode(),
                isPic, desktopMode, webSettings.isIncognitoMode(),
                themeSettings.isFullscreen());
        // The container fades in while the menu view itself plays the enter animation.
        popupContainer.startAnimation(fadeInAnimation);
        popupMenu.startAnimation(enterAnimation);
        popupContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as showPopupMenu, but it plays fadeInAnimation and enterAnimation, which only the
     * first showPopupMenu loads.
     */
    public void showToolsMenu() {
        if (toolsMenu == null) {
            toolsMenu = new ToolsMenu(context);
            toolsMenu.setOnItemClickListener(new ToolsMenuItemListener());
            toolsContainer.addView(toolsMenu);
        }

        boolean newTabPage = false;
        boolean desktopMode = false;
        Tab2 currentTab = tabModel.getCurrentTab();
        if (currentTab != null) {
            newTabPage = currentTab.isNewTabPage();
            desktopMode = currentTab.isDesktopMode();
        }
        boolean isPic = webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default;
        toolsMenu.updateMenu(newTabPage, themeSettings.isNightMode(),
                isPic, desktopMode, webSettings.isIncognitoMode(),
                themeSettings.isFullscreen());
        toolsContainer.startAnimation(fadeInAnimation);
        toolsMenu.startAnimation(enterAnimation);
        toolsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Guarded by isShown, so a call while the container is not on screen does nothing. With
     * animate false the container goes GONE at once with no exit animation.
     */
    public void hidePopupMenu(boolean animate) {
        if (popupContainer.isShown()) {
            if (animate) {
                popupMenu.startAnimation(exitAnimation);
                popupContainer.startAnimation(fadeOutAnimation);
                popupContainer.setVisibility(View.GONE);
            } else {
                popupContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tools counterpart of hidePopupMenu, with the same isShown guard.
     */
    public void hideToolsMenu(boolean animate) {
        if (toolsContainer.isShown()) {
            if (animate) {
                toolsMenu.startAnimation(exitAnimation);
                toolsContainer.startAnimation(fadeOutAnimation);
                toolsContainer.setVisibility(View.GONE);
            } else {
                toolsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View.isShown is also false when an ancestor is hidden, not only after hideToolsMenu.
     */
    public boolean isToolsShown() {
        return toolsContainer.isShown();
    }

    public boolean isPopupShown() {
        return popupContainer.isShown();
    }

    // --- Helpers ---

    public final void onContainerClick(View v) {
        // Compares by identity with the two containers, and a click from any other view is
        // ignored.
        if (v == popupContainer) {
            hidePopupMenu(true);
        } else if (v == toolsContainer) {
            hideToolsMenu(true);
        }
    }

    /**
     * While there is no current tab, a tap does nothing, not even hide the menu. Otherwise the tap
     * is logged under its item name, and every branch ends by hiding the tools menu, animated
     * except after screen capture.
     */
    public class ToolsMenuItemListener implements PopupItemClickListener {

        @Override
        public void onItemClick(int itemId) {
            Tab2 currentTab = tabModel.getCurrentTab();
            if (currentTab == null) return;
            AppInitializer.logEventParam("toolsmenu", itemName(itemId));

            switch (itemId) {
                case R.id.popupmenu_clear_data:
                    SettingsActivity.start(context, themeSettings);
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_desktop_site:
                    // The second argument is true unless the tab shows the new tab page.
                    boolean ua = !currentTab.isNewTabPage();
                    currentTab.setDesktopMode(!currentTab.isDesktopMode(), ua);
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_full_screen:
                    toggleFullscreen();
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_incognito_mode:
                    toggleIncognito();
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_page_find:
                    menuCallback.onPageFind();
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_qrcode:
                    // The cast needs the controller to be built with an Activity context, or it
                    // throws ClassCastException. The same holds for screen capture.
                    QrScanLauncher.launchScanner((Activity) context);
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_save_webpage_pdf:
                    savePdf();
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_screen_capture:
                    ScreenCapture.startCaptureActivity((Activity) context);
                    hideToolsMenu(false);
                    break;
                case R.id.popupmenu_theme:
                    ThemeActivity.start(context, themeSettings.isNightMode());
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_translate:
                    // The translate URL is loaded into the current tab instead of a new one.
                    currentTab.loadUrlDefault(TranslateHelper.getTranslateUrl(context));
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_ua_switch:
                    showUserAgentDialog();
                    hideToolsMenu(true);
                    break;
                default:
                    hideToolsMenu(true);
                    break;
            }
        }
    }

    /**
     * Uses the same no-tab guard and logging as the tools listener. Branches that open another
     * screen or the tools menu hide the popup without animation.
     */
    public class PopupMenuItemListener implements PopupItemClickListener {

        @Override
        public void onItemClick(int itemId) {
            Tab2 currentTab = tabModel.getCurrentTab();
            if (currentTab == null) return;
            AppInitializer.logEventParam("popupmenu", itemName(itemId));

            switch (itemId) {
                case R.id.popupmenu_adblock:
                    AdblockSettingsActivity.start(context, themeSettings.isNightMode());
                    hideToolsMenu(true);
                    break;
                case R.id.popupmenu_add_bookmark:
                    BookmarkActions.showQuickAddBookmark(context, currentTab.getOriginalUrl(),
                            currentTab.getTitle(), currentTab.getFavicon());
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_bookmark_history:
                    BookmarkActions.openBookmarkHistory(context);
                    hidePopupMenu(false);
                    break;
                case R.id.popupmenu_download:
                    DownloadLauncher.startDownloadManagerPage(context,
                            0, themeSettings.isNightMode());
                    hidePopupMenu(false);
                    break;
                case R.id.popupmenu_exit:
                    menuCallback.onExit();
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_more_tools:
                    // The tools menu is shown first and the popup is then hidden without
                    // animation, so the two menus swap in place.
                    showToolsMenu();
                    hidePopupMenu(false);
                    break;
                case R.id.popupmenu_nightmode:
                    showThemeDialog();
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_no_picture:
                    // Works as a toggle. With images loading normally, a dialog lets the user pick
                    // a block mode, and with any block mode on, one tap restores Default without a
                    // dialog.
                    if (webSettings.getBlockImageMode() == IWebSettings.BlockImageMode.Default) {
                        showImageLoadDialog();
                    } else {
                        webSettings.setBlockImageMode(IWebSettings.BlockImageMode.Default);
                    }
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_refresh:
                    currentTab.reload();
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_save_webpage:
                    saveMht();
                    hidePopupMenu(true);
                    break;
                case R.id.popupmenu_settings:
                    CategorySettingsActivity.start(context);
                    hidePopupMenu(false);
                    break;
                case R.id.popupmenu_share:
                    try {
                        ShareHelper.share(context, currentTab.getTitle(),
                                currentTab.getOriginalUrl(),
                                context.getString(R.string.share_link_chooser_title));
                        // The hide call sits inside the try, so the popup stays open if sharing
                        // throws.
                        hidePopupMenu(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    hidePopupMenu(true);
                    break;
            }
        }
    }

    /**
     * The setting is saved before the host is told, so the host also finds the new value in
     * themeSettings.
     */
    public final void toggleFullscreen() {
        boolean fullscreen = !themeSettings.isFullscreen();
        themeSettings.setFullscreen(fullscreen);
        menuCallback.onFullscreenToggled(fullscreen);
    }

    public final void toggleIncognito() {
        boolean incognitoMode = webSettings.isIncognitoMode();
        webSettings.setIncognitoMode(!incognitoMode);
        // The hint follows the new state: if incognito was off it is now on and the incognito hint
        // shows, and the reverse gives the normal-mode hint.
        int resId = (!incognitoMode) ? R.string.hint_switch_incognito_mode
                : R.string.hint_switch_normal_mode;
        ToastCompat.showToastRes(context, resId, Toast.LENGTH_LONG);

        // Only a BrowserActivity host gets the settings-changed message, and any other context
        // gets just the toast.
        if (context instanceof BrowserActivity) {
            // Notify the activity that the incognito setting changed
            ((BrowserActivity) context).onSettingsChanged(new TaggedMessage(261));
        }
    }

    /**
     * Offers the load-image modes as a single-choice list with the current mode preselected.
     * Picking row 0 sets BlockImageMobileNet, row 1 sets BlockImage, and any other row leaves the
     * setting unchanged. Errors while building or showing the dialog are printed and swallowed.
     */
    public final void showImageLoadDialog() {
        Resources res = context.getResources();
        String[] blockImageModeMenu = res.getStringArray(R.array.load_image_mode);
        int selectedIndex;
        IWebSettings.BlockImageMode blockImageMode = webSettings.getBlockImageMode();
        if (blockImageMode == IWebSettings.BlockImageMode.BlockImageMobileNet) {
            selectedIndex = 0;
        } else if (blockImageMode == IWebSettings.BlockImageMode.BlockImage) {
            selectedIndex = 1;
        } else {
            selectedIndex = 10;
        }
        try {
            new MaterialDialog.Builder(context)
                    .theme(themeSettings.isNightMode() ? Theme.DARK : Theme.LIGHT)
                    .negativeText(R.string.cancel)
                    .items(blockImageModeMenu)
                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            if (i == 0) {
                                webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImageMobileNet);
                            } else if (i == 1) {
                                webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImage);
                            }
                            return false;
                        }
                    }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves only when the storage permission check passes, and otherwise returns without saving.
     * The sanitized title plus ".pdf" is made unique in the offline folder, then appended directly
     * to that folder's path string. The tab's content view must be a WebView for the cast to
     * succeed. The export result arrives later in onPdfSaved.
     */
    public final void savePdf() {
        Tab2 currentTab = tabModel.getCurrentTab();
        if (currentTab == null) return;

        if (PermissionHelper.checkStoragePermission(context)) {
            String fileName = DownloadFiles.makeUniqueFileName(StoragePaths.getOfflineDir(context),
                    buildFileName(currentTab.getTitle(), ".pdf"));

            String filePath = StoragePaths.getOfflineDir(context) + fileName;
            PdfExporter.exportPdf(context,
                    (WebView) currentTab.getContentView(), filePath,
                    isSuccess -> onPdfSaved(fileName, filePath, currentTab, isSuccess));
        }
    }

    /**
     * The tab captured at save time supplies the URL, so the record stays correct even if the user
     * switched tabs meanwhile. The file size is read from disk after export. On failure nothing is
     * recorded and no snackbar shows.
     */
    public final void onPdfSaved(String fileName, String filePath, Tab2 currentTab, boolean isResultSuccess) {
        if (isResultSuccess) {
            OfflinePage offlinePage = new OfflinePage(null, fileName, filePath,
                    new File(filePath).length(), System.currentTimeMillis(),
                    currentTab.getOriginalUrl());
            AppContainer.getInstance().getDatabase().insertOfflinePage(offlinePage);
            Snackbar snackbar = Snackbar.make(popupContainer,
                    R.string.download_hint_file_has_saved, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.download_hint_click_view, this::onPdfSnackbarClick);
            snackbar.show();
        }
    }

    /**
     * Opens the same download manager page as the MHT snackbar action.
     */
    public final void onPdfSnackbarClick(View v) {
        DownloadLauncher.startDownloadManagerPage(context, 2,
                themeSettings.isNightMode());
    }

    /**
     * MHT counterpart of savePdf, with the same permission check and naming. The page is written
     * by the tab's own web-archive save.
     */
    public final void saveMht() {
        Tab2 currentTab = tabModel.getCurrentTab();
        if (currentTab == null) return;

        if (PermissionHelper.checkStoragePermission(context)) {
            String fileName = DownloadFiles.makeUniqueFileName(StoragePaths.getOfflineDir(context),
                    buildFileName(currentTab.getTitle(), ".mht"));

            String filePath = StoragePaths.getOfflineDir(context) + fileName;
            // The callback's result string is passed on; a null result means nothing was saved.
            currentTab.saveWebArchive(filePath, false,
                    result -> onMhtSaved(fileName, filePath, currentTab, (String) result));
        }
    }

    /**
     * Builds the same OfflinePage record and snackbar as onPdfSaved, once a non-null result shows
     * a file was written.
     */
    public final void onMhtSaved(String fileName, String filePath, Tab2 currentTab, String result) {
        if (result == null) return;
        OfflinePage offlinePage = new OfflinePage(null, fileName, filePath,
                new File(filePath).length(), System.currentTimeMillis(),
                currentTab.getOriginalUrl());
        AppContainer.getInstance().getDatabase().insertOfflinePage(offlinePage);
        Snackbar snackbar = Snackbar.make(popupContainer,
                R.string.download_hint_file_has_saved, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.download_hint_click_view, this::onMhtSnackbarClick);
        snackbar.show();
    }

    public final void onMhtSnackbarClick(View v) {
        DownloadLauncher.startDownloadManagerPage(context, 2,
                themeSettings.isNightMode());
    }

    /**
     * The stored UI-mode index picks the preselected row, and a choice goes to
     * onNightModeSelected. Unlike the other dialogs here, this one is not wrapped in a try.
     */
    public final void showThemeDialog() {
        Resources res = context.getResources();
        String[] uiModeNames = res.getStringArray(R.array.setting_ui_modes);

        new MaterialDialog.Builder(context)
                .theme(themeSettings.isNightMode() ? Theme.DARK : Theme.LIGHT)
                .title(R.string.menu_theme)
                .negativeText(R.string.cancel)
                .items(uiModeNames)
                .itemsCallbackSingleChoice(themeSettings.getUiMode(),
                        (dialog, itemView, position, value) -> onNightModeSelected(dialog, itemView, position, value))
                .show();
    }

    /**
     * The row position is both the stored UI mode and the input to UiModeUtils for night mode.
     * Settings are written before onThemeChanged, so the host reads the new values.
     */
    public final boolean onNightModeSelected(MaterialDialog dialog, View itemView,
                                             int position, CharSequence value) {
        boolean isNightMode = UiModeUtils.isNightModeFor(context, position);
        themeSettings.setUiMode(position);
        themeSettings.setNightMode(isNightMode);

        webSettings.setNightMode(isNightMode);
        menuCallback.onThemeChanged(isNightMode);

        // Rows 0, 1 and 2 map to AppCompatDelegate's follow-system (-1), never-night (1) and
        // always-night (2) modes. Any higher row updates the stored mode but leaves the default
        // night mode as it was.
        if (position == 0) {
            AppCompatDelegate.setDefaultNightMode(-1);
        } else if (position == 1) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else if (position == 2) {
            AppCompatDelegate.setDefaultNightMode(2);
        }
        return true;
    }

    public final void openSettings() {
        // Opens the same screen as the tools menu's clear-data item.
        SettingsActivity.start(context, themeSettings);
    }

    public final void showUserAgentDialog() {
        try {
            UserAgentView uaSwitchView = new UserAgentView(context);
            // The dialog is built before the listener is set, so the listener can close it. After
            // a user agent is set, the current tab, if any, reloads and fetches the page again
            // with the new agent. Errors inside the listener are ignored.
            final MaterialDialog userAgentDialog = new MaterialDialog.Builder(context)
                    .theme(themeSettings.isNightMode() ? Theme.DARK : Theme.LIGHT)
                    .customView(uaSwitchView, true)
                    .build();
            uaSwitchView.setListener(new UserAgentView.UserAgentListener() {
                @Override
                public void onUserAgentSet() {
                    try {
                        userAgentDialog.dismiss();
                        Tab2 currentTab = tabModel.getCurrentTab();
                        if (currentTab != null) {
                            currentTab.reload();
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            });
            userAgentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name a menu item is logged under: its id's name without the "popupmenu_" prefix, for
     * example "refresh".
     */
    public final String itemName(int itemId) {
        return context.getResources().getResourceEntryName(itemId).replace("popupmenu_", "");
    }

    /**
     * If sanitizing throws, the raw title is kept. If the title ends up null, the current time in
     * milliseconds becomes the name. For example, a title that sanitizes to "News" with ".pdf"
     * gives "News.pdf", and a null title with ".mht" gives that millisecond count followed by
     * ".mht".
     */
    public static String buildFileName(String title, String ext) {
        try {
            title = FileUtils.sanitizeFileName(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (title == null) {
            title = System.currentTimeMillis() + ext;
        } else {
            title = title + ext;
        }
        return title;
    }
}
