/*
 * Hosts the main browser screen: onCreate binds the layout's views, builds the toolbar,
 * fullscreen, menu, tab-switcher, multi-window, search-bar and sniffer helpers in a fixed order,
 * restores tabs, and only then registers for events and routes the launch intent. After setup, bus
 * events drive the activity through onSettingsChanged and onCaptureScreenEvent, while views call
 * back through the BrowserDelegate methods at the end. Most work goes to browserController, the
 * current BrowserTab and the helper objects held in public fields. The isInitializing flag and
 * savedSystemUiVisibility are shared state that gate and undo the fullscreen changes made by the
 * theme and tab callbacks.
 */
package com.vs.browser;

import org.browser.common.event.BrowserEvent;
import org.browser.common.event.EventDispatcher;
import org.browser.common.log.AppLog;
import org.browser.common.util.DisplayUtils;
import org.browser.common.util.ImageModeUtils;
import app.image.MainThread;
import org.browser.common.util.StatusBarHelper;
import app.image.ToastUtils;
import org.browser.main.ActivityResultRouter;
import app.intent.IntentRouter;
import org.browser.main.core.impl.menu.TabMenuHelper;
import org.browser.main.core.impl.sniffer.video.SnifferVideoItem;
import app.tabs.page.BrowserTab;
import org.browser.main.download.manager.DownloadHelper;
import org.browser.main.night.util.NightModeResolver;
import org.browser.main.ui.fullscreen.FullscreenManager;
import org.browser.main.ui.multiwindow.MultiWindowManager;
import org.browser.main.ui.page.BrowserDelegate;
import org.browser.main.ui.page.PageMenuHelper;
import app.browser.menu.BrowserMenuController;
import app.search.ui.SearchBarController;
import org.browser.main.ui.sniffer.SnifferHelper;
import org.browser.main.ui.tabswitcher.TabSwitcher;
import org.browser.main.ui.toolbar.ToolbarDelegate;
import org.browser.main.ui.toolbar.ToolbarManager;
import org.greenrobot.eventbus.Subscribe;
import org.screenshot.library.capture.CaptureCache;
import org.screenshot.library.capture.CaptureDialog;
import org.screenshot.library.capture.ScreenshotHelper;
import org.screenshot.library.capture.ViewCapture;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calnevia.browser.plus.R;
import com.vs.browser.core.impl.tabmodel.TabModel;
import com.vs.browser.database.ThemeInfo;
import com.vs.browser.settings.privacy.PrivacySettingsActivity;
import com.vs.browser.ui.bottombar.MultiBottombar;
import com.vs.browser.ui.compositor.CompositorViewHolder;
import com.vs.browser.ui.toolbar.Toolbar;

import java.util.List;

/**
 * Browser Activity
 *
 */
public class BrowserActivity extends BaseBrowserActivity implements BrowserDelegate {

    // ========== Views ==========
    public Toolbar toolbar;
    /**
     * The view fields below are filled by bindViews at the start of onCreate, and every init step
     * after it reads them, so bindViews must run first.
     */
    public CompositorViewHolder compositorViewHolder;
    public FrameLayout rootLayout;
    public View toolbarContainer;
    public MultiBottombar bottombar;

    // ========== Module Managers ==========
    public ToolbarManager toolbarManager;
    public FullscreenManager fullscreenManager;
    public BrowserMenuController popupMenu;
    public TabSwitcher tabSwitcher;
    public MultiWindowManager multiWindowManager;
    public SearchBarController searchInputBar;
    public SnifferHelper snifferDownloadHelper;

    // ========== State ==========
    public int savedSystemUiVisibility;
    /**
     * This is true only while onCreate runs its init steps. The tab-change callback and
     * applyNightModeState read it and skip setFullscreen during setup, so savedSystemUiVisibility
     * is captured before any fullscreen flags are applied.
     */
    public boolean isInitializing;
    /**
     * This is kept in a field so that removeLayoutListener can unregister the same listener
     * instance in onDestroy.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * This is a pixel value, converted from 150 dp in initLayoutListener.
     * updateBottombarForKeyboard compares the height gap against it.
     */
    public int keyboardHeightThreshold;
    public PageMenuHelper pageMenuHelper;
    /**
     * This holds the time of the last back press that showed the exit toast, in milliseconds. At 0
     * the first press always lands outside the 2000 ms window.
     */
    public long lastBackPressTime = 0L;
    /**
     * The counter is read and advanced only through the static getRequestCounter and
     * nextRequestCounter accessors.
     */
    public int requestCounter = 0;

    // ========== Lifecycle ==========

    @Override
    public int getLayoutId() {
        // The base class is expected to inflate this layout. Every findViewById call in the init
        // methods looks up ids inside it.
        return R.layout.activity_browser;
    }

    /**
     * The init order carries dependencies. initFullscreenManager attaches to toolbarManager and
     * compositorViewHolder. initSnifferDownload looks inside toolbar. initLayoutListener's
     * callback uses searchInputBar. initNightMode reaches toolbar, bottombar, pageMenuHelper and
     * searchInputBar. Registering on the bus and routing the intent come last, so events and
     * intents only see a fully built activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInitializing = true;

        bindViews();
        setupCompositorSizes();
        setupBottombar();
        initToolbarManager();
        initNewTabMenu();
        initFullscreenManager();
        initPopupMenu();
        initTabSwitcher();
        initMultiWindow();
        initSearchInputBar();
        initSnifferDownload();
        initLayoutListener();
        restoreTabs();
        // The system UI flags are captured here, before anything can turn on fullscreen, because
        // setFullscreen(false) restores exactly this value.
        saveSystemUiVisibility();
        initNightMode();
        setOrientationMode(permissionHelper.getOrientationMode());
        scheduleDeferredInit();
        isInitializing = false;

        EventDispatcher.getInstance().register(this);
        IntentRouter.route(this, browserController, getIntent());
    }

    /**
     * This runs on the main thread about three seconds after onCreate, through
     * scheduleDeferredInit.
     */
    private void runDeferredInit() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch intent for the running activity goes through the same router as the one
        // handled at the end of onCreate.
        IntentRouter.route(this, browserController, intent);
    }

    /**
     * Pausing stops the current tab and its timers, then closes any open menu or the multi-window
     * view so none survive a return to the screen. Tabs are saved only when the tab-restore
     * setting is on, so they persist before the process can be killed.
     */
    @Override
    public void onPause() {
        super.onPause();

        BrowserTab currentTab = browserController.getCurrentTab();
        if (currentTab != null) {
            currentTab.onPause();
            currentTab.pauseTimers();
        }

        if (popupMenu != null) {
            // The hide calls here pass false, while a back press passes true to the popup and
            // tools menus.
            if (popupMenu.isPopupMenuShown()) popupMenu.hidePopupMenu(false);
            if (popupMenu.isToolsMenuShown()) popupMenu.hideToolsMenu(false);
        }
        if (multiWindowManager != null && multiWindowManager.isShown()) {
            multiWindowManager.dismiss();
        }
        if (pageMenuHelper != null && pageMenuHelper.isMenuShown()) {
            pageMenuHelper.hideMenu(false);
        }

        if (permissionHelper.shouldRestoreTabs()) {
            browserController.saveTabs();
        }
    }

    /**
     * This mirrors onPause: the current tab and its timers resume. If there is no tab, nothing
     * happens.
     */
    @Override
    public void onResume() {
        super.onResume();

        BrowserTab currentTab = browserController.getCurrentTab();
        if (currentTab != null) {
            currentTab.onResume();
            currentTab.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * removeLayoutListener must run before releaseCompositor, because it reads
     * compositorViewHolder and releaseCompositor sets that field to null. Unregistering from the
     * bus afterwards stops events from reaching the released helpers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        removeLayoutListener();
        releaseViews();
        releaseFullscreenHelper();
        releaseCompositor();
        stopSnifferDownload();
        clearSearchInput();
        releaseExtras();

        EventDispatcher.getInstance().unregister(this);

        AppLog.log("BrowserActivity onDestroy");
    }

    // ========== Configuration & Memory ==========

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open popups are closed rather than re-laid out, while the fullscreen manager and page
        // menu are told about the new configuration.
        super.onConfigurationChanged(newConfig);

        if (fullscreenManager != null) {
            fullscreenManager.onConfigChanged();
        }

        if (popupMenu != null) {
            if (popupMenu.isPopupMenuShown()) {
                popupMenu.hidePopupMenu(false);
            }
            if (popupMenu.isToolsMenuShown()) {
                popupMenu.hideToolsMenu(false);
            }
        }

        if (multiWindowManager != null && multiWindowManager.isShown()) {
            multiWindowManager.dismiss();
        }

        if (pageMenuHelper != null) {
            pageMenuHelper.onConfigChanged();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // ========== Back Press ==========

    @Override
    public void onBackPressed() {
        // Each press closes only the first layer found, in this order: multi-window, popup menu,
        // tools menu, page menu, search bar. Only when none of them is shown does the press reach
        // the tab. The tab goes back in history if it can. On the home page the browser exits
        // immediately. Otherwise the two-press exit check in handleBackExit applies.
        if (multiWindowManager != null && multiWindowManager.isShown()) {
            multiWindowManager.dismiss();
            return;
        }

        if (popupMenu != null) {
            if (popupMenu.isPopupMenuShown()) {
                popupMenu.hidePopupMenu(true);
                return;
            }
            if (popupMenu.isToolsMenuShown()) {
                popupMenu.hideToolsMenu(true);
                return;
            }
        }

        if (pageMenuHelper != null && pageMenuHelper.isMenuShown()) {
            pageMenuHelper.hideMenu(false);
            return;
        }

        if (searchInputBar != null && searchInputBar.isShown()) {
            searchInputBar.hideWithAnimation();
            return;
        }

        BrowserTab currentTab = browserController.getCurrentTab();
        if (currentTab != null) {
            if (currentTab.canGoBack()) {
                currentTab.goBack();
            } else if (currentTab.isHome()) {
                exitBrowser();
            } else {
                handleBackExit();
            }
        } else {
            handleBackExit();
        }
    }

    /**
     * Regaining focus can bring back the system bars, so fullscreen is applied again whenever the
     * setting is on.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && permissionHelper.isFullscreenEnabled()) {
            setFullscreen(true);
        }
    }

    // ========== Event Handlers ==========

    @Subscribe
    public void onSettingsChanged(BrowserEvent event) {
        // The code selects one branch, and codes with no branch are ignored. onCaptureScreenEvent
        // takes the same event type and acts only on its own codes.
        int code = event.getCode();
        if (code == 256) {
            if (fullscreenManager != null) {
                fullscreenManager.setCurrentTab(browserController.getCurrentTab());
            }
        } else if (code == 257) {
            // The bottom bar mode is re-read from the settings before the fullscreen manager is
            // pointed at the current tab again.
            bottombar.showBottombar(permissionHelper.getBottombarMode());
            if (fullscreenManager != null) {
                fullscreenManager.setCurrentTab(browserController.getCurrentTab());
            }
        } else if (code == 258) {
            // The event data is cast to int and unboxed, then used as the orientation mode that
            // setOrientationMode understands.
            int mode = (int) event.getData();
            setOrientationMode(mode);
        } else if (code == 261) {
            ThemeInfo theme = dataCenter.getCurrentTheme();
            BrowserTab tab = browserController.getCurrentTab();
            // This is true only when a theme exists, it is a light theme, and the current tab is
            // incognito. A null theme or null tab gives false.
            boolean isIncognito = theme != null && theme.isLightMode() && tab != null && tab.isIncognito();
            bottombar.setProgressState(webSettings.isNightModeEnabled(), isIncognito);
        } else if (code == 262 || code == 273) {
            if (pageMenuHelper != null) {
                pageMenuHelper.onThemeChanged(code);
            }
        } else if (code == 260) {
            PageMenuHelper helper = this.pageMenuHelper;
            if (helper != null) {
                helper.onShow();
            }
        } else if (code == 263) {
            // back/forward arrows are hidden unless navigation is enabled and no image mode is set
            if (permissionHelper.isNavigationVisible()
                    && !ImageModeUtils.isImageMode(permissionHelper.getImageMode())) {
                findViewById(R.id.view_arrow_back).setVisibility(View.VISIBLE);
                findViewById(R.id.view_arrow_forward).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.view_arrow_back).setVisibility(View.GONE);
                findViewById(R.id.view_arrow_forward).setVisibility(View.GONE);
            }
            // The fullscreen manager re-lays out after the arrow views change, since showing or
            // hiding them changes the layout.
            fullscreenManager.onRefreshLayout();
        } else if (code == 514) {
            if (pageMenuHelper != null) {
                pageMenuHelper.onHideMenu();
            }
        } else if (code == 1281) {
            // The sniffer branches return early if the helper is missing. Each catches a wrong
            // data type, since the payload is cast without a check.
            if (snifferDownloadHelper == null) {
                return;
            }
            try {
                SnifferVideoItem item = (SnifferVideoItem) event.getData();
                snifferDownloadHelper.onItemAdded(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 1282) {
            if (snifferDownloadHelper == null) {
                return;
            }
            try {
                String filterText = (String) event.getData();
                snifferDownloadHelper.setUrl(filterText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 1283) {
            if (snifferDownloadHelper == null) {
                return;
            }
            try {
                List<SnifferVideoItem> items = (List<SnifferVideoItem>) event.getData();
                snifferDownloadHelper.setItems(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 264) {
            // This always passes false as the night-mode state, whatever the stored setting holds.
            applyNightModeState(false);
        } else if (code == 265) {
            BrowserTab currentTab = browserController.getCurrentTab();
            if (currentTab != null) {
                // The image and JavaScript settings are pushed only to the current tab. Other open
                // tabs are not touched here.
                currentTab.applyImageMode(webSettings.isImageEnabled());
            }
        } else if (code == 272) {
            BrowserTab currentTab = browserController.getCurrentTab();
            if (currentTab != null) {
                currentTab.applyJavaScript(webSettings.isJsEnabled());
            }
        }
    }

    /**
     * Every handled path posts the completion event 772, except the path for code 771 when there
     * is no current tab, which returns before posting.
     */
    @Subscribe
    public void onCaptureScreenEvent(BrowserEvent event) {
        final int code = event.getCode();
        switch (code) {
            case 769:
            case 770: {
                // The bottom bar's height is passed to the capture helper, so the capture can take
                // the bar into account.
                ScreenshotHelper.captureHeight(this, bottombar.getHeight());
                // 772 reports that the capture is done
                EventDispatcher.getInstance().post(new BrowserEvent(772, null));
                break;
            }
            case 771: {
                BrowserTab currentTab = browserController.getCurrentTab();
                if (currentTab == null) {
                    return;
                }
                // For incognito tabs the same helper as codes 769 and 770 is used instead of
                // drawing the WebView into a bitmap.
                if (currentTab.isIncognito()) {
                    ScreenshotHelper.captureHeight(this, bottombar.getHeight());
                } else {
                    try {
                        final WebView webView = (WebView) currentTab.getWebView();
                        if (webView != null) {
                            Bitmap bitmap = ViewCapture.captureView(appContext, webView);
                            // The cache is cleared before the new bitmap is stored, so it holds at
                            // most this one capture.
                            CaptureCache.get().clear();
                            CaptureCache.get().bitmap = bitmap;
                        }
                    } catch (OutOfMemoryError ignored) {
                        ToastUtils.showShortText(appContext, appContext.getText(R.string.too_large_capture_pic),
                                Toast.LENGTH_SHORT);
                    }
                }
                EventDispatcher.getInstance().post(new BrowserEvent(772, null));
                break;
            }
            case 773: {
                CaptureDialog dialog = new CaptureDialog(this);
                // The event data is cast to String and becomes the dialog title.
                dialog.title = (String) event.getData();
                dialog.show();
                break;
            }
        }
    }

    // ========== Initialization ==========

    public final void bindViews() {
        // These lookups return null if an id is missing from the layout, and the init methods that
        // follow would then fail on first use.
        rootLayout = findViewById(R.id.root_layout);
        compositorViewHolder = findViewById(R.id.compositor_view_holder);
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbar = findViewById(R.id.toolbar);
        bottombar = findViewById(R.id.multi_bottombar);
    }

    /**
     * The compositor receives dimension resource ids, not pixel values, for the toolbar and bottom
     * bar heights.
     */
    public final void setupCompositorSizes() {
        compositorViewHolder.initTabModel(browserController,
                R.dimen.toolbar_height,
                R.dimen.bottombar_height);
    }

    public final void setupBottombar() {
        bottombar.setBrowserDelegate(this);
        bottombar.showBottombar(permissionHelper.getBottombarMode());
    }

    /**
     * The delegate runs on each tab change. It re-themes the status bar and bottom bar for the new
     * tab, passing false so the root background is left alone. Fullscreen is re-applied only after
     * onCreate has finished.
     */
    public final void initToolbarManager() {
        toolbarManager = new ToolbarManager(toolbar, bottombar, browserController,
                new ToolbarDelegate() {
            @Override
            public void onToolbarTabChanged(BrowserTab newCurrentTab) {
                ThemeInfo themeInfo = dataCenter.getCurrentTheme();
                applyThemeToTab(newCurrentTab, themeInfo, false);
                getBottombar(BrowserActivity.this).applyTheme(newCurrentTab, themeInfo);
                if (!isInitializing(BrowserActivity.this) && permissionHelper.isFullscreenEnabled()) {
                    setFullscreen(true);
                }
            }
        });
        toolbar.setDelegate(this);
    }

    /**
     * This binds the page menu's new-tab label into TabMenuHelper. releaseFullscreenHelper later
     * resets TabMenuHelper and releases this helper.
     */
    public final void initNewTabMenu() {
        pageMenuHelper = new PageMenuHelper(this);
        pageMenuHelper.attachListener(this);
        TabMenuHelper.bindPageMenu(pageMenuHelper.getNewTabLabel());
        TabMenuHelper.setNewTabLabel(appContext.getString(R.string.menu_new_tab));
    }

    /**
     * The compositor and toolbar manager share this one fullscreen manager, so toolbarManager must
     * already exist here.
     */
    public void initFullscreenManager() {
        fullscreenManager = new FullscreenManager(this, browserController,
                toolbarContainer,
                R.dimen.toolbar_height,
                bottombar, R.dimen.bottombar_height);
        compositorViewHolder.setFullscreenManager(fullscreenManager);
        toolbarManager.attachFullscreenManager(fullscreenManager);
    }

    /**
     * The callback links menu actions to activity methods. A theme change re-runs
     * applyNightModeState. The night-mode toggle passes its flag straight to setFullscreen. Find
     * in page opens the tab switcher. Exit runs the same exit path as a back press on the home
     * page.
     */
    public void initPopupMenu() {
        popupMenu = new BrowserMenuController(this, browserController,
                findViewById(R.id.popupmenu_container),
                findViewById(R.id.toolboxmenu_container),
                new BrowserMenuController.ControllerCallback() {
                    @Override
                    public void onThemeChanged(boolean isStartNightMode) {
                        applyNightMode(BrowserActivity.this, isStartNightMode);
                    }

                    @Override
                    public void onNightModeToggled(boolean useNewMode) {
                        setFullscreen(useNewMode);
                    }

                    @Override
                    public void onFindInPage() {
                        getTabSwitcher(BrowserActivity.this).showTabs();
                    }

                    @Override
                    public void onExit() {
                        exitApp(BrowserActivity.this);
                    }
                });
    }

    public void initTabSwitcher() {
        // The third argument is passed as null.
        tabSwitcher = new TabSwitcher(this, browserController, null);
    }

    public void initMultiWindow() {
        multiWindowManager = new MultiWindowManager(this, browserController,
                findViewById(R.id.multiwindow_container));
    }

    public void initSearchInputBar() {
        searchInputBar = new SearchBarController(this,
                findViewById(R.id.search_input_container), this);
    }

    public void initSnifferDownload() {
        snifferDownloadHelper = new SnifferHelper(this, browserController,
                toolbar.findViewById(R.id.sniffer_video_download));
    }

    /**
     * Each global layout pass runs updateBottombarForKeyboard. The 150 dp threshold is converted
     * once here, using the display metrics of appContext.
     */
    public void initLayoutListener() {
        keyboardHeightThreshold = DisplayUtils.dpToPx(appContext, 150.0F);
        layoutListener = () -> updateBottombarForKeyboard();
        compositorViewHolder.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * A default tab is opened first only when tab restore is off, and saved tabs are loaded either
     * way. The tab model is saved right away if no tab exists afterwards or the restore status
     * reads 0.
     */
    public final void restoreTabs() {
        if (!permissionHelper.shouldRestoreTabs()) {
            browserController.openDefaultTab();
        }
        browserController.loadSavedTabs();
        browserController.setRestoring(true);
        // Both the tab list count and the controller's own tab count are checked, so either source
        // showing a tab counts as a restore.
        boolean hasRestored = browserController.getTabs().getCount() > 0 || browserController.getTabCount() > 0;
        if (!hasRestored || browserController.getRestoreStatus() == 0) {
            // The false argument picks the same model that saveAllTabs gets when
            // browserController.isIncognito() is false.
            browserController.getTabModel(false).saveState();
        }
    }

    public final void saveSystemUiVisibility() {
        savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Theme mode 0 follows the system night setting and stores it in both permissionHelper and
     * webSettings. Modes 1 and 2 force the AppCompat default night mode off or on. Any other value
     * changes no stored setting, and only the resolved state below is applied.
     */
    public final void initNightMode() {
        int mode = permissionHelper.getThemeMode();
        if (mode == 0) {
            boolean isNightMode = NightModeResolver.isSystemNight(this);
            permissionHelper.setNightMode(isNightMode);
            webSettings.setNightMode(isNightMode);
        } else if (mode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (mode == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        applyNightModeState(NightModeResolver.resolveNightMode(this, mode));
    }

    /**
     * Modes 0, 1 and 2 map to user-chosen, landscape and portrait. Any other value leaves the
     * current requested orientation unchanged.
     */
    public final void setOrientationMode(int orientationMode) {
        if (orientationMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else if (orientationMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientationMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Posting with a 3000 ms delay keeps runDeferredInit out of the startup path. The activity may
     * already be finishing when it runs.
     */
    public void scheduleDeferredInit() {
        MainThread.postDelayed2(() -> runDeferredInit(), 3000L);
    }

    // ========== Utility Methods ==========

    private void updateBottombarForKeyboard() {
        // A soft keyboard shrinks the compositor but not the root view, so the gap between them
        // shows whether it is open. Example: a 2000 px root with a 1400 px compositor gives a gap
        // of 600. At a density where the threshold is 450 px, that hides the bottom bar and shows
        // the search helper.
        try {
            View rootView = compositorViewHolder.getRootView();
            int diff = rootView.getHeight() - compositorViewHolder.getHeight();
            if (diff > keyboardHeightThreshold) {
                bottombar.setVisibility(View.GONE);
                searchInputBar.setHelperVisible(true);
            } else {
                bottombar.setVisibility(View.VISIBLE);
                searchInputBar.setHelperVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A first press shows the toast and records its time, and a second press within 2000 ms exits.
     * Example: a press at 10000 ms shows the toast. A press at 11500 ms gives a gap of 1500, which
     * is under 2000, so the activity finishes. A press at 12500 ms instead gives 2500 and shows
     * the toast again.
     */
    public final void handleBackExit() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) >= 2000L) {
            ToastUtils.showShort(appContext, R.string.quit_press_back_again,
                    Toast.LENGTH_SHORT);
            lastBackPressTime = currentTime;
        } else {
            showPrivacyDelayed();
            finish();
        }
    }

    /**
     * The activity finishes first. Unless a download is running, the process is then ended 300 ms
     * later, so a running download keeps the process alive.
     */
    public final void exitBrowser() {
        showPrivacyDelayed();
        finish();
        if (!DownloadHelper.isDownloading()) {
            MainThread.postDelayed2(() -> {
                System.exit(0);
            }, 300L);
        }
    }

    /**
     * The third parameter only decides whether the root background is reset. Night mode uses the
     * night status bar and the night background. A missing or default theme uses a white status
     * bar and the plain background. A custom theme uses its drawable, plus a theme-colored status
     * bar when AMOLED is on or the tab is incognito, and a white bar otherwise.
     */
    public final void applyThemeToTab(BrowserTab tab, ThemeInfo themeInfo, boolean isNightMode) {
        if (tab == null) {
            return;
        }
        boolean isIncognito = tab.isIncognito();
        // Night mode takes priority over any theme. With it on, the theme and AMOLED settings
        // below are never reached.
        if (permissionHelper.isNightMode()) {
            StatusBarHelper.applyNightBar(this, isIncognito, true);
            if (!isNightMode) {
                return;
            }
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            return;
        }
        boolean useAmoledMode = permissionHelper.isAmoled();
        if (themeInfo == null || themeInfo.isDefault()) {
            int color = ContextCompat.getColor(this, R.color.white);
            StatusBarHelper.applyStatusBar(this, color, false, false);
            if (!isNightMode) {
                return;
            }
            rootLayout.setBackgroundResource(R.color.content_bg);
            return;
        }
        boolean isAmoledBlack = themeInfo.isAmoledBlack();
        if (isNightMode) {
            rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
        }
        if (useAmoledMode || isIncognito) {
            StatusBarHelper.applyStatusBarWithColor(this, isIncognito, isAmoledBlack, themeInfo.getStatusBarColor());
        } else {
            int color = ContextCompat.getColor(this, R.color.white);
            StatusBarHelper.applyStatusBar(this, color, false, false);
        }
    }

    /**
     * The flag is pushed to the toolbar, bottom bar, page menu and search bar. The status bar and
     * root background are always refreshed, because true is passed to applyThemeToTab. Fullscreen
     * is re-applied only outside onCreate.
     */
    public final void applyNightModeState(boolean isNightMode) {
        BrowserTab currentTab = browserController.getCurrentTab();
        ThemeInfo themeInfo = dataCenter.getCurrentTheme();
        applyThemeToTab(currentTab, themeInfo, true);
        toolbar.setNightMode(isNightMode);
        bottombar.updateState(currentTab != null && currentTab.isIncognito(),
                isNightMode, webSettings.isNightModeEnabled());
        if (pageMenuHelper != null) {
            pageMenuHelper.setNightMode(isNightMode);
        }
        searchInputBar.applyTheme(isNightMode, themeInfo);
        if (!isInitializing && permissionHelper.isFullscreenEnabled()) {
            setFullscreen(true);
        }
    }

    /**
     * Enabling sets the fullscreen window flag and the immersive-sticky system UI bits on both the
     * layout params and the decor view. Disabling clears those bits and restores the decor view to
     * the value saved in onCreate. The params are written back at the end either way.
     */
    public void setFullscreen(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            params.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        }
        window.setAttributes(params);
    }

    public void setSearchQuery(String text) {
        // searchInputBar is used without a null check, so this must not run before
        // initSearchInputBar.
        searchInputBar.setUrl(text);
    }

    public void clearSearchInput() {
        searchInputBar.clearSearch();
    }

    /**
     * The privacy screen opens 300 ms later, only when the setting asks for it. By then the
     * activity is finishing, so the screen starts from appContext rather than from this activity.
     */
    public final void showPrivacyDelayed() {
        if (permissionHelper.shouldShowPrivacy()) {
            try {
                MainThread.postDelayed2(() -> {
                    showPrivacySettings();
                }, 300L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPrivacySettings() {
        // The items come from the settings and are handed to the privacy screen unchanged, with
        // false as the last argument.
        Integer[] privacyItems = permissionHelper.getPrivacyItems();
        PrivacySettingsActivity.start(appContext, privacyItems, false);
    }

    /**
     * The delegates set in setupBottombar and initToolbarManager are cleared, so the toolbar and
     * bottom bar stop calling back into this activity after destroy.
     */
    public final void releaseViews() {
        if (toolbarManager != null) {
            toolbarManager.release();
            toolbarManager = null;
        }
        if (toolbar != null) {
            toolbar.setDelegate(null);
        }
        if (bottombar != null) {
            bottombar.setBrowserDelegate(null);
        }
    }

    /**
     * This undoes initNewTabMenu. pageMenuHelper is used without a null check here.
     */
    public final void releaseFullscreenHelper() {
        TabMenuHelper.reset();
        pageMenuHelper.release();
    }

    /**
     * The fullscreen link is detached and the field is set to null, so any later use of
     * compositorViewHolder in this activity would fail.
     */
    public final void releaseCompositor() {
        if (compositorViewHolder != null) {
            compositorViewHolder.detachFullscreen();
            compositorViewHolder = null;
        }
    }

    public void stopSnifferDownload() {
        if (snifferDownloadHelper != null) {
            snifferDownloadHelper.stop();
        }
    }

    /**
     * This must run while compositorViewHolder is still set, which onDestroy ensures by calling it
     * first.
     */
    public void removeLayoutListener() {
        compositorViewHolder.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void releaseExtras() {
    }

    /**
     * The static accessors below let the anonymous callbacks from initToolbarManager and
     * initPopupMenu reach fields and methods through an explicit activity reference.
     */
    public static MultiBottombar getBottombar(BrowserActivity activity) {
        return activity.bottombar;
    }

    public static void exitApp(BrowserActivity activity) {
        activity.exitBrowser();
    }

    public static void updateTheme(BrowserActivity activity, BrowserTab tab,
                                   ThemeInfo themeInfo, boolean isNightMode) {
        activity.applyThemeToTab(tab, themeInfo, isNightMode);
    }

    public static void applyNightMode(BrowserActivity activity, boolean isNightMode) {
        activity.applyNightModeState(isNightMode);
    }

    public static boolean isInitializing(BrowserActivity activity) {
        return activity.isInitializing;
    }

    public static TabSwitcher getTabSwitcher(BrowserActivity activity) {
        return activity.tabSwitcher;
    }

    public static Context getActivityContext(BrowserActivity activity) {
        // Both context accessors return the same appContext field.
        return activity.appContext;
    }

    public static Context getBrowserContext(BrowserActivity activity) {
        return activity.appContext;
    }

    public static int getRequestCounter(BrowserActivity activity) {
        return activity.requestCounter;
    }

    /**
     * This returns the value before the increment. Example: with the counter at 0 it returns 0 and
     * leaves the field at 1.
     */
    public static int nextRequestCounter(BrowserActivity activity) {
        return activity.requestCounter++;
    }

    /**
     * Every result is passed to ActivityResultRouter along with the browser controller, whatever
     * its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultRouter.handleResult(this, browserController, requestCode, resultCode, data);
    }

    // ==================== BrowserDelegate callbacks ====================

    @Override
    public void onPopupMenuToggle() {
        // This only opens the popup menu. If it is already shown, nothing happens, and closing it
        // is left to a back press or pause.
        if (popupMenu != null && !popupMenu.isPopupMenuShown()) {
            popupMenu.showPopupMenu();
        }
    }

    /**
     * Each call flips the multi-window view between shown and dismissed.
     */
    @Override
    public void onMultiWindowToggle() {
        if (multiWindowManager != null) {
            if (multiWindowManager.isShown()) {
                multiWindowManager.dismiss();
            } else {
                multiWindowManager.show();
            }
        }
    }

    @Override
    public void onMultiWindowHide() {
        if (multiWindowManager != null) {
            multiWindowManager.dismiss();
        }
    }

    @Override
    public void onFullscreenRequest() {
        if (permissionHelper.isFullscreenEnabled()) {
            setFullscreen(true);
        }
    }

    /**
     * Both long-press open callbacks pass the current tab as the parent and false as the last
     * argument. They differ only in launch type.
     */
    @Override
    public void onOpenInBackground(String url) {
        browserController.openUrl(url, TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND,
                browserController.getCurrentTab(), false);
    }

    @Override
    public void onSearchClear() {
        if (searchInputBar != null) {
            searchInputBar.reset();
        }
    }

    @Override
    public void onOpenInForeground(String url) {
        browserController.openUrl(url, TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND,
                browserController.getCurrentTab(), false);
    }

    @Override
    public void onPageMenuToggle(boolean isIncognito) {
        // The incognito flag from the caller is passed straight to hideMenu, so this callback only
        // ever hides the page menu.
        if (pageMenuHelper != null) {
            pageMenuHelper.hideMenu(isIncognito);
        }
    }

    /**
     * Only the model matching the controller's current incognito state is saved.
     */
    @Override
    public void saveAllTabs() {
        browserController.getTabModel(browserController.isIncognito()).saveState();
    }

    @Override
    public void setSearchUrl(String url) {
        // The search bar is opened with the given URL filled in. If the search bar is not yet
        // built, this does nothing.
        if (searchInputBar != null) {
            searchInputBar.showWithUrl(url);
        }
    }
}
