/*
 * Drives two overlay menus of a browser screen, a main popup menu and a secondary tools menu, each
 * hosted in a container view the caller supplies. Each menu view is built lazily on its first
 * show, refreshed from the current tab and the web settings on every show, and hidden by a tap on
 * its container or after most items run. Item clicks reach PopupMenuListener or ToolsMenuListener,
 * which act on the current tab, hide the menu and log an analytics event. Exit, theme changes and
 * find-in-page go out to the host through ControllerCallback, while page saving writes a file to
 * the storage save directory and records it as an offline page.
 */
package app.browser.menu;

import app.browser.main.bookmark.helper.BookmarkHelper;
import app.browser.main.core.AppEnvironment;
import app.tabs.page.BrowserTab;
import app.browser.main.service.AppServices;
import app.browser.main.service.prefs.AppPreferences;
import app.browser.main.service.prefs.ThemeUtils;
import app.browser.main.download.util.DownloadHelper;
import app.browser.main.download.util.FileUtils;
import app.browser.main.qrcode.QrCodeHelper;
import app.capture.screen.helper.ScreenshotHelper;
import app.browser.common.analytics.Analytics;
import app.browser.common.event.BrowserEvent;
import app.browser.support.permission.PermissionHelper;
import compat.theme.night.NightModeHelper;
import pdf.saver.WebPageSaver;

import app.image.FileNameUtils;
import app.image.ShareHelper;
import app.image.StoragePaths;
import app.image.ToastUtils;
import app.tabs.util.TabManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;
import com.calnevia.browser.plus.R;
import com.vs.browser.BrowserActivity;
import com.vs.browser.core.impl.settings.IWebSettings;
import com.vs.browser.database.OfflinePage;
import com.vs.browser.settings.CategorySettingsActivity;
import com.vs.browser.settings.SettingsActivity;
import com.vs.browser.settings.adblock.AdblockSettingsActivity;
import com.vs.browser.settings.theme.ThemeActivity;
import com.vs.browser.settings.useragent.UserAgentView;
import com.vs.browser.ui.popupmenu.PopupMenu;
import com.vs.browser.ui.popupmenu.ToolsMenu;

import java.io.File;

/**
 * Handles the browser's popup menu and tools menu, and the dialogs and
 * actions started from their items.
 */
public class BrowserMenuController {

    private final Context context;
    /**
     * The controller reads tabs only to find the current tab at the moment a menu is shown or an
     * item is clicked, so every action targets whichever tab is current at that time.
     */
    private final TabManager tabs;  // read-only shared
    private final AppPreferences appPreferences;
    private final IWebSettings webSettings;
    /**
     * The container is the full-screen layer around the menu, so a tap on it lands outside the
     * menu and dismisses it; it also anchors the save snackbars.
     */
    private final ViewGroup popupContainer;
    private final ViewGroup toolsContainer;
    private final ControllerCallback callback;

    /**
     * Stays null until the first showPopupMenu call, which creates it and adds it to
     * popupContainer.
     */
    private PopupMenu popupMenu;
    /**
     * Stays null until the first showToolsMenu call, which creates it and adds it to
     * toolsContainer.
     */
    private ToolsMenu toolsMenu;

    // Animations
    private Animation fadeInAnimation;
    /**
     * All four animation fields are loaded only inside the first showPopupMenu call and are then
     * reused by both menus.
     */
    private Animation enterAnimation;
    private Animation fadeOutAnimation;
    private Animation exitAnimation;

    /**
     * Receives the events this controller passes back to its host.
     */
    public interface ControllerCallback {
        /** The exit item of the popup menu was selected. */
        void onExit();
        /** A theme was picked in the theme dialog. */
        void onThemeChanged(boolean nightMode);
        /** The preference toggled by the full-screen item of the tools menu changed. */
        void onNightModeToggled(boolean nightMode);
        /** The find-in-page item of the tools menu was selected. */
        void onFindInPage();
    }

    /**
     * @param context        activity context
     * @param tabs           tab state (read-only shared)
     * @param popupContainer popup menu container view
     * @param toolsContainer tools menu container view
     * @param callback       observer for theme / exit / find events
     */
    public BrowserMenuController(
            Context context,
            TabManager tabs,
            ViewGroup popupContainer,
            ViewGroup toolsContainer,
            ControllerCallback callback) {
        this.context = context;
        this.tabs = tabs;
        // Preferences and web settings come from application-wide singletons at construction and
        // are held for the controller's lifetime, so changes made through them are seen by every
        // other user of those singletons.
        this.appPreferences = AppServices.getInstance().getPreferences();
        this.webSettings = AppEnvironment.getInstance().getWebSettings();
        this.popupContainer = popupContainer;
        this.toolsContainer = toolsContainer;
        this.callback = callback;

        // Dismiss menu on container tap
        View.OnClickListener containerClickListener = v -> onContainerClick(v);
        popupContainer.setOnClickListener(containerClickListener);
        toolsContainer.setOnClickListener(containerClickListener);
    }

    // ─── Menu Display ────────────────────────────────────────────────────────

    /** Shows the popup menu. */
    public void showPopupMenu() {
        // Lazy creation keeps the menu view, its listener and the animations from being built
        // until the menu is first needed; later calls reuse the same view.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(context);
            popupMenu.setOnItemClickListener(new PopupMenuListener());
            popupContainer.addView(popupMenu);
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_in);
            enterAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_enter);
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_out);
            exitAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_exit);
        }
        // State is recomputed on every show because the tab and settings may have changed while
        // the menu was hidden. With no current tab, desktop mode and full screen both read as
        // false.
        BrowserTab tab = tabs.getCurrentTab();
        final boolean desktopMode = tab != null ? tab.isDesktopMode() : false;
        final boolean fullScreen = tab != null ? tab.isFullScreen() : false;
        // Images count as blocked for any mode other than Default, so both BlockImageMobileNet and
        // BlockImage light the same menu state.
        final boolean imageBlocked = webSettings.getBlockImageMode()
                != IWebSettings.BlockImageMode.Default;
        popupMenu.updateState(desktopMode, appPreferences.isNightMode(),
                imageBlocked, fullScreen, webSettings.isIncognito(),
                appPreferences.isAutoNightMode());
        // Animations are started before the container becomes visible so that the first drawn
        // frame already belongs to the fade-in and enter animations.
        popupContainer.startAnimation(fadeInAnimation);
        popupMenu.startAnimation(enterAnimation);
        popupContainer.setVisibility(View.VISIBLE);
    }

    /** Hides the popup menu immediately or with animation. */
    public void hidePopupMenu(boolean animate) {
        // isShown is false when the container or any ancestor is not visible, and in that case the
        // call does nothing, so hiding an already hidden menu is harmless.
        if (popupContainer.isShown()) {
            if (animate) {
                popupMenu.startAnimation(exitAnimation);
                popupContainer.startAnimation(fadeOutAnimation);
            }
            // Visibility is set to GONE right after the animations start, whether or not animate
            // is true.
            popupContainer.setVisibility(View.GONE);
        }
    }

    /** Shows the tools menu. */
    public void showToolsMenu() {
        // Same lazy pattern as the popup menu, but no animations are loaded here; the fields
        // filled by showPopupMenu are used instead.
        if (toolsMenu == null) {
            toolsMenu = new ToolsMenu(context);
            toolsMenu.setOnItemClickListener(new ToolsMenuListener());
            toolsContainer.addView(toolsMenu);
        }
        BrowserTab tab = tabs.getCurrentTab();
        final boolean desktopMode = tab != null ? tab.isDesktopMode() : false;
        final boolean fullScreen = tab != null ? tab.isFullScreen() : false;
        final boolean imageBlocked = webSettings.getBlockImageMode()
                != IWebSettings.BlockImageMode.Default;
        toolsMenu.updateState(desktopMode, appPreferences.isNightMode(),
                imageBlocked, fullScreen, webSettings.isIncognito(),
                appPreferences.isAutoNightMode());
        toolsContainer.startAnimation(fadeInAnimation);
        toolsMenu.startAnimation(enterAnimation);
        toolsContainer.setVisibility(View.VISIBLE);
    }

    /** Hides the tools menu immediately or with animation. */
    public void hideToolsMenu(boolean animate) {
        if (toolsContainer.isShown()) {
            if (animate) {
                toolsMenu.startAnimation(exitAnimation);
                toolsContainer.startAnimation(fadeOutAnimation);
            }
            toolsContainer.setVisibility(View.GONE);
        }
    }

    // ─── State Queries ───────────────────────────────────────────────────────

    /** True when the tools menu is currently displayed. */
    public boolean isToolsMenuShown() {
        return toolsContainer.isShown();
    }

    /** True when the popup menu is currently displayed. */
    public boolean isPopupMenuShown() {
        return popupContainer.isShown();
    }

    // ─── Container Click ─────────────────────────────────────────────────────

    private void onContainerClick(View view) {
        if (view == popupContainer) {
            hidePopupMenu(true);
        } else if (view == toolsContainer) {
            hideToolsMenu(true);
        }
    }

    // ─── PDF Save ────────────────────────────────────────────────────────────

    private static String buildFileName(String title, String extension) {
        // If sanitizing throws, baseName keeps the raw title, so a failure still yields a name as
        // long as the title is not null.
        String baseName = title;
        try {
            baseName = FileNameUtils.sanitizeFileName(title);
        } catch (Exception x) {
            x.printStackTrace();
        }
        // A null name falls back to the current time in milliseconds, so a tab without a title
        // still gets a unique-looking name such as the millisecond count plus ".pdf".
        return baseName != null ? baseName + extension : (System.currentTimeMillis() + extension);
    }

    /** Saves the current page as PDF. */
    public final void savePdf() {
        BrowserTab tab = tabs.getCurrentTab();
        // Without a current tab, or without storage permission, the method returns silently and
        // nothing is saved or shown.
        if (tab == null) return;
        if (PermissionHelper.hasStoragePermission(context)) {
            // resolveFileName receives the save directory and the proposed name and returns the
            // name actually used; that returned name is reused below both for the path and for the
            // offline page record.
            final String pdfName = FileUtils.resolveFileName(
                    StoragePaths.getSaveDirectory(context),
                    buildFileName(tab.getTitle(), ".pdf"));
            // The path is a plain string join of directory and name; no separator is added here.
            final String path = StoragePaths.getSaveDirectory(context) + pdfName;
            // The tab captured in the callback is the one current when saving started, so the
            // recorded URL belongs to that page even if the user switches tabs before the save
            // finishes.
            WebPageSaver.savePage(context,
                    (android.webkit.WebView) tab.getWebView(),
                    path,
                    isSucceeded -> onPdfSaved(pdfName, path, tab, isSucceeded));
        }
    }

    private void onPdfSaved(String pdfFileName, String pdfFilePath,
                             BrowserTab tab, boolean isSucceeded) {
        // A failed save records nothing and shows no message.
        if (isSucceeded) {
            // The file size is read from disk when the callback runs, so the record holds the
            // length of the file as it exists at that moment.
            OfflinePage offlinePage = new OfflinePage(null, pdfFileName, pdfFilePath,
                    new File(pdfFilePath).length(), System.currentTimeMillis(),
                    tab.getUrl());
            AppServices.getInstance().getDatabase().addOfflinePage(offlinePage);
            // The snackbar is anchored to popupContainer; its action opens the download screen
            // through onPdfHintClick.
            Snackbar snackbar = Snackbar.make(popupContainer,
                    R.string.download_hint_file_has_saved,
                    Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.download_hint_click_view,
                    v -> onPdfHintClick(v));
            snackbar.show();
        }
    }

    private void onPdfHintClick(View view) {
        // Uses the same startDownload call as the popup menu's download item but with 2 in place
        // of 0 as the second argument, together with the current night-mode flag.
        DownloadHelper.startDownload(context,
                2, appPreferences.isNightMode());
    }

    // ─── MHT Save ────────────────────────────────────────────────────────────

    /** Saves the current page as an MHT archive. */
    public final void saveMht() {
        BrowserTab tab = tabs.getCurrentTab();
        if (tab == null) return;
        if (PermissionHelper.hasStoragePermission(context)) {
            final String mhtName = FileUtils.resolveFileName(
                    StoragePaths.getSaveDirectory(context),
                    buildFileName(tab.getTitle(), ".mht"));
            final String path = StoragePaths.getSaveDirectory(context) + mhtName;
            // saveAsMht reports its outcome as a string; onMhtSaved treats null as failure and any
            // other value as success.
            tab.saveAsMht(path, false, result -> onMhtSaved(mhtName, path, tab, result));
        }
    }

    private void onMhtSaved(String mhtFileName, String mhtFilePath,
                              BrowserTab tab, String result) {
        // The offline page is recorded only when result names a saved file. Its size is read from
        // disk now, and is 0 if no file exists at the path.
        if (result == null) return;
        OfflinePage offlinePage = new OfflinePage(null, mhtFileName, mhtFilePath,
                new File(mhtFilePath).length(), System.currentTimeMillis(),
                tab.getUrl());
        AppServices.getInstance().getDatabase().addOfflinePage(offlinePage);
        // The same snackbar and action as for PDF saves, anchored to popupContainer.
        Snackbar snackbar = Snackbar.make(popupContainer,
                R.string.download_hint_file_has_saved,
                Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.download_hint_click_view,
                v -> onMhtHintClick(v));
        snackbar.show();
    }

    private void onMhtHintClick(View view) {
        // Identical to onPdfHintClick, so both save types lead to the same download screen.
        DownloadHelper.startDownload(context,
                2, appPreferences.isNightMode());
    }

    // ─── Theme ───────────────────────────────────────────────────────────────

    /** Shows the theme selection dialog. */
    public final void showThemeDialog() {
        // The list entries come from a string array resource, and the preselected entry is the
        // stored theme index, so that array's order must match the indices ThemeUtils and
        // onThemeSelected expect.
        String[] themes = context.getResources().getStringArray(R.array.setting_ui_modes);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Dialogs here pick their dark or light theme from the stored night-mode flag at the time
        // they are built.
        builder.theme(appPreferences.isNightMode() ? Theme.DARK : Theme.LIGHT);
        builder.Oooo00o(R.string.menu_theme);
        builder.OooOo(R.string.cancel);
        builder.items(themes);
        builder.itemsCallbackSingleChoice(appPreferences.getThemeIndex(),
                (dialog, view, which, text) -> onThemeSelected(dialog, view, which, text));
        builder.show();
    }

    private boolean onThemeSelected(MaterialDialog dialog, View view,
                                     int which, CharSequence text) {
        // The index chosen in the dialog is stored as-is, and night mode is derived from it, so
        // the preference, the web settings and the host callback all receive the same flag.
        boolean isNightMode = ThemeUtils.isNightThemeIndex(context, which);
        appPreferences.setThemeIndex(which);
        appPreferences.setNightMode(isNightMode);
        webSettings.setNightMode(isNightMode);
        callback.onThemeChanged(isNightMode);
        // Only indices 0 to 2 update NightModeHelper; any other index leaves it unchanged although
        // the preferences above were still written.
        switch (which) {
            case 0:
                NightModeHelper.setThemeMode(-1);
                break;
            case 1:
                NightModeHelper.setThemeMode(1);
                break;
            case 2:
                NightModeHelper.setThemeMode(2);
                break;
        }
        return true;
    }

    // ─── User Agent Dialog ───────────────────────────────────────────────────

    /** Shows the user agent dialog. */
    protected final void showUserAgentDialog() {
        try {
            final UserAgentView uaView = new UserAgentView(context);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.theme(appPreferences.isNightMode() ? Theme.DARK : Theme.LIGHT);
            builder.customView(uaView, true);
            // The dialog is built before the listener is attached so that the listener can close
            // this same instance.
            final MaterialDialog dialog = builder.build();
            uaView.setListener(new UserAgentView.UserAgentSelectListener() {
                @Override
                public void onSelected() {
                    try {
                        // On a selection the dialog closes and the current tab, looked up again at
                        // that moment, is reloaded; any exception from these steps is swallowed
                        // and the dialog stays as it was.
                        dialog.dismiss();
                        BrowserTab tab = tabs.getCurrentTab();
                        if (tab != null) {
                            tab.reload();
                        }
                    } catch (Exception x) {}
                }
            });
            dialog.show();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    // ─── Night Mode ──────────────────────────────────────────────────────────

    private void toggleNightMode() {
        // Flips the auto night-mode preference rather than the plain night-mode flag, applies it
        // through the preferences, then reports the new value to the host.
        boolean autoNightMode = !appPreferences.isAutoNightMode();
        appPreferences.applyNightMode(autoNightMode);
        callback.onNightModeToggled(autoNightMode);
    }

    // ─── Incognito ───────────────────────────────────────────────────────────

    private void toggleIncognito() {
        // Flips incognito in the web settings first, so the toast and the activity event both
        // follow the new state.
        boolean incognito = !webSettings.isIncognito();
        webSettings.setIncognito(incognito);
        int resId = incognito ? R.string.hint_switch_incognito_mode
                : R.string.hint_switch_normal_mode;
        ToastUtils.showToast(context, resId, Toast.LENGTH_LONG);
        // The settings-changed event reaches the activity only when context is a BrowserActivity;
        // any other context just sees the toast.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).onSettingsChanged(
                    new BrowserEvent(261));
        }
    }

    // ─── Image Block Mode ────────────────────────────────────────────────────

    private void showImageModeDialog() {
        String[] modes = context.getResources().getStringArray(R.array.load_image_mode);
        IWebSettings.BlockImageMode imageBlockMode = webSettings.getBlockImageMode();
        // The current mode maps to a list position: BlockImageMobileNet to 0, BlockImage to 1, and
        // any other mode leaves 10 as the preselected index. From the popup menu this dialog opens
        // only in Default mode, so that path always passes 10.
        int selectedIndex = 10;
        if (imageBlockMode == IWebSettings.BlockImageMode.BlockImageMobileNet) {
            selectedIndex = 0;
        } else if (imageBlockMode == IWebSettings.BlockImageMode.BlockImage) {
            selectedIndex = 1;
        }
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.theme(appPreferences.isNightMode() ? Theme.DARK : Theme.LIGHT);
            builder.OooOo(R.string.cancel);
            builder.items(modes);
            builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view,
                                       int which, CharSequence text) {
                    // Position 0 sets BlockImageMobileNet and 1 sets BlockImage; any other
                    // position changes no setting.
                    switch (which) {
                        case 0:
                            webSettings.setBlockImageMode(
                                    IWebSettings.BlockImageMode.BlockImageMobileNet);
                            break;
                        case 1:
                            webSettings.setBlockImageMode(
                                    IWebSettings.BlockImageMode.BlockImage);
                            break;
                        default:
                            return false;
                    }
                    return false;
                }
            });
            builder.build().show();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    // ─── Settings ────────────────────────────────────────────────────────────

    private void openSettings() {
        // Reached from the tools menu's clear-data item, so that item opens the general settings
        // screen.
        SettingsActivity.start(context, appPreferences);
    }

    // ─── Popup Menu Listener ─────────────────────────────────────────────────

    public class PopupMenuListener implements MenuItemListener {
        @Override
        public void onItemSelected(int itemId) {
            String analyticsAction = null;
            // With no current tab the method returns before the switch, so the menu stays open and
            // no event is logged.
            BrowserTab tab = tabs.getCurrentTab();
            if (tab == null) return;
            switch (itemId) {
                case R.id.popupmenu_adblock:
                    AdblockSettingsActivity.start(context, appPreferences.isNightMode());
                    // Items that open another screen or menu hide the popup without animation,
                    // while items that stay on the page hide it with animation.
                    hidePopupMenu(true);
                    analyticsAction = "adblock";
                    break;

                case R.id.popupmenu_add_bookmark:
                    BookmarkHelper.addBookmark(context, tab.getTitle(),
                            tab.getUrl(), tab.getFavicon());
                    hidePopupMenu(true);
                    analyticsAction = "add_bookmark";
                    break;

                case R.id.popupmenu_refresh:
                    tab.reload();
                    hidePopupMenu(true);
                    analyticsAction = "refresh";
                    break;

                case R.id.popupmenu_share: {
                    try {
                        // If sharing throws, the popup stays open and analyticsAction stays null,
                        // so no event is logged.
                        ShareHelper.shareLink(context, tab.getTitle(), tab.getUrl(),
                                context.getString(R.string.share_link_chooser_title));
                        hidePopupMenu(true);
                        analyticsAction = "share";
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    break;
                }

                case R.id.popupmenu_download:
                    DownloadHelper.startDownload(context,
                            0, appPreferences.isNightMode());
                    hidePopupMenu(false);
                    analyticsAction = "download";
                    break;

                case R.id.popupmenu_bookmark_history:
                    BookmarkHelper.openBookmarks(context);
                    hidePopupMenu(false);
                    analyticsAction = "bookmark_history";
                    break;

                case R.id.popupmenu_more_tools:
                    // The tools menu is shown before the popup hides so the two switch without a
                    // gap; the popup hides without animation.
                    showToolsMenu();
                    hidePopupMenu(false);
                    analyticsAction = "more_tools";
                    break;

                case R.id.popupmenu_save_webpage:
                    saveMht();
                    hidePopupMenu(true);
                    analyticsAction = "save_webpage";
                    break;

                case R.id.popupmenu_nightmode:
                    showThemeDialog();
                    hidePopupMenu(true);
                    analyticsAction = "night_mode";
                    break;

                case R.id.popupmenu_no_picture:
                    IWebSettings.BlockImageMode blockImageMode
                            = webSettings.getBlockImageMode();
                    // The item toggles: in Default mode it opens the dialog to choose a blocking
                    // mode, and in either blocking mode it resets straight to Default without a
                    // dialog.
                    if (blockImageMode == IWebSettings.BlockImageMode.Default) {
                        showImageModeDialog();
                    } else {
                        webSettings.setBlockImageMode(IWebSettings.BlockImageMode.Default);
                    }
                    hidePopupMenu(true);
                    analyticsAction = "no_picture";
                    break;

                case R.id.popupmenu_exit:
                    callback.onExit();
                    hidePopupMenu(true);
                    analyticsAction = "exit";
                    break;

                case R.id.popupmenu_settings:
                    CategorySettingsActivity.start(context);
                    hidePopupMenu(false);
                    analyticsAction = "settings";
                    break;

                // Unknown ids only hide the menu; because analyticsAction stays null, no event is
                // logged.
                default:
                    hidePopupMenu(true);
                    break;
            }
            // The event is logged after the action and the hide, and only for items that set an
            // action name.
            if (analyticsAction != null) {
                Analytics.logEvent("popupmenu", analyticsAction);
            }
        }
    }

    // ─── Tools Menu Listener ─────────────────────────────────────────────────

    public class ToolsMenuListener implements MenuItemListener {
        @Override
        public void onItemSelected(int itemId) {
            String analyticsAction = null;
            BrowserTab tab = tabs.getCurrentTab();
            // As in the popup listener, a missing current tab leaves the tools menu open and logs
            // nothing.
            if (tab == null) return;
            switch (itemId) {
                case R.id.popupmenu_full_screen:
                    // This item calls toggleNightMode, so it flips the auto night-mode preference
                    // and reports it through onNightModeToggled, as the callback's documentation
                    // describes.
                    toggleNightMode();
                    hideToolsMenu(true);
                    analyticsAction = "full_screen";
                    break;

                case R.id.popupmenu_save_webpage_pdf:
                    savePdf();
                    hideToolsMenu(true);
                    analyticsAction = "save_pdf";
                    break;

                case R.id.popupmenu_incognito_mode:
                    toggleIncognito();
                    hideToolsMenu(true);
                    analyticsAction = "incognito_mode";
                    break;

                case R.id.popupmenu_theme:
                    ThemeActivity.start(context, appPreferences.isNightMode());
                    hideToolsMenu(true);
                    analyticsAction = "theme";
                    break;

                case R.id.popupmenu_desktop_site: {
                    // The flipped desktop flag goes to the tab together with the negation of its
                    // current full-screen flag.
                    boolean desktopMode = !tab.isDesktopMode();
                    tab.setDesktopMode(!tab.isFullScreen(), desktopMode);
                    hideToolsMenu(true);
                    analyticsAction = "desktop_site";
                    break;
                }

                case R.id.popupmenu_screen_capture:
                    // The cast requires the controller's context to be an Activity; any other
                    // context throws ClassCastException here.
                    ScreenshotHelper.captureScreen((Activity) context);
                    hideToolsMenu(false);
                    analyticsAction = "screenshot";
                    break;

                case R.id.popupmenu_translate:
                    // The translation URL comes from TranslateHelper and is loaded into the
                    // current tab, replacing the page shown.
                    final String translateUrl =
                            TranslateHelper.buildTranslateUrl(context);
                    tab.loadUrl(translateUrl, true);
                    hideToolsMenu(true);
                    analyticsAction = "translate";
                    break;

                case R.id.popupmenu_ua_switch:
                    showUserAgentDialog();
                    hideToolsMenu(true);
                    analyticsAction = "switch_ua";
                    break;

                case R.id.popupmenu_clear_data:
                    openSettings();
                    hideToolsMenu(true);
                    analyticsAction = "clear_data";
                    break;

                case R.id.popupmenu_page_find:
                    callback.onFindInPage();
                    hideToolsMenu(true);
                    analyticsAction = "find_in_page";
                    break;

                case R.id.popupmenu_qrcode:
                    // As with screen capture, this cast requires the context to be an Activity.
                    QrCodeHelper.showQrCode((Activity) context);
                    hideToolsMenu(true);
                    analyticsAction = "qrcode";
                    break;

                default:
                    hideToolsMenu(true);
                    break;
            }
            // Tools-menu events are logged under their own category, separate from the popup
            // menu's.
            if (analyticsAction != null) {
                Analytics.logEvent("toolsmenu", analyticsAction);
            }
        }
    }
}
