/*
 * Runs the browser's main screen. onCreate binds the views and builds the controllers for the
 * toolbar, bottom bar, fullscreen, menus, multi-window, search input and video sniffer. It then
 * restores tabs, applies orientation and night mode, registers with MainThreadDispatcher and
 * finally handles the launching intent. The two @Experimental methods take TaggedMessage objects
 * and branch on their numeric what code, for screen capture and for settings changes. Back presses
 * close the topmost overlay before acting on the tab. A license check posted 3000 ms after
 * creation reports to LicenseCallback, which retries or shows a dialog.
 */
package com.calnevia.browser;

import compat.ColorResolver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.analytics.AppInitializer;
import app.browser.NewTabPage;
import app.browser.tabs.Tab2;
import app.capture.ImageShareHelper;
import app.capture.ScreenCapture;
import app.capture.ScreenshotHolder;
import capture.WebViewCapture;
import app.download2.DownloadLauncher;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;
import app.intent.ActivityResultHandler;
import app.intent.IntentHandler;
import app.logging.AppLog;
import app.theme.UiModeUtils;
import app.toolbar.ToolbarController;
import app.toolbar.ToolbarTabObserver;
import app.ui.menu.BrowserMenuController;
import app.util.AppInfoUtils;
import app.util.BackgroundExecutor;
import app.util.DensityUtils;
import app.util.LocaleUtils;
import app.util.StatusBarUtils;
import app.util.ToastCompat;

import bottombar.BottomBarController;

import browser.media.VideoData;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.view.VideoDownloadDialog;
import com.calnevia.browser.core.impl.view.VideoListDialog;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.privacy.PrivacySettingsActivity;
import com.calnevia.browser.ui.bottombar.MultiBottombar;
import com.calnevia.browser.ui.compositor.CompositorViewHolder;
import com.calnevia.browser.ui.multiwindow.MultiWindowManager;
import com.calnevia.browser.ui.searchinput.SearchInputView;
import com.calnevia.browser.ui.toolbar.Toolbar;

import findinpage.FindInPageController;

import java.util.List;

import license.LicenseChecker;
import license.DeviceFingerprint;
import license.LicenseResultListener;
import license.LicensePolicy;

import security.TaskExecutor;

import hardening.core.Hardener;

import shield.core.AppShield;

import ui.sniffer.SnifferResourcePopup;

import website.BrowserDelegate;
import website.WebsiteEditBar;

public class BrowserActivity extends BaseBrowserActivity implements BrowserDelegate {

	/**
	 * Receives the theme's root background in applyThemeStatusBar when its setRootBg flag is true.
	 */
	public FrameLayout rootLayout;

	public CompositorViewHolder compositorView;

	public View toolbarContainer;

	public Toolbar toolbar;

	public MultiBottombar bottombar;

	/**
	 * Holds a ToolbarController that ties the toolbar, bottom bar and tab manager together;
	 * releaseToolbars sets it to null.
	 */
	public ToolbarController bottombarController;

	/**
	 * Created in initFullscreenManager and shared with the compositor view and, as toolbar
	 * callback, with bottombarController.
	 */
	public BottomBarController fullscreenManager;

	public BrowserMenuController popupMenu;

	/**
	 * Find-in-page controller that the popup menu's onPageFind callback opens.
	 */
	public FindInPageController optionsPanel;

	public MultiWindowManager multiWindowManager;

	public WebsiteEditBar websiteEditBar;

	public SearchInputView searchInputView;

	public SnifferResourcePopup videoSniffer;

	/**
	 * Decor view flags captured once in onCreate; setFullscreen(false) restores exactly these
	 * instead of only clearing bits.
	 */
	public int savedSystemUiVisibility;

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first
	 * press's gap huge, so that press always shows the toast.
	 */
	public long lastBackPressTime = 0;

	/**
	 * True only while onCreate builds the screen; applyTheme and the tab-switch observer skip
	 * forcing fullscreen while it is set.
	 */
	public boolean isStarting;

	public LicenseChecker licenseChecker;

	/**
	 * Created in verifyLicense and passed again on every retry, so all results arrive at the same
	 * LicenseCallback.
	 */
	public LicenseResultListener licenseCallback;

	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * Pixel height of 150 dp, computed in setupKeyboardListener; root-minus-content heights above
	 * it count as an open keyboard.
	 */
	public int keyboardThreshold;

	/**
	 * Number of automatic retries made after code 291; at 3, LicenseCallback stops retrying and
	 * shows the dialog.
	 */
	public int restartCount = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_browser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after the superclass so the shared handler sees the result once fragments have had
		// theirs.
		ActivityResultHandler.handleActivityResult(this, tabManager, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Each press closes at most one overlay and returns, in this order: multi-window, popup
		// menu, tools menu, edit mode, search input.
		if (multiWindowManager != null && multiWindowManager.isShown() == true) {
			multiWindowManager.hide();
			return;
		}

		if (popupMenu != null) {
			if (popupMenu.isPopupShown() == true) {
				popupMenu.hidePopupMenu(true);
				return;
			} else if (popupMenu.isToolsShown() == true) {
				popupMenu.hideToolsMenu(true);
				return;
			}
		}

		if (websiteEditBar != null && websiteEditBar.isEditMode() == true) {
			websiteEditBar.setEditMode(false);
			return;
		}

		if (searchInputView != null && searchInputView.isShowing() == true) {
			searchInputView.close();
			return;
		}

		// Only when no overlay is open does the press reach the tab: it goes back if it has
		// history. A tab opened from another app exits the browser at once. Every other case,
		// including no current tab, needs the double press.
		Tab2 tab = tabManager.getCurrentTab();
		if (tab != null) {
			if (tab.canGoBack() == true) {
				tab.goBackOrClose();
			} else if (tab.isFromExternalApp() == true) {
				exitBrowser();
			} else {
				confirmExit();
			}
		} else {
			confirmExit();
		}
	}

	/**
	 * Two back presses within 2000 ms close the activity. For example, a press at 10000 ms shows
	 * the toast; a press at 11500 (gap 1500) finishes; a press at 12500 instead (gap 2500) shows
	 * the toast again and restarts the window. The press that finishes may also post the privacy
	 * prompt.
	 */
	public final void confirmExit() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime < 2000) {
			scheduleLicenseCheck();
			finish();
		} else {
			ToastCompat.showToastRes(appContext, R.string.quit_press_back_again, Toast.LENGTH_SHORT);
			lastBackPressTime = currentTime;
		}	
	}

	@Experimental
	public void onCaptureScreenEvent(TaggedMessage message) {
		int type = message.getWhat();
		if (type == 770 || type == 769) {
			ScreenCapture.captureScreen(this, bottombar.getHeight());
			// 772 is posted after each capture, here and in the 771 branch, so listeners learn
			// that a capture finished.
			MainThreadDispatcher.getInstance().post(new TaggedMessage(772, null));
		} else if (type == 771) {
			Tab2 tab = tabManager.getCurrentTab();
			// With no current tab, 771 captures nothing and posts no 772.
			if (tab != null) {
				// A new tab page has no web view, so the whole screen is captured instead.
				if (tab.isNewTabPage() == true) {
					ScreenCapture.captureScreen(this, bottombar.getHeight());
				} else {
					try {
						WebView webView = (WebView) tab.getContentView();
						if (webView != null) {
							Bitmap bitmap = WebViewCapture.captureWebView(appContext, webView);
							// The old bitmap is cleared before the new one is stored, so the
							// holder keeps only the latest capture.
							ScreenshotHolder.getInstance().clearBitmap();
							ScreenshotHolder.getInstance().bitmap = bitmap;
						}
					} catch (OutOfMemoryError e) {
						ToastCompat.showToastText(appContext, appContext.getText(R.string.too_large_capture_pic), Toast.LENGTH_SHORT);
					}
				}

				MainThreadDispatcher.getInstance().post(new TaggedMessage(772, null));
			}

		} else if (type == 773) {
			ImageShareHelper imageShare = new ImageShareHelper(this);
			// For 773 the message object is cast to String, so it must carry the saved image's
			// path.
			imageShare.imagePath = (String) message.getObj();
			imageShare.showSaveToast();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Open popup and tools menus and the multi-window view are closed on any configuration
		// change, while the fullscreen manager and edit bar are only told about it.
		super.onConfigurationChanged(newConfig);

		if (fullscreenManager != null) {
			fullscreenManager.onConfigurationChanged();
		}

		if (popupMenu != null) {
			if (popupMenu.isPopupShown() == true) {
				popupMenu.hidePopupMenu(false);
			}

			if (popupMenu.isToolsShown() == true) {
				popupMenu.hideToolsMenu(false);
			}
		}

		if (multiWindowManager != null && multiWindowManager.isShown() == true) {
			multiWindowManager.hide();
		}

		if (websiteEditBar != null) {
			websiteEditBar.onConfigurationChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// AppShield and Hardener run before super.onCreate, ahead of any view or controller setup.
		AppShield.process(this);
		Hardener.harden(this);

		super.onCreate(savedInstanceState);
		isStarting = true;

		// The order matters: views are bound before anything uses them. initToolbarController must
		// precede initFullscreenManager, which calls bottombarController. The edit bar and search
		// input must exist before applyNightModeSetting reaches applyTheme.
		bindViews();
		setupCompositorLayout();
		initBottombar();
		initToolbarController();
		initFindBar();
		initFullscreenManager();
		initPopupMenu();
		initOptionsPanel();
		initMultiWindow();
		initSearchInput();
		initVideoSniffer();
		setupKeyboardListener();
		// Restores and opens tabs before the theme is applied, so applyTheme finds a current tab
		// for the status bar and bottom bar.
		checkLicenseState();
		saveSystemUiVisibility();
		applyNightModeSetting();
		setOrientation(settings.getRotation());
		scheduleLicenseVerification();

		// isStarting falls back here, so later applyTheme calls may force fullscreen again.
		isStarting = false;
		MainThreadDispatcher.getInstance().register(this);
		// The intent is handled last, once tabs are restored and the event bus registration is in
		// place.
		IntentHandler.handleIntent(this, tabManager, getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Must run before releaseCompositor, which sets compositorView to null while this call
		// still dereferences it.
		removeLayoutListener();
		releaseToolbars();
		releaseFindBar();
		releaseCompositor();
		dismissSearchInput();
		stopSniffer();
		stopLicenseCheck();
		
		MainThreadDispatcher.getInstance().unregister(this);
		AppLog.debug("BrowserActivity onDestroy");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IntentHandler.handleIntent(this, tabManager, intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the current tab and its timers; onResume reverses both for whichever tab is
		// current then.
		Tab2 tab = tabManager.getCurrentTab();
		if (tab != null) {
			tab.onPause();
			tab.pauseTimers();
		}

		// Menus, multi-window and edit mode are closed so the screen returns without them.
		if (popupMenu != null) {
			if (popupMenu.isPopupShown() == true) {
				popupMenu.hidePopupMenu(false);
			}

			if (popupMenu.isToolsShown() == true) {
				popupMenu.hideToolsMenu(false);
			}
		}

		if (multiWindowManager != null && multiWindowManager.isShown() == true) {
			multiWindowManager.hide();
		}

		if (websiteEditBar != null && websiteEditBar.isEditMode() == true) {
			websiteEditBar.setEditMode(false);
		}

		// The session is written only when isRestoreTabOnStart is true.
		if (settings.isRestoreTabOnStart() == true) {
			tabManager.saveSession();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Tab2 tab = tabManager.getCurrentTab();
		if (tab != null) {
			tab.onResume();
			tab.resumeTimers();
		}
	}

	// Reacts to the numeric change codes posted on the event bus.
	@Experimental
	public void onSettingsChanged(TaggedMessage message) {
		int type = message.getWhat();

		if (type == 256) {
			// 256 only updates the fullscreen manager; 257 first moves the bottom bar to the
			// configured position.
			if (fullscreenManager != null) {
				fullscreenManager.updateTab(tabManager.getCurrentTab());
			}
		} else if (type == 257) {
			bottombar.setPosition(settings.getBottomBarMode());

			if (fullscreenManager != null) {
				fullscreenManager.updateTab(tabManager.getCurrentTab());
			}
		} else if (type == 258) {
			// The object is unboxed to int, so a 258 message must carry a non-null Integer using
			// setOrientation's codes.
			int orientation = (int) message.getObj();
			setOrientation(orientation);
		} else if (type == 262 || type == 273) {
			if (websiteEditBar != null) {
				// 262 and 273 forward the code itself so the edit bar decides which setting to
				// apply.
				websiteEditBar.applySetting(type);
			}
		} else if (type == 260) {
			if (websiteEditBar != null) {
				websiteEditBar.onSearchEngineChanged();
			}
		} else if (type == 263) {
			boolean visible = settings.isSlideBack();
			// The swipe arrows show only when slide-back is on and the app language is not
			// right-to-left. For example, slide-back on with an RTL language gives GONE.
			visible = visible && !LocaleUtils.isRtlLanguage(settings.getAppLanguage());
			int visibility = visible ? View.VISIBLE : View.GONE;

			findViewById(R.id.view_arrow_back).setVisibility(visibility);
			findViewById(R.id.view_arrow_forward).setVisibility(visibility);
			fullscreenManager.refresh();
		} else if (type == 514) {
			if (websiteEditBar != null) {
				websiteEditBar.refreshWebsites();
			}
		} else if (type == 1281 || type == 1282) {
			// 1281 and 1282 light the tab's video button and tell the sniffer about the page's
			// original URL. An exception in either step is printed, not thrown.
			try {
				Tab2 tab = tabManager.getCurrentTab();
				if (tab != null) {
					tab.activateVideoButton();
				}

				if (videoSniffer != null && tab != null) {
					try {
						String url = tab.getOriginalUrl();
						videoSniffer.onUrlChanged(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 264) {
			// 264 always calls applyTheme with false, whatever the night mode setting.
			applyTheme(false);
		} else if (type == 265) {
			Tab2 tab = tabManager.getCurrentTab();
			if (tab != null) {
				tab.setForceZoom(displaySettings.isForceZoom());
			}
		} else if (type == 272) {
			Tab2 tab = tabManager.getCurrentTab();
			if (tab != null) {
				tab.setSwipeRefresh(displaySettings.isPullRefresh());
			}
		} else if (type == 261) {
			applyBottombarTheme();
		} else if (type == 1287) {
			try {
				Tab2 tab = tabManager.getCurrentTab();
				if (tab != null) {
					tab.activateImageButton();
				}
			} catch (Exception e) {
			}
		} else if (type == 1283) {
			try {
				Object dataObj = message.getObj();
				// 1283 carries either a single VideoData, shown as a list dialog, or a List, shown
				// as a download dialog. A failed cast is caught and printed.
				if (dataObj instanceof VideoData) {
					VideoData videoData = (VideoData) dataObj;
					new VideoListDialog(this, videoData).showDialog();
				} else {
					List list = (List) dataObj;
					new VideoDownloadDialog(this, list).showDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applies the fullscreen flags each time the window regains focus while the setting is
		// on.
		if (hasFocus == true && settings.isFullscreen()) {
			setFullscreen(true);
		}
	}

	public final void setupCompositorLayout() {
		// Passes resource ids, not pixel sizes, for the toolbar and bottom bar heights.
		compositorView.initialize(tabManager, R.dimen.toolbar_height, R.dimen.bottombar_height);
	}

	public final void initBottombar() {
		bottombar.setBrowserDelegate(this);
		bottombar.setPosition(settings.getBottomBarMode());
	}

	public final void initToolbarController() {
		bottombarController = new ToolbarController(toolbar, bottombar, tabManager, new ToolbarTabObserver() {
			// On every tab switch the status bar is re-themed without touching the root
			// background. The bottom bar is updated too, and fullscreen is forced again unless
			// onCreate is still running.
			@Override
			public void onTabSwitched(Tab2 tab) {
				ThemeInfo themeInfo = themeManager.getCurrentTheme();
				applyThemeTo(BrowserActivity.this, tab, themeInfo, false);
				getBottombar(BrowserActivity.this).updateForTab(tab, themeInfo);

				if (isStartingActivity(BrowserActivity.this) == false) {
					if (settings.isFullscreen() == true) {
						setFullscreen(true);
					}
				}
			}
		});

		toolbar.setDelegate(this);
	}

	public final void initFindBar() {
		websiteEditBar = new WebsiteEditBar(this);
		websiteEditBar.setListener(this);
		// The edit bar's view becomes the content shown by new tab pages, titled with the new-tab
		// string.
		NewTabPage.setView(websiteEditBar.getView());

		String title = appContext.getString(R.string.menu_new_tab);
		NewTabPage.setTitle(title);
	}

	public void initFullscreenManager() {
		// Needs bottombarController from initToolbarController, and is wired into both the
		// compositor and the toolbar callbacks.
		fullscreenManager = new BottomBarController(this, tabManager, toolbarContainer, R.dimen.toolbar_height, bottombar, R.dimen.bottombar_height);
		compositorView.setFullscreenManager(fullscreenManager);
		bottombarController.setToolbarCallback(fullscreenManager);
	}

	public void initPopupMenu() {
		// The menu callbacks route into the activity through the static helpers at the end of the
		// class.
		popupMenu = new BrowserMenuController(this, tabManager, (ViewGroup) findViewById(R.id.popupmenu_container), (ViewGroup) findViewById(R.id.toolboxmenu_container), new BrowserMenuController.MenuCallback() {
			@Override
			public void onThemeChanged(boolean dark) {
				applyNightMode(BrowserActivity.this, dark);
			}

			@Override
			public void onFullscreenToggled(boolean enabled) {
				setFullscreen(enabled);
			}

			@Override
			public void onPageFind() {
				getOptionsPanel(BrowserActivity.this).showFindPanel();
			}

			@Override
			public void onExit() {
				quitApp(BrowserActivity.this);
			}
		});
	}

	public void initOptionsPanel() {
		optionsPanel = new FindInPageController(this, tabManager, null);
	}

	public void initMultiWindow() {
		multiWindowManager = new MultiWindowManager(this, tabManager, (ViewGroup) findViewById(R.id.multiwindow_container));
	}

	public void initSearchInput() {
		searchInputView = new SearchInputView(this, (ViewGroup) findViewById(R.id.search_input_container), this);
	}

	public void initVideoSniffer() {
		videoSniffer = new SnifferResourcePopup(this, tabManager, toolbar.findViewById(R.id.sniffer_video_download));
	}

	public void setupKeyboardListener() {
		keyboardThreshold = DensityUtils.dpToPx(appContext, 150.0f);
		// The listener is stored so removeLayoutListener can remove this same instance in
		// onDestroy.
		layoutListener = () -> updateKeyboardVisibility();
		compositorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	// Hides the bottom bar while the soft keyboard takes up the screen.
	public final void updateKeyboardVisibility() {
		try {
			// For example, with a 450 px threshold, a 2400 px root and 1500 px content differ by
			// 900, so the bar hides. At 2340 px content the 60 px difference leaves it shown.
			// Layout errors are printed, not thrown.
			int rootHeight = compositorView.getRootView().getHeight();
			int contentHeight = compositorView.getHeight();
			int heightDiff = rootHeight - contentHeight;
			boolean keyboardVisible = heightDiff > keyboardThreshold;

			if (keyboardVisible) {
				bottombar.setVisibility(View.GONE);
				searchInputView.setKeyboardVisible(true);
			} else {
				bottombar.setVisibility(View.VISIBLE);
				searchInputView.setKeyboardVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		rootLayout = (FrameLayout) findViewById(R.id.root_layout);
		compositorView = (CompositorViewHolder) findViewById(R.id.compositor_view_holder);
		toolbarContainer = findViewById(R.id.toolbar_container);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		bottombar = (MultiBottombar) findViewById(R.id.multi_bottombar);
	}

	public final void checkLicenseState() {
		// Restores the saved session only when isRestoreTabOnStart is false, then restores tabs
		// and enables restore.
		if (settings.isRestoreTabOnStart() == false) {
			tabManager.restoreSession();
		}

		tabManager.restoreTabs();
		tabManager.setRestoreEnabled(true);

		// A home tab is opened in every case except when tabs exist and at least one is pinned.
		// For example, 3 tabs with 1 pinned add none, 3 tabs with none pinned add one, and 0 tabs
		// add one.
		if ((tabManager.getCurrentModel().getCount() > 0 || tabManager.getTabCount() > 0) == true) {
			if (tabManager.getPinnedTabCount() == 0) {
				tabManager.createTab(false).openHomeTab();
			}
		} else {
			tabManager.createTab(false).openHomeTab();
		}
	}

	public final void saveSystemUiVisibility() {
		// Runs in onCreate before any fullscreen request, so the saved flags are the window's
		// normal ones.
		savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
	}

	public void setFullscreen(boolean fullscreen) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// Entering sets the same bits on both the window attributes and the decor view. Leaving
		// clears them from the attributes and restores the saved decor flags. The attributes only
		// take effect through setAttributes at the end.
		if (fullscreen) {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			params.systemUiVisibility |= (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.getDecorView().setSystemUiVisibility(flags);
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			params.systemUiVisibility &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			window.getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
		}

		window.setAttributes(params);
	}

	// 0 lets the user rotate, 1 forces landscape, 2 forces portrait.
	public final void setOrientation(int orientation) {
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Any value other than 0, 1 or 2 leaves the requested orientation unchanged.
			if (orientation == 2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	// 0 follows the system, 1 forces light, 2 forces dark.
	public final void applyNightModeSetting() {
		int nightMode = settings.getUiMode();
		// Mode 0 records the system's current dark state in both settings objects but leaves
		// AppCompat's default mode untouched. Modes 1 and 2 fix AppCompat's mode.
		if (nightMode == 0) {
			boolean isDark = UiModeUtils.isDarkMode(this);
			settings.setNightMode(isDark);
			displaySettings.setNightMode(isDark);
		} else if (nightMode == 1) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		} else if (nightMode == 2) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		}

		// The theme is applied for the night state derived from the mode, not from AppCompat.
		boolean isNightMode = UiModeUtils.isNightModeFor(this, nightMode);
		applyTheme(isNightMode);
	}

	public final void applyTheme(boolean nightMode) {
		Tab2 tab = tabManager.getCurrentTab();
		ThemeInfo themeInfo = themeManager.getCurrentTheme();

		// The true flag also repaints the root background. The bottom bar style depends on whether
		// the current tab is a new tab page.
		applyThemeStatusBar(tab, themeInfo, true);
		toolbar.setNightMode(nightMode);
		bottombar.setNightStyle(tab != null && tab.isNewTabPage(), nightMode, displaySettings.isNightMode());

		if (websiteEditBar != null) {
			websiteEditBar.applyTheme(nightMode);
		}

		// searchInputView is not null-checked, so it must already exist; onCreate creates it
		// first.
		searchInputView.applyTheme(nightMode, themeInfo);

		// During startup, or with fullscreen off, the window flags are left alone.
		if (isStarting || !settings.isFullscreen()) {
			return;
		}

		setFullscreen(true);
	}

	/**
	 * Nothing happens when tab is null. Night mode takes priority over any custom theme. A custom
	 * theme uses its own status bar color only when the light status bar is on or the tab is a
	 * new tab page; otherwise the bar is white.
	 */
	public final void applyThemeStatusBar(Tab2 tab, ThemeInfo themeInfo, boolean setRootBg) {
		if (tab != null) {
			boolean isNewTabPage = tab.isNewTabPage();
			if (settings.isNightMode()) {
				StatusBarUtils.setStatusBarMode(this, isNewTabPage, true);
				// The tab-switch observer passes false, so only the status bar changes and the
				// root background keeps its last value.
				if (setRootBg)
					rootLayout.setBackgroundResource(R.color.content_bg_night);
				return;
			}

			boolean isStatusBarLight = settings.isStandardUiMode();
			if (themeInfo != null && !themeInfo.isDefault()) {
				// AMOLED black is passed so the status bar helper can style a black theme
				// differently.
				boolean isAmoledBlack = themeInfo.isAmoledBlack();
				if (setRootBg)
					rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));

				if (isStatusBarLight) {
					StatusBarUtils.applyStatusBar(this, isNewTabPage, isAmoledBlack, themeInfo.getStatusBarColor());
				} else if (isNewTabPage) {
					StatusBarUtils.applyStatusBar(this, isNewTabPage, isAmoledBlack, themeInfo.getStatusBarColor());
				} else {
					int whiteColor = ColorResolver.getColor(this, R.color.white);
					StatusBarUtils.applyStatusBarStyle(this, whiteColor, false, false);
				}
			} else {
				int whiteColor = ColorResolver.getColor(this, R.color.white);
				StatusBarUtils.applyStatusBarStyle(this, whiteColor, false, false);
				if (setRootBg)
					rootLayout.setBackgroundResource(R.color.content_bg);
			}
		}
	}

	private void applyBottombarTheme() {
		ThemeInfo themeInfo = themeManager.getCurrentTheme();
		Tab2 tab = tabManager.getCurrentTab();
		// This is true only for a light-mode theme with a new tab page as the current tab. themeInfo
		// is not null-checked here, unlike in applyThemeStatusBar.
		boolean isNewTabPage = themeInfo.isLightMode() && tab != null && tab.isNewTabPage();

		bottombar.setLightStyle(displaySettings.isNightMode(), isNewTabPage);
	}

	@Override
	public void onSearchQuery(String query) {
		if (searchInputView != null) {			
			searchInputView.setQuery(query);
		}
	}

	@Override
	public void reloadCurrentTab() {
		// Looks the tab up by the current index in the current model, so both must be valid.
		tabManager.getCurrentModel().getTab(tabManager.getCurrentTabIndex()).reload();
	}

	public void setSearchText(String text) {
		searchInputView.setText(text);
	}

	@Override
	public void setEditMode(boolean editMode) {
		if (websiteEditBar != null) {
			websiteEditBar.setEditMode(editMode);
		}
	}

	@Override
	public void hideSearchInput() {
		if (searchInputView != null) {			
			searchInputView.hide();
		}
	}

	@Override
	public void openInNewTab(String url) {
		// Both long-press openers pass the current tab as parent; only the launch type decides
		// foreground or background.
		tabManager.openTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND, tabManager.getCurrentTab(), false);
	}

	@Override
	public void openInBackgroundTab(String url) {
		tabManager.openTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND, tabManager.getCurrentTab(), false);
	}

	@Override
	public void onFullscreenRequested() {
		if (settings.isFullscreen()) {
			setFullscreen(true);
		}
	}

	@Override
	public void closeMultiWindow() {
		if (multiWindowManager != null) {
			multiWindowManager.hide();
		}
	}

	@Override
	public void toggleMultiWindow() {
		if (multiWindowManager != null) {
			if (multiWindowManager.isShown() == true) {
				multiWindowManager.hide();
			} else {
				multiWindowManager.show();
			}
		}
	}

	@Override
	public void onPopupMenuRequested() {
		// Shows the popup only when it is not already visible, so repeated requests do not reopen
		// it.
		if (popupMenu != null && popupMenu.isPopupShown() == false) {
			popupMenu.showPopupMenu();
		}
	}

	public final void scheduleLicenseCheck() {
		// When clearing history on exit is enabled, the privacy settings screen is posted 300 ms
		// later. Both callers have already called finish() by then. A failure to post is printed.
		if (settings.isClearHistoryOnExit()) {
			try {
				BackgroundExecutor.postDelayed(() -> showPrivacySettings(), 300);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void scheduleLicenseVerification() {
		// Starts the license check 3000 ms after onCreate rather than during it.
		BackgroundExecutor.postDelayed(() -> {
			verifyLicense();
		}, 3000);
	}

	public final void releaseToolbars() {
		if (bottombarController != null) {
			// Removes the tab observer and clears the delegates so toolbar and bottom bar
			// callbacks no longer reach this activity.
			bottombarController.removeTabObserver();
			bottombarController = null;
		}

		if (toolbar != null) {
			toolbar.setDelegate(null);
		}

		if (bottombar != null) {
			bottombar.setBrowserDelegate(null);
		}
	}

	public void removeLayoutListener() {
		compositorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
	}

	public void dismissSearchInput() {
		searchInputView.dismiss();
	}

	public void stopSniffer() {
		if (videoSniffer != null) {
			videoSniffer.destroy();
		}
	}

	public final void exitBrowser() {
		scheduleLicenseCheck();

		finish();

		// While the download service runs, the process is left alive. Otherwise System.exit(0) is
		// posted 300 ms after finish().
		if (DownloadLauncher.isDownloadServiceRunning() == false) {
			BackgroundExecutor.postDelayed(() -> System.exit(0), 300);
		}
	}

	public final void releaseCompositor() {
		if (compositorView != null) {
			// Detaches the fullscreen manager before dropping the reference; later calls that use
			// compositorView need it non-null.
			compositorView.detachFullscreenManager();
			compositorView = null;
		}
	}

	public final void releaseFindBar() {
		// Clears the new tab page's bitmaps before the edit bar that supplies its view is
		// released.
		NewTabPage.clearBitmaps();
		websiteEditBar.release();
	}

	public final void showPrivacySettings() {
		// The user's chosen clear-data options are passed on, started from the application
		// context.
		Integer[] options = settings.getClearDataSelects();
		PrivacySettingsActivity.start(appContext, options, false);
	}

	public void stopLicenseCheck() {
		if (licenseChecker != null) {
			licenseChecker.stop();
		}
	}

	/**
	 * Receives results from licenseChecker. Code 561 shows the dialog at once and code 291 retries
	 * every 1000 ms. Any other failure code shows the dialog. A required update logs an event and
	 * finishes the activity.
	 */
	public class LicenseCallback implements LicenseResultListener {

		@Override
		public void onLicensed(int reason) {
		}

		@Override
		public void onUpdateRequired(int reason) {
			// The logged value joins the reason and app info with an underscore, such as the
			// reason 291 followed by "_" and the info text.
			AppInitializer.logEventParam("update_browser", reason + "_" + AppInfoUtils.getAppInfo(getActivityContext(BrowserActivity.this)));
			finish();
		}

		@Override
		public void onLicenseFailed(int reason) {
			AppInitializer.logEventParam("update_browser", reason + "_" + AppInfoUtils.getAppInfo(getThemeContext(BrowserActivity.this)));

			if (reason == 561) {
				BackgroundExecutor.post(() -> showLicenseDialog(reason));
			} else if (reason == 291) {
				// Retry code: try again a few times before asking the user.
				if (restartCount >= 3) {
					BackgroundExecutor.post(() -> showLicenseError(reason));
					return;
				}

				BackgroundExecutor.postDelayed(() -> onRetryLicense(), 1000);
			} else {
				BackgroundExecutor.post(() -> showLicenseDialogDelayed(reason));
			}
		}

		public final void onRetryLicense() {
			// The count rises before the recheck, so the next failure sees the new value.
			restartCount++;
			licenseChecker.checkLicense(licenseCallback);
		}

		public final void showLicenseError(int reason) {
			// These three methods all show the same dialog; they differ only in which branch of
			// onLicenseFailed posts them.
			showUnlicensedDialog(BrowserActivity.this, reason);
		}

		public final void showLicenseDialogDelayed(int reason) {
			showUnlicensedDialog(BrowserActivity.this, reason);
		}

		public final void showLicenseDialog(int reason) {
			showUnlicensedDialog(BrowserActivity.this, reason);
		}
	}

	public final void verifyLicense() {
		try {
			ContentResolver cr = getContentResolver();
			// The device fingerprint combines TaskExecutor.salt, the package name and this
			// ANDROID_ID. The policy and checker are built on the application context.
			String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
			String base64Key = "YOUR_LICENSING_PUBLIC_KEY";
			licenseCallback = new LicenseCallback();
			DeviceFingerprint fingerprint = new DeviceFingerprint(TaskExecutor.salt, getPackageName(), androidId);
			Context appContext = getApplicationContext();
			LicensePolicy policy = new LicensePolicy(appContext, fingerprint);
			licenseChecker = new LicenseChecker(getApplicationContext(), policy, base64Key);
			licenseChecker.checkLicense(licenseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showLicenseDialogFor(int reason) {
		// Skipped once the activity is finishing, so a late result cannot show a dialog over a
		// closing screen.
		if (isFinishing() == true)
			return;

		// Code 291 gets the retry text and a Retry button; every other code gets the
		// restore-access text and button.
		final boolean retry = reason == 291;
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		// The dialog cannot be cancelled or dismissed by touching outside it, so only its buttons
		// close it; onAny sends each button to onLicenseDialogAction.
		builder.title(R.string.unlicensed_dialog_title).content(retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body).positiveText(retry ? R.string.retry_button : R.string.restore_access_button).negativeText(R.string.quit_button).cancelable(false).canceledOnTouchOutside(false).onAny((dialog, which) -> onLicenseDialogAction(retry, dialog, which)).build().show();
	}

	public final void onLicenseDialogAction(boolean retry, MaterialDialog dialog, DialogAction action) {
		// Retry reruns checkLicense with the same callback without changing restartCount. So once
		// the count is 3, another 291 failure shows this dialog again at once. Restore access
		// calls recheck, and Quit finishes the activity.
		if (action == DialogAction.POSITIVE) {
			if (retry == true) {
				licenseChecker.checkLicense(licenseCallback);
			} else {
				licenseChecker.recheck(BrowserActivity.this);
			}
		} else if (action == DialogAction.NEGATIVE) {
			finish();
		}
	}

	/**
	 * These static helpers forward to instance members; the anonymous callbacks and
	 * LicenseCallback call them with BrowserActivity.this.
	 */
	public static void applyNightMode(BrowserActivity activity, boolean dark) {
		activity.applyTheme(dark);
	}

	public static LicenseResultListener getLicenseCallback(BrowserActivity activity) {
		return activity.licenseCallback;
	}

	public static LicenseChecker getLicenseChecker(BrowserActivity activity) {
		return activity.licenseChecker;
	}

	public static FindInPageController getOptionsPanel(BrowserActivity activity) {
		return activity.optionsPanel;
	}

	public static MultiBottombar getBottombar(BrowserActivity activity) {
		return activity.bottombar;
	}

	public static boolean isStartingActivity(BrowserActivity activity) {
		return activity.isStarting;
	}

	public static void setRestartCount(BrowserActivity activity, int count) {
		activity.restartCount = count;
	}

	public static void quitApp(BrowserActivity activity) {
		activity.exitBrowser();
	}

	/**
	 * getActivityContext and getThemeContext both return appContext.
	 */
	public static Context getActivityContext(BrowserActivity activity) {
		return activity.appContext;
	}

	public static void applyThemeTo(BrowserActivity activity, Tab2 tab, ThemeInfo themeInfo, boolean setRootBg) {
		activity.applyThemeStatusBar(tab, themeInfo, setRootBg);
	}

	public static int getRestartCount(BrowserActivity activity) {
		return activity.restartCount;
	}

	public static Context getThemeContext(BrowserActivity activity) {
		return activity.appContext;
	}

	public static void showUnlicensedDialog(BrowserActivity activity, int reason) {
		activity.showLicenseDialogFor(reason);
	}
}
