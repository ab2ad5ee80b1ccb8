/*
 * Drives the browser's two overlay menus, a main popup menu and a secondary tools menu, each
 * hosted in its own container view. Showing a menu builds it on first use, refreshes its toggles
 * from the current tab and the shared theme and web settings, then animates it in. Tapping the
 * container, or choosing most items, hides it again, with or without the exit animation. Item
 * clicks arrive through the two inner listener classes, which run the chosen action, often through
 * the dialog, save and toggle methods here, and then log most items to analytics. Effects that
 * belong to the host, such as theme changes, find-in-page and exit, are handed back through the
 * Callback interface.
 */
package app.ui.menu;

import app.browser.common.analytics.Analytics;
import app.browser.common.event.SettingsChangeEvent;
import app.browser.common.util.FileNameSanitizer;
import app.browser.common.util.ShareHelper;
import app.browser.common.util.StoragePaths;
import app.browser.common.util.ToastHelper;
import app.browser.main.bookmark.util.BookmarkHelper;
import app.browser.main.config.AppContainer;
import app.browser.main.config.theme.ThemeSettings;
import app.browser.main.config.theme.ThemeUtils;
import app.browser.main.core.CoreContainer;
import app.browser.main.core.tab.manager.TabManager;
import app.browser.main.core.tab.web.WebTab;
import app.browser.main.download.util.DownloadHelper;
import app.browser.main.download.util.FileNameHelper;
import app.browser.main.qrcode.util.QrCodeHelper;
import app.browser.main.screenshot.util.ScreenshotHelper;
import app.browser.system.permission.PermissionChecker;
import lib.compat.night.NightModeManager;
import print.pdf.PdfSaver;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;
import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.IWebSettings;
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

public class PageMenuController
{
    public final Context context;
    public final TabManager tabManager;
    public final ViewGroup popupMenuContainer;
    public final ViewGroup toolsMenuContainer;
    public final ThemeSettings themeSettings;
    public final IWebSettings webSettings;
    public final Callback callback;
    /**
     * Null until showPopupMenu first runs; after that it is created once and reused.
     */
    public PopupMenu popupMenu;
    /**
     * Null until showToolsMenu first runs; after that it is created once and reused.
     */
    public ToolsMenu toolsMenu;
    /**
     * All four animations are loaded only in showPopupMenu and are shared by both menus. The tools
     * menu therefore relies on the popup menu having been shown first, which holds when it is
     * opened from the popup's more-tools item.
     */
    public Animation fadeInAnimation;
    public Animation slideInAnimation;
    public Animation fadeOutAnimation;
    public Animation slideOutAnimation;

    public PageMenuController(
            Context context,
            TabManager tabManager,
            ViewGroup popupMenuContainer,
            ViewGroup toolsMenuContainer,
            Callback callback
    )
    {
        this.context = context;
        this.tabManager = tabManager;
        this.popupMenuContainer = popupMenuContainer;
        this.toolsMenuContainer = toolsMenuContainer;
        this.callback = callback;
        // Theme and web settings come from the app and core container singletons rather than from
        // the caller.
        this.themeSettings = AppContainer.getInstance().getThemeSettings();
        this.webSettings = CoreContainer.getInstance().getWebSettings();

        // One handler serves both containers and compares the clicked view to pick the menu to
        // hide, so a tap on a container outside its menu closes that menu with animation.
        View.OnClickListener listener = this::onContainerClick;

        popupMenuContainer.setOnClickListener(listener);
        toolsMenuContainer.setOnClickListener(listener);
    }

    /**
     * Builds a file name from a page title and an extension such as ".pdf". If sanitizing throws,
     * the unsanitized title is kept. If the title ends up null, the current time in epoch
     * milliseconds is used instead, so a null title with ".mht" yields that millisecond count
     * followed by ".mht".
     */
    public static String buildFileName(String title, String extension)
    {
        try
        {
            title = FileNameSanitizer.sanitize(title);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (title != null)
        {
            return title + extension;
        }
        else
        {
            return System.currentTimeMillis() + extension;
        }
    }

    private void onContainerClick(View v)
    {
        if (v == popupMenuContainer)
        {
            hidePopupMenu(true);
        }
        else if (v == toolsMenuContainer)
        {
            hideToolsMenu(true);
        }
    }

    /**
     * Opens the downloads screen from the snackbar shown after a PDF save, passing the current
     * dark-theme flag.
     */
    private void onDownloadSnackbarClick(View v)
    {
        DownloadHelper.openDownloads(context, 2, themeSettings.isDarkTheme());
    }

    /**
     * Completion callback for PdfSaver. Only on success is the file recorded as an offline page,
     * and a snackbar offered to view it. The page is sized by reading the file length at this
     * moment and stamped with the current time and the tab's URL. A failed save produces no record
     * and no message.
     */
    private void onPdfSaved(String fileName, String path, WebTab webTab, boolean success)
    {
        if (success)
        {
            OfflinePage offlinePage = new OfflinePage(
                    null,
                    fileName,
                    path,
                    new File(path).length(),
                    System.currentTimeMillis(),
                    webTab.getUrl()
            );

            AppContainer.getInstance().getDatabase().insertPage(offlinePage);

            Snackbar snackbar = Snackbar.make(popupMenuContainer, R.string.download_hint_file_has_saved, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.download_hint_click_view, this::onDownloadSnackbarClick);
            snackbar.OoooO0();
        }
    }

    /**
     * Same action as onDownloadSnackbarClick, used by the snackbar shown after an MHT save.
     */
    private void onMhtSnackbarClick(View v)
    {
        DownloadHelper.openDownloads(context, 2, themeSettings.isDarkTheme());
    }

    /**
     * Completion callback for saveMhtml. Unlike onPdfSaved it gets no success flag: the string
     * argument is not read, and every call records the offline page and shows the snackbar.
     */
    private void onMhtSaved(String fileName, String path, WebTab webTab, String v)
    {
        OfflinePage offlinePage = new OfflinePage(
                null,
                fileName,
                path,
                new File(path).length(),
                System.currentTimeMillis(),
                webTab.getUrl()
        );

        AppContainer.getInstance().getDatabase().insertPage(offlinePage);

        Snackbar snackbar = Snackbar.make(popupMenuContainer, R.string.download_hint_file_has_saved, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.download_hint_click_view, this::onMhtSnackbarClick);
        snackbar.OoooO0();
    }

    /**
     * Single-choice handler for the UI mode dialog, where position is the chosen row. The theme
     * mode is applied first because its result is the dark flag that is then stored in the theme
     * settings, pushed to the web settings and reported to the host.
     */
    private boolean onUiModeSelected(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        boolean isDarkTheme = ThemeUtils.applyThemeMode(context, position);

        themeSettings.setThemeMode(position);
        themeSettings.setNightMode(isDarkTheme);
        webSettings.setNightMode(isDarkTheme);
        callback.onThemeChanged(isDarkTheme);

        // Rows 0, 1 and 2 map to NightModeManager modes -1, 1 and 2; any other position leaves
        // that mode unchanged.
        switch (position)
        {
            case 0:
                NightModeManager.setMode(-1);
                break;
            case 1:
                NightModeManager.setMode(1);
                break;
            case 2:
                NightModeManager.setMode(2);
                break;
        }

        return true;
    }

    /**
     * Does nothing unless the container is currently shown. With force, the menu slides out and
     * the container fades out; without it the menu disappears at once, which callers use when
     * another screen or menu takes over. Visibility is set to GONE right after the animations
     * start.
     */
    public void hidePopupMenu(boolean force)
    {
        if (popupMenuContainer.isShown())
        {
            if (force)
            {
                popupMenu.startAnimation(slideOutAnimation);
                popupMenuContainer.startAnimation(fadeOutAnimation);
            }
            popupMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same as hidePopupMenu for the tools menu, reusing the animations loaded by showPopupMenu.
     */
    public void hideToolsMenu(boolean force)
    {
        if (toolsMenuContainer.isShown())
        {
            if (force)
            {
                toolsMenu.startAnimation(slideOutAnimation);
                toolsMenuContainer.startAnimation(fadeOutAnimation);
            }
            toolsMenuContainer.setVisibility(View.GONE);
        }
    }

    public boolean isToolsMenuShown()
    {
        // isShown is true only when the view and all of its ancestors are visible.
        return toolsMenuContainer.isShown();
    }

    public boolean isPopupMenuShown()
    {
        return popupMenuContainer.isShown();
    }

    /**
     * Flips incognito mode in the web settings and confirms the new state with a toast. Only when
     * the context is a BrowserActivity is it also notified through a settings change event.
     */
    public final void toggleIncognito()
    {
        boolean isIncognito = !webSettings.isIncognito();

        webSettings.setIncognito(isIncognito);

        ToastHelper.showToast(
                context,
                isIncognito
                        ? R.string.hint_switch_incognito_mode
                        : R.string.hint_switch_normal_mode,
                1
        );

        if (context instanceof BrowserActivity)
        {
            ((BrowserActivity) context).onSettingsChanged(new SettingsChangeEvent(261));
        }
    }

    /**
     * Shows a single-choice dialog for image blocking, with the row for the current mode
     * preselected. Row 0 stands for BlockImageMobileNet and row 1 for BlockImage. When the mode is
     * neither, selectedIndex keeps its starting value, so neither of those two rows is
     * preselected.
     */
    public final void showImageModeDialog()
    {
        Resources resources = context.getResources();
        String[] items = resources.getStringArray(R.array.load_image_mode);
        int selectedIndex = 10;
        // Base offset for the row mapping. It is never reassigned, which lets the anonymous
        // callback below read it.
        int unselectedIndex = 0;
        IWebSettings.BlockImageMode mode = webSettings.getBlockImageMode();

        if (mode == IWebSettings.BlockImageMode.BlockImageMobileNet)
        {
            selectedIndex = unselectedIndex;
        }
        else if (mode == IWebSettings.BlockImageMode.BlockImage)
        {
            selectedIndex = unselectedIndex + 1;
        }

        // Any exception while building or showing the dialog is printed, and the dialog is not
        // shown.
        try
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

            builder.theme(themeSettings.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
            builder.OooOoO0(R.string.cancel);
            builder.items(items);
            builder.itemsCallbackSingleChoice(
                    selectedIndex,
                    new MaterialDialog.ListCallbackSingleChoice()
                    {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
                        {
                            // Only rows 0 and 1 change the setting; any other row is ignored.
                            if (position == unselectedIndex)
                            {
                                webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImageMobileNet);
                            }
                            else if (position == unselectedIndex + 1)
                            {
                                webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImage);
                            }
                            return false;
                        }
                    }
            );

            MaterialDialog dialog = builder.OooO0o0();

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current tab as a PDF in the download directory. Nothing happens when there is no
     * current tab or the permission check fails. The candidate name from buildFileName is passed
     * with the directory to FileNameHelper.generateName. The full path is a plain string
     * concatenation, so the directory string must end with a separator.
     */
    public final void savePdf()
    {
        WebTab webTab = tabManager.getCurrentTab();

        if (webTab != null && PermissionChecker.hasPermission(context))
        {
            String title = webTab.getTitle();
            String fileName = FileNameHelper.generateName(
                    StoragePaths.getDownloadDir(context),
                    buildFileName(title, ".pdf")
            );
            String path = StoragePaths.getDownloadDir(context) + fileName;

            // The lambda carries the file name, path and tab through to onPdfSaved.
            PdfSaver.savePdf(context, (WebView) webTab.getWebView(), path, success -> onPdfSaved(fileName, path, webTab, success));
        }
    }

    /**
     * Same flow as savePdf, but the tab itself writes an MHT archive and reports to onMhtSaved.
     */
    public final void saveMht()
    {
        WebTab webTab = tabManager.getCurrentTab();

        if (webTab != null && PermissionChecker.hasPermission(context))
        {
            String title = webTab.getTitle();
            String fileName = FileNameHelper.generateName(
                    StoragePaths.getDownloadDir(context),
                    buildFileName(title, ".mht")
            );
            String path = StoragePaths.getDownloadDir(context) + fileName;

            webTab.saveMhtml(path, false, v -> onMhtSaved(fileName, path, webTab, v));
        }
    }

    /**
     * Opens the settings screen; the tools menu's clear-data item uses it.
     */
    public final void openSettings()
    {
        SettingsActivity.start(context, themeSettings);
    }

    /**
     * On the first call, builds the popup menu, attaches its item listener, adds it to the
     * container and loads the four shared animations. Every call then refreshes the menu's
     * toggles, using false for desktop-site and full-screen when there is no current tab. Any
     * image mode other than Default counts as image blocking on. The fade and slide animations
     * start before the container is made visible.
     */
    public void showPopupMenu()
    {
        if (popupMenu == null)
        {
            popupMenu = new PopupMenu(context);
            popupMenu.setOnItemClickListener(new PopupMenuItemListener());

            popupMenuContainer.addView(popupMenu);

            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_in);
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_enter);
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.common_alpha_out);
            slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.multiwindow_exit);
        }

        WebTab webTab = tabManager.getCurrentTab();
        boolean isDesktopSite = false;
        boolean isFullScreen = false;

        if (webTab != null)
        {
            isDesktopSite = webTab.isDesktopSite();
            isFullScreen = webTab.isFullScreen();
        }

        popupMenu.update(
                isDesktopSite,
                themeSettings.isDarkTheme(),
                webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default,
                isFullScreen,
                webSettings.isIncognito(),
                themeSettings.isNightModeEnabled()
        );

        popupMenuContainer.startAnimation(fadeInAnimation);
        popupMenu.startAnimation(slideInAnimation);
        popupMenuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the tools menu once, then refreshes and shows it the same way as showPopupMenu. It
     * loads no animations of its own and uses the fade-in and slide-in that showPopupMenu created.
     */
    public void showToolsMenu()
    {
        if (toolsMenu == null)
        {
            toolsMenu = new ToolsMenu(this.context);
            toolsMenu.setOnItemClickListener(new ToolsMenuItemListener());

            toolsMenuContainer.addView(toolsMenu);
        }

        WebTab webTab = tabManager.getCurrentTab();
        boolean isDesktopSite = false;
        boolean isFullScreen = false;

        if (webTab != null)
        {
            isDesktopSite = webTab.isDesktopSite();
            isFullScreen = webTab.isFullScreen();
        }

        toolsMenu.update(
                isDesktopSite,
                themeSettings.isDarkTheme(),
                webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default,
                isFullScreen,
                webSettings.isIncognito(),
                themeSettings.isNightModeEnabled()
        );

        toolsMenuContainer.startAnimation(fadeInAnimation);
        toolsMenu.startAnimation(slideInAnimation);
        toolsMenuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the UI modes with the stored theme mode preselected as a row index; onUiModeSelected
     * handles the choice.
     */
    public final void showUiModeDialog()
    {
        Resources resources = context.getResources();
        String[] items = resources.getStringArray(R.array.setting_ui_modes);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.theme(themeSettings.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.Oooo0(R.string.menu_theme);
        builder.OooOoO0(R.string.cancel);
        builder.items(items);
        builder.itemsCallbackSingleChoice(themeSettings.getThemeMode(), this::onUiModeSelected);
        builder.Oooo00O();
    }

    /**
     * The dialog is built before the listener is set so that the listener can dismiss it. Once a
     * user agent is picked, the dialog closes and the current tab, if any, reloads. Exceptions
     * inside the listener are ignored, while those raised while building or showing the dialog are
     * printed.
     */
    public final void showUserAgentDialog()
    {
        try
        {
            UserAgentView userAgentView = new UserAgentView(context);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

            builder.theme(themeSettings.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
            builder.customView(userAgentView, true);

            final MaterialDialog dialog = builder.OooO0o0();

            userAgentView.setListener(new UserAgentView.UserAgentListener()
            {
                @Override
                public void onUserAgentSelected()
                {
                    try
                    {
                        dialog.dismiss();

                        WebTab webTab = tabManager.getCurrentTab();

                        if (webTab != null)
                        {
                            webTab.reload();
                        }
                    }
                    catch (Exception e)
                    {
                        // Do nothing
                    }
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored night-mode flag and reports the new value to the host callback.
     */
    public final void toggleNightMode()
    {
        boolean enabled = !themeSettings.isNightModeEnabled();

        themeSettings.setNightModeEnabled(enabled);
        callback.onNightModeChanged(enabled);
    }

    /**
     * Implemented by the host to apply effects beyond the menus: theme and night-mode changes,
     * find-in-page and exit.
     */
    public interface Callback
    {
        void onThemeChanged(boolean isDarkTheme);

        void onNightModeChanged(boolean isDarkTheme);

        void onFindInPage();

        void onExit();
    }

    /**
     * Handles popup menu items. With no current tab it returns at once and leaves the menu open.
     * Items that open another screen or the tools menu hide the popup without animation, and most
     * of the rest animate it out. Each handled item is tracked under "popupmenu" after the switch.
     */
    public class PopupMenuItemListener implements OnMenuItemClickListener
    {
        @Override
        public void onItemClick(int itemId)
        {
            WebTab webTab = tabManager.getCurrentTab();

            if (webTab == null)
            {
                return;
            }

            String itemName;

            switch (itemId)
            {
                case R.id.popupmenu_bookmark_history:
                {
                    BookmarkHelper.openBookmarks(context);
                    hidePopupMenu(false);

                    itemName = "bookmark_history";
                    break;
                }
                case R.id.popupmenu_download:
                {
                    DownloadHelper.openDownloads(context, 0, themeSettings.isDarkTheme());
                    hidePopupMenu(false);

                    itemName = "download";
                    break;
                }
                case R.id.popupmenu_save_webpage:
                {
                    saveMht();
                    hidePopupMenu(true);

                    itemName = "save_webpage";
                    break;
                }
                case R.id.popupmenu_add_bookmark:
                {
                    BookmarkHelper.addBookmark(context, webTab.getTitle(), webTab.getUrl(), webTab.getFavicon());
                    hidePopupMenu(true);

                    itemName = "add_bookmark";
                    break;
                }
                case R.id.popupmenu_no_picture:
                {
                    // Works as a toggle: from Default it asks which blocking mode to use,
                    // otherwise it turns blocking off at once.
                    if (webSettings.getBlockImageMode() == IWebSettings.BlockImageMode.Default)
                    {
                        showImageModeDialog();
                    }
                    else
                    {
                        webSettings.setBlockImageMode(IWebSettings.BlockImageMode.Default);
                    }

                    hidePopupMenu(true);

                    itemName = "no_picture";
                    break;
                }
                case R.id.popupmenu_adblock:
                {
                    AdblockSettingsActivity.start(context, themeSettings.isDarkTheme());
                    hideToolsMenu(true);

                    itemName = "adblock";
                    break;
                }
                case R.id.popupmenu_settings:
                {
                    CategorySettingsActivity.start(context);
                    hidePopupMenu(false);

                    itemName = "settings";
                    break;
                }
                case R.id.popupmenu_more_tools:
                {
                    showToolsMenu();
                    hidePopupMenu(false);

                    itemName = "more_tools";
                    break;
                }
                case R.id.popupmenu_refresh:
                {
                    webTab.reload();
                    hidePopupMenu(true);

                    itemName = "refresh";
                    break;
                }
                case R.id.popupmenu_share:
                {
                    // Share tracks itself and returns early. If sharing throws, the popup stays
                    // open and nothing is tracked.
                    try
                    {
                        String title = webTab.getTitle();
                        String url = webTab.getUrl();

                        ShareHelper.shareLink(context, title, url, context.getString(R.string.share_link_chooser_title));
                        hidePopupMenu(true);

                        Analytics.track("popupmenu", "share");
                        return;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        return;
                    }
                }
                case R.id.popupmenu_exit:
                {
                    callback.onExit();
                    hidePopupMenu(true);

                    itemName = "exit";
                    break;
                }
                case R.id.popupmenu_nightmode:
                {
                    showUiModeDialog();
                    hidePopupMenu(true);

                    itemName = "night_mode";
                    break;
                }
                // Unknown ids close the menu with animation but are not tracked.
                default:
                {
                    hidePopupMenu(true);
                    return;
                }
            }

            Analytics.track("popupmenu", itemName);
        }
    }

    /**
     * Handles tools menu items the same way: no current tab means no action. Each known id runs
     * its action, hides the tools menu and is tracked under "toolsmenu".
     */
    public class ToolsMenuItemListener implements OnMenuItemClickListener
    {
        @Override
        public void onItemClick(int itemId)
        {
            WebTab webTab = tabManager.getCurrentTab();

            if (webTab == null)
            {
                return;
            }

            String itemName;

            switch (itemId)
            {
                case R.id.popupmenu_desktop_site:
                {
                    // The new desktop-site state is the opposite of the tab's current one.
                    boolean isDesktopSite = !webTab.isDesktopSite();

                    webTab.setDesktopSite(!webTab.isFullScreen(), isDesktopSite);
                    hideToolsMenu(true);

                    itemName = "desktop_site";
                    break;
                }
                case R.id.popupmenu_theme:
                {
                    ThemeActivity.start(context, themeSettings.isDarkTheme());
                    hideToolsMenu(true);

                    itemName = "theme";
                    break;
                }
                case R.id.popupmenu_ua_switch:
                {
                    showUserAgentDialog();
                    hideToolsMenu(true);

                    itemName = "switch_ua";
                    break;
                }
                case R.id.popupmenu_save_webpage_pdf:
                {
                    savePdf();
                    hideToolsMenu(true);

                    itemName = "save_pdf";
                    break;
                }
                case R.id.popupmenu_clear_data:
                {
                    openSettings();
                    hideToolsMenu(true);

                    itemName = "clear_data";
                    break;
                }
                case R.id.popupmenu_incognito_mode:
                {
                    toggleIncognito();
                    hideToolsMenu(true);

                    itemName = "incognito_mode";
                    break;
                }
                case R.id.popupmenu_translate:
                {
                    webTab.translate(TranslateHelper.create(context), true);
                    hideToolsMenu(true);

                    itemName = "translate";
                    break;
                }
                case R.id.popupmenu_page_find:
                {
                    callback.onFindInPage();
                    hideToolsMenu(true);

                    itemName = "find_in_page";
                    break;
                }
                case R.id.popupmenu_qrcode:
                {
                    // The context must be an Activity here, or the cast throws ClassCastException.
                    QrCodeHelper.showQrCode((Activity) context);
                    hideToolsMenu(true);

                    itemName = "qrcode";
                    break;
                }
                case R.id.popupmenu_full_screen:
                {
                    toggleNightMode();
                    hideToolsMenu(true);

                    itemName = "full_screen";
                    break;
                }
                case R.id.popupmenu_screen_capture:
                {
                    // Unlike the other items, this one hides the menu without animation before
                    // acting, then takes the screenshot; the Activity cast applies as above.
                    hideToolsMenu(false);
                    ScreenshotHelper.takeScreenshot((Activity) context);

                    itemName = "screenshot";
                    break;
                }
                // Unknown ids hide the tools menu with animation and are not tracked.
                default:
                {
                    hideToolsMenu(true);
                    return;
                }
            }

            Analytics.track("toolsmenu", itemName);
        }
    }
}
