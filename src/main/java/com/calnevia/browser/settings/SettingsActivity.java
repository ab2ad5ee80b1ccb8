package com.calnevia.browser.settings;

import app.browser.common.event.BookmarkEditEvent;
import app.browser.common.event.EventBus;
import app.common.util.AppRateHelper;
import app.common.util.AppUtils;
import app.common.util.LocaleUtils;
import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;
import app.browser.core.data.ThemeManager;
import app.search.engine.SearchEngineSource;
import app.settings.SettingsStore;
import app.download.settings.DownloadSettings;
import app.browser.core.download.ui.DownloadSettingsActivity;
import app.browser.core.BrowserCore;
import app.browser.database.BrowserDatabase;
import webview.callback.BrowserSettings;
import app.browser.core.web.tab.controller.TabController;
import app.browser.tab.session.BrowserTab;
import support.graphics.color.ColorUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.settings.about.AboutActivity;
import com.calnevia.browser.settings.adblock.AdblockSettingsActivity;
import com.calnevia.browser.settings.homepage.HomePageSettingActivity;
import com.calnevia.browser.settings.useragent.UserAgentActivity;
import com.calnevia.browser.ui.homeview.searchbar.SearchEngineChooseView;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import me.zhanghai.android.materialprogressbar.R;

/**
 * Settings screen that binds every row to a stored value and handles all row taps and toggle
 * changes itself: rows are told apart by view id in onClick, toggles by identity in
 * onCheckedChanged.
 */
public class SettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public IWebSettings webSettings;
    public SettingsStore settingsStore;
    /**
     * Holds only the search engine dialog, so its choose listener can dismiss it and onDestroy can
     * close it; other dialogs here are not stored.
     */
    public MaterialDialog dialog;

    /**
     * Read once in onCreate and not refreshed later; it picks the dialog themes and is passed to
     * every child screen started from here.
     */
    public boolean nightMode;

    public View toolbar;
    public TextView titleView;
    public View titleBar;
    public View themedContainer;
    public LinearLayout layoutOne,layoutTwo,layoutThree,layoutFour,layoutFive;
    public View homePageRow;
    public TextView homePageTitle;
    public View searchEngineRow;
    public TextView searchEngineTitle;
    public TextView searchEngineValue;
    public View fontSizeRow;
    public TextView fontSizeTitle;
    public TextView fontSizeValue;
    public View userAgentRow;
    public TextView userAgentTitle;
    public TextView userAgentValue;
    public View savePasswordRow;
    public TextView savePasswordTitle;
    public ToggleButton savePasswordToggle;
    public View adblockRow;
    public TextView adblockTitle;
    public TextView adblockValue;
    public View appLanguageRow;
    public TextView appLanguageTitle;
    public TextView appLanguageValue;
    public View downloadRow;
    public TextView downloadTitle;
    public View bottomBarRow;
    public TextView bottomBarTitle;
    public TextView bottomBarValue;
    public View autoHideRow;
    public TextView autoHideTitle;
    public ToggleButton autoHideToggle;
    public View slideBackRow;
    public TextView slideBackTitle;
    public ToggleButton slideBackToggle;
    public View databaseRow;
    public TextView databaseTitle;
    public ToggleButton databaseToggle;
    public View allowFileRow;
    public TextView allowFileTitle;
    public ToggleButton allowFileToggle;
    public View rotationRow;
    public TextView rotationTitle;
    public TextView rotationValue;
    public View restoreTabRow;
    public TextView restoreTabTitle;
    public ToggleButton restoreTabToggle;
    public View mixedContentRow;
    public TextView mixedContentTitle;
    public TextView mixedContentValue;
    public View wideViewRow;
    public TextView wideViewTitle;
    public ToggleButton wideViewToggle;
    public View javaScriptRow;
    public TextView javaScriptTitle;
    public ToggleButton javaScriptToggle;
    public View loadImagesRow;
    public TextView loadImagesTitle;
    public ToggleButton loadImagesToggle;
    public View overviewRow;
    public TextView overviewTitle;
    public ToggleButton overviewToggle;
    public View clearCacheRow;
    public TextView clearCacheTitle;
    public View clearHistoryOnExitRow;
    public TextView clearHistoryOnExitTitle;
    public ToggleButton clearHistoryOnExitToggle;
    public View rateAppRow;
    public TextView rateAppTitle;
    public View emailRow;
    public TextView emailTitle;
    public View aboutRow;
    public TextView aboutTitle;
    public TextView aboutValue;
    public TextView resetButton;

    @Override
    public int getLayoutId() {
        return 2131492924;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores must be assigned before initViews and the binders, since every binder reads
        // from them.
        settingsStore = ThemeManager.getInstance().getSettingsStore();
        webSettings = BrowserCore.getInstance().getWebSettings();
        nightMode = settingsStore.isNightMode();
        // Views must be found before any binder runs, since the binders dereference these fields.
        initViews();
        bindToolbar();
        bindHomePageRow();
        bindSearchEngineRow();
        bindFontSizeRow();
        bindUserAgentRow();
        bindAdblockRow();
        bindAppLanguageRow();
        bindDownloadRow();
        bindSavePasswordRow();
        bindBottomBarRow();
        bindAutoHideRow();
        bindSlideBackRow();
        bindDatabaseRow();
        bindAllowFileRow();
        bindRotationRow();
        bindRestoreTabRow();
        bindMixedContentRow();
        bindWideViewRow();
        bindJavaScriptRow();
        bindLoadImagesRow();
        bindOverviewRow();
        bindClearCacheRow();
        bindClearHistoryOnExitRow();
        bindAboutSection();
        // Listeners are attached after all initial setChecked calls, so loading the saved state
        // does not fire onCheckedChanged and write the values straight back.
        bindClickListeners();
        // Theme goes last so it can color the containers found in initViews.
        applyTheme(nightMode);
    }

    /**
     * Every row layout reuses the same child ids: R.id.title for the title, one id for the value
     * text, another for the toggle. So each child is looked up from its own row view. An
     * activity-wide lookup would return the first match in the whole tree.
     */
    public final void initViews() {
        titleBar = findViewById(2131296809);
        toolbar = findViewById(2131297017);
        // Activity-wide lookup; this gets the first R.id.title in the hierarchy, which is the
        // toolbar title and not a row title.
        titleView = findViewById(R.id.title);
        themedContainer = findViewById(2131296830);
        layoutOne = themedContainer.findViewById(2131296414);
        layoutTwo = themedContainer.findViewById(2131296415);
        layoutThree = themedContainer.findViewById(2131296412);
        layoutFour = themedContainer.findViewById(2131296411);
        layoutFive = themedContainer.findViewById(2131296417);
        homePageRow = findViewById(2131296894);
        homePageTitle = homePageRow.findViewById(R.id.title);
        TextView homePageDesc = homePageRow.findViewById(2131297071);
        searchEngineRow = findViewById(2131296914);
        searchEngineTitle = searchEngineRow.findViewById(R.id.title);
        searchEngineValue = searchEngineRow.findViewById(2131297071);
        fontSizeRow = findViewById(2131296891);
        fontSizeTitle = fontSizeRow.findViewById(R.id.title);
        fontSizeValue = fontSizeRow.findViewById(2131297071);
        userAgentRow = findViewById(2131296922);
        userAgentTitle = userAgentRow.findViewById(R.id.title);
        userAgentValue = userAgentRow.findViewById(2131297071);
        savePasswordRow = findViewById(2131296896);
        savePasswordTitle = savePasswordRow.findViewById(R.id.title);
        savePasswordToggle = savePasswordRow.findViewById(2131297016);
        adblockRow = findViewById(2131296867);
        adblockTitle = adblockRow.findViewById(R.id.title);
        adblockValue = adblockRow.findViewById(2131297071);
        appLanguageRow = findViewById(2131296921);
        appLanguageTitle = appLanguageRow.findViewById(R.id.title);
        appLanguageValue = appLanguageRow.findViewById(2131297071);
        downloadRow = findViewById(2131296881);
        downloadTitle = downloadRow.findViewById(R.id.title);
        TextView downloadDesc = downloadRow.findViewById(2131297071);
        bottomBarRow = findViewById(2131296899);
        bottomBarTitle = bottomBarRow.findViewById(R.id.title);
        bottomBarValue = bottomBarRow.findViewById(2131297071);
        autoHideRow = findViewById(2131296870);
        autoHideTitle = autoHideRow.findViewById(R.id.title);
        autoHideToggle = autoHideRow.findViewById(2131297016);
        slideBackRow = findViewById(2131296916);
        slideBackTitle = slideBackRow.findViewById(R.id.title);
        slideBackToggle = slideBackRow.findViewById(2131297016);
        rotationRow = findViewById(2131296911);
        rotationTitle = rotationRow.findViewById(R.id.title);
        rotationValue = rotationRow.findViewById(2131297071);
        databaseRow = findViewById(2131296892);
        databaseTitle = databaseRow.findViewById(R.id.title);
        databaseToggle = databaseRow.findViewById(2131297016);
        allowFileRow = findViewById(2131296907);
        allowFileTitle = allowFileRow.findViewById(R.id.title);
        allowFileToggle = allowFileRow.findViewById(2131297016);
        restoreTabRow = findViewById(2131296910);
        restoreTabTitle = restoreTabRow.findViewById(R.id.title);
        restoreTabToggle = restoreTabRow.findViewById(2131297016);
        mixedContentRow = findViewById(2131296902);
        mixedContentTitle = mixedContentRow.findViewById(R.id.title);
        mixedContentValue = mixedContentRow.findViewById(2131297071);
        wideViewRow = findViewById(2131296912);
        wideViewTitle = wideViewRow.findViewById(R.id.title);
        wideViewToggle = wideViewRow.findViewById(2131297016);
        javaScriptRow = findViewById(2131296864);
        javaScriptTitle = javaScriptRow.findViewById(R.id.title);
        javaScriptToggle = javaScriptRow.findViewById(2131297016);
        loadImagesRow = findViewById(2131296913);
        loadImagesTitle = loadImagesRow.findViewById(R.id.title);
        loadImagesToggle = loadImagesRow.findViewById(2131297016);
        overviewRow = findViewById(2131296878);
        overviewTitle = overviewRow.findViewById(R.id.title);
        overviewToggle = overviewRow.findViewById(2131297016);
        clearCacheRow = findViewById(2131296875);
        clearCacheTitle = clearCacheRow.findViewById(R.id.title);
        TextView clearCacheDesc = clearCacheRow.findViewById(2131297071);
        clearHistoryOnExitRow = findViewById(2131296876);
        clearHistoryOnExitTitle = clearHistoryOnExitRow.findViewById(R.id.title);
        clearHistoryOnExitToggle = clearHistoryOnExitRow.findViewById(2131297016);
        rateAppRow = findViewById(2131296889);
        rateAppTitle = rateAppRow.findViewById(R.id.title);
        emailRow = findViewById(2131296890);
        emailTitle = emailRow.findViewById(R.id.title);
        aboutRow = findViewById(2131296863);
        aboutTitle = aboutRow.findViewById(R.id.title);
        aboutValue = aboutRow.findViewById(2131297071);
        resetButton = findViewById(2131296909);
    }

    public final void bindToolbar() {
        titleView.setText(2131821011);
        // Tapping the toolbar title closes the screen.
        titleView.setOnClickListener(v -> finish());
    }

    public final void bindHomePageRow() {
        homePageTitle.setText(2131820991);
    }

    public final void bindSearchEngineRow() {
        searchEngineTitle.setText(2131820984);
        searchEngineValue.setText(settingsStore.getSearchEngine());
    }

    public final void bindFontSizeRow() {
        fontSizeTitle.setText(2131820941);
        fontSizeValue.setText(getFontSizeLabel());
    }

    public final void bindUserAgentRow() {
        userAgentTitle.setText(2131821009);
        userAgentValue.setText(getUserAgentLabel());
    }

    public final void bindAdblockRow() {
        adblockTitle.setText(2131820905);
        // The long is formatted into a string resource; if the pattern does not accept it, the
        // exception is swallowed and the row keeps its previous text.
        long cacheSize = webSettings.getCacheMaxSize();
        try {
            adblockValue.setText(String.format(appContext.getString(2131820914), cacheSize));
        } catch (Exception ignored) {
        }
    }

    public final void bindAppLanguageRow() {
        appLanguageTitle.setText(2131821002);
        appLanguageValue.setText(getLanguageLabel());
    }

    public final void bindDownloadRow() {
        downloadTitle.setText(2131820719);
    }

    public final void bindSavePasswordRow() {
        savePasswordTitle.setText(2131820938);
        savePasswordToggle.setChecked(webSettings.isUseSavePassword());
    }

    public final void bindBottomBarRow() {
        bottomBarTitle.setText(2131820955);
        String[] values = appContext.getResources().getStringArray(2130903044);
        // Index 0 means the bottom bar is shown, 1 means hidden; showBottomBarDialog uses the same
        // mapping, so both must follow the array order.
        int value = settingsStore.isBottomBarShown() ? 0 : 1;
        bottomBarValue.setText(values[value]);
    }

    public final void bindAutoHideRow() {
        autoHideTitle.setText(2131820994);
        autoHideToggle.setChecked(settingsStore.isAutoHideToolbar());
    }

    public final void bindSlideBackRow() {
        slideBackTitle.setText(2131820993);
        slideBackToggle.setChecked(settingsStore.isSlideBack());
        // In a right-to-left app language the slide-back row is hidden, though its toggle is still
        // bound and listened to.
        if (LocaleUtils.isRtlLanguage(settingsStore.getAppLanguage())) {
            slideBackRow.setVisibility(View.GONE);
        }
    }

    public final void bindDatabaseRow() {
        databaseTitle.setText(2131820947);
        databaseToggle.setChecked(webSettings.isBuiltInZoomControls());
    }

    public final void bindAllowFileRow() {
        allowFileTitle.setText(2131820969);
        allowFileToggle.setChecked(webSettings.isAllowContentAccess());
    }

    public final void bindRotationRow() {
        rotationTitle.setText(2131820975);
        String[] values = appContext.getResources().getStringArray(2130903048);
        int value = settingsStore.getRotation();
        // A stored index at or past the array length leaves the text as laid out instead of
        // throwing.
        if (value < values.length) {
            rotationValue.setText(values[value]);
        }
    }

    public final void bindRestoreTabRow() {
        restoreTabTitle.setText(2131820971);
        restoreTabToggle.setChecked(settingsStore.isRestoreTabOnStart());
    }

    public final void bindMixedContentRow() {
        mixedContentTitle.setText(2131820962);
        String[] values = appContext.getResources().getStringArray(2130903047);
        int value = webSettings.getMixedContentMode();
        // A stored mode past the end of the array is shown as entry 0; showMixedContentDialog
        // applies the same clamp to its preselection.
        if (value >= values.length) {
            value = 0;
        }
        mixedContentValue.setText(values[value]);
    }

    public final void bindWideViewRow() {
        wideViewTitle.setText(2131820979);
        wideViewToggle.setChecked(webSettings.isUseWideViewPort());
    }

    public final void bindJavaScriptRow() {
        javaScriptTitle.setText(2131820903);
        javaScriptToggle.setChecked(webSettings.isDisplayZoomControls());
    }

    public final void bindLoadImagesRow() {
        loadImagesTitle.setText(2131820980);
        loadImagesToggle.setChecked(webSettings.isLoadsImagesAutomatically());
    }

    public final void bindOverviewRow() {
        overviewTitle.setText(2131820936);
        overviewToggle.setChecked(webSettings.isAllowFileAccess());
    }

    public final void bindClearCacheRow() {
        clearCacheTitle.setText(2131820930);
    }

    public final void bindClearHistoryOnExitRow() {
        clearHistoryOnExitTitle.setText(2131820924);
        clearHistoryOnExitToggle.setChecked(settingsStore.isClearHistoryOnExit());
    }

    public final void bindAboutSection() {
        rateAppTitle.setText(2131820939);
        emailTitle.setText(2131820940);
        aboutTitle.setText(2131820898);
        String versionName = AppUtils.getVersionName(appContext);
        aboutValue.setText(versionName);
    }

    public final void bindClickListeners() {
        homePageRow.setOnClickListener(this);
        searchEngineRow.setOnClickListener(this);
        fontSizeRow.setOnClickListener(this);
        userAgentRow.setOnClickListener(this);
        savePasswordRow.setOnClickListener(this);
        savePasswordToggle.setOnCheckedChangeListener(this);
        adblockRow.setOnClickListener(this);
        appLanguageRow.setOnClickListener(this);
        downloadRow.setOnClickListener(this);
        bottomBarRow.setOnClickListener(this);
        autoHideRow.setOnClickListener(this);
        autoHideToggle.setOnCheckedChangeListener(this);
        slideBackRow.setOnClickListener(this);
        slideBackToggle.setOnCheckedChangeListener(this);
        databaseRow.setOnClickListener(this);
        databaseToggle.setOnCheckedChangeListener(this);
        allowFileRow.setOnClickListener(this);
        allowFileToggle.setOnCheckedChangeListener(this);
        rotationRow.setOnClickListener(this);
        restoreTabRow.setOnClickListener(this);
        restoreTabToggle.setOnCheckedChangeListener(this);
        mixedContentRow.setOnClickListener(this);
        wideViewRow.setOnClickListener(this);
        wideViewToggle.setOnCheckedChangeListener(this);
        javaScriptRow.setOnClickListener(this);
        javaScriptToggle.setOnCheckedChangeListener(this);
        loadImagesRow.setOnClickListener(this);
        loadImagesToggle.setOnCheckedChangeListener(this);
        overviewRow.setOnClickListener(this);
        overviewToggle.setOnCheckedChangeListener(this);
        clearCacheRow.setOnClickListener(this);
        clearHistoryOnExitRow.setOnClickListener(this);
        clearHistoryOnExitToggle.setOnCheckedChangeListener(this);
        rateAppRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Apply theme colors based on current theme state.
     */
    public final void applyTheme(boolean isNightMode) {
        // Night mode uses fixed dark resources and returns early; theme data is consulted only in
        // day mode.
        if (isNightMode) {
            StatusBarHelper.setStatusBar(this, true);
            toolbar.setBackgroundResource(2131231063);
            themedContainer.setBackgroundResource(2131099726);
            int rowColor = ColorUtils.getColor(appContext, 2131099691);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
            return;
        }

        ThemeInfo currentTheme = ThemeManager.getInstance().getThemeRepository().getCurrentTheme();
        // A missing theme, the default theme and user-added themes all share the built-in light
        // resources. Only other themes supply their own status bar color, toolbar color and
        // background drawable.
        if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
            // Default light theme
            StatusBarHelper.setStatusBar(this, false);
            toolbar.setBackgroundResource(2131231062);
            themedContainer.setBackgroundResource(2131099725);
            int rowColor = ColorUtils.getColor(appContext, 2131099954);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
        } else {
            // Custom theme
            StatusBarHelper.setStatusBar(this, false, currentTheme.getStatusBarColor());
            toolbar.setBackgroundColor(currentTheme.getToolbarColor());
            themedContainer.setBackground(currentTheme.getThemeDrawable(appContext));
            int rowColor = ColorUtils.getColor(appContext, 2131099953);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
            int textColor = currentTheme.getDefaultTextColor();
            // A text color of 0 is skipped, which leaves the title bar text as laid out.
            if (textColor != 0) {
                ThemeUtils.applyTextColor(titleBar, textColor);
            }
        }
    }

    // -- Dialogs --

    public final void showFontSizeDialog() {
        String[] options = appContext.getResources().getStringArray(2130903040);
        MaterialDialog.Builder fontDialog = new MaterialDialog.Builder(this);
        fontDialog.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        fontDialog.O00000o0(2131820620);
        fontDialog.items(options);
        // The stored value is used directly as the preselected index, so it must line up with the
        // entries of the option array.
        int currentFontSize = webSettings.getDefaultFontSize();
        fontDialog.itemsCallbackSingleChoice(currentFontSize, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                fontSizeValue.setText(options[which]);
                // The chosen index itself is stored, not a point size.
                webSettings.setFontSize(which);
                return true;
            }
        });
        fontDialog.O00000o();
    }

    /**
     * Out-of-range values fall back to the third label. For example, with five labels a stored 7
     * shows labels[2]. The array must therefore hold at least three entries.
     */
    public final String getFontSizeLabel() {
        int value = webSettings.getDefaultFontSize();
        String[] labels = appContext.getResources().getStringArray(2130903040);
        String label;
        if (value >= 0 && value < labels.length) {
            label = labels[value];
        } else {
            label = labels[2];
        }
        return label;
    }

    public final void showResetDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.O00000oo(2131820974);
        dialogBuilder.O000000o(2131820973);
        dialogBuilder.O00000o0(2131820620);
        dialogBuilder.O00000oO(2131820634);
        dialogBuilder.O000000o(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    // User wants to reset settings, so we proceed!
                    webSettings.resetSettings();
                    settingsStore.clearAll();
                    DownloadSettings.getInstance().clearAll();
                    // Listeners are attached by now, so any toggle whose value changes during the
                    // rebind fires onCheckedChanged. That writes the value again and posts the
                    // matching event.
                    refreshAll();
                    Snackbar.make(resetButton, 2131820970, Snackbar.LENGTH_SHORT).O0000oO0();
                }
            }
        });
        dialogBuilder.O00000o();
    }

    /**
     * Static so other screens can open the same dialog. It returns silently unless the context is
     * an Activity that is not finishing, since the dialog needs a live window.
     */
    public static void showClearDataDialog(Context context, SettingsStore settings) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final BrowserSettings coreSettings = BrowserCore.getInstance().getBrowserSettings();
        // The order of these entries defines the indices handled in the positive callback: 0
        // history, 1 cache, 2 form data, 3 browsing cache and geolocations, 4 web storage, form
        // history, app cache and the current tab session, 5 cookies. Reordering them changes what
        // each checkbox clears.
        String[] options = new String[]{
                context.getString(2131820925),
                context.getString(2131820929),
                context.getString(2131820922),
                context.getString(2131820927),
                context.getString(2131820928),
                context.getString(2131820923)};
        // The last confirmed selection is preselected, so the dialog opens with the user's
        // previous choice.
        Integer[] selected = settings.getClearDataSelects();
        MaterialDialog.Builder clearBuilder = new MaterialDialog.Builder(context);
        clearBuilder.theme(settings.isNightMode() ? Theme.DARK : Theme.LIGHT);
        clearBuilder.O00000oo(2131820930);
        clearBuilder.items(options);
        clearBuilder.O00000oO(2131820629);
        clearBuilder.O00000o0(2131820620);
        clearBuilder.itemsCallbackMultiChoice(selected, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                return false;
            }
        });
        clearBuilder.O000000o(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    final Integer[] choices = dialog.getSelectedIndices();
                    // With no selected indices nothing is saved and nothing is cleared.
                    if (choices != null) {
                        // The selection is saved before clearing starts, so it persists even if a
                        // later step throws.
                        settings.setClearDataSelects(choices);
                        int len = choices.length;
                        for (int i = 0; i < len; i++) {
                            // Each chosen index is handled on its own, so several categories can
                            // be cleared in one confirmation.
                            if (choices[i] == 0) {
                                coreSettings.clearHistory();
                            } else if (choices[i] == 1) {
                                ThemeManager.getInstance().getCacheManager().clearCache();
                            } else if (choices[i] == 2) {
                                coreSettings.clearFormData();
                            } else if (choices[i] != 3) {
                                if (choices[i] == 4) {
                                    coreSettings.clearWebStorage();
                                    coreSettings.clearFormHistory();
                                    coreSettings.clearAppCache();
                                    // A failure while reaching the current tab is swallowed, so
                                    // the loop still goes on to the remaining choices.
                                    try {
                                        TabController webSession = BrowserCore.getInstance().getWebSession();
                                        if (webSession != null) {
                                            BrowserTab tab = webSession.getCurrentTab();
                                            if (tab != null) {
                                                tab.clearSession();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                } else if (choices[i] == 5) {
                                    BrowserCore.getInstance().getCookieStore().clearCookies();
                                }
                            } else {
                                coreSettings.clearBrowsingCache();
                                BrowserDatabase.getInstance().clearGeolocations();
                                // For index 3, form data is cleared again only on API 24 and
                                // above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    coreSettings.clearFormData();
                                }
                            }
                        }
                    }
                }
            }
        });
        clearBuilder.O00000o();
    }

    public final void showRotationDialog() {
        String[] values = appContext.getResources().getStringArray(2130903048);
        // Captured as final so the callback can compare the choice with the value shown when the
        // dialog opened.
        final int currentRotation = settingsStore.getRotation();
        MaterialDialog.Builder rotationBuilder = new MaterialDialog.Builder(this);
        rotationBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        rotationBuilder.O00000oo(2131820975);
        rotationBuilder.O00000o0(2131820620);
        rotationBuilder.items(values);
        rotationBuilder.itemsCallbackSingleChoice(currentRotation, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Re-selecting the current rotation changes nothing and posts no event.
                if (currentRotation != which) {
                    settingsStore.setRotation(which);
                    rotationValue.setText(text);
                    // The event carries the new index.
                    EventBus.getInstance().post(new BookmarkEditEvent(258, which));
                }
                return false;
            }
        });
        rotationBuilder.O00000o();
    }

    public final void showSearchEngineDialog() {
        SearchEngineSource provider = ThemeManager.getInstance().getSearchEngineSource();

        // The chooser is a custom view instead of a list, so the dialog has to be dismissed by
        // hand from the choose listener.
        SearchEngineChooseView engineView = new SearchEngineChooseView(appContext);
        engineView.setSearchEngineData(provider.getEngines());
        engineView.setOnChooseListener(new SearchEngineChooseView.OnChooseListener() {
            @Override
            public void onEngineChosen(String engineName) {
                settingsStore.setSearchEngine(engineName);
                searchEngineValue.setText(engineName);
                EventBus.getInstance().post(new BookmarkEditEvent(260));
                // Reads the field when a choice is made, which is after the assignment below, so
                // the shown dialog is the one dismissed.
                if (dialog != null) dialog.dismiss();
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.customView(engineView, false);
        builder.O00000Oo(true);
        // Kept in the field for the choose listener and for onDestroy.
        dialog = builder.O00000o();
    }

    public final void showLanguageDialog() {
        // The label and code arrays are parallel: languages[i] names languageCodes[i], so both
        // must have the same order and length.
        String[] languages = appContext.getResources().getStringArray(2130903043);
        String[] languageCodes = appContext.getResources().getStringArray(2130903042);
        final String transLang = settingsStore.getTransLanguage();
        // A stored code not found in the array preselects entry 1.
        int selected = 1;
        for (int i = 0; i < languageCodes.length; i++) {
            if (transLang.equals(languageCodes[i])) {
                selected = i;
                break;
            }
        }

        MaterialDialog.Builder langBuilder = new MaterialDialog.Builder(this);
        langBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        langBuilder.O00000o0(2131820620);
        langBuilder.items(languages);
        langBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                appLanguageValue.setText(languages[which]);
                settingsStore.setTransLanguage(languageCodes[which]);
                return true;
            }
        });
        langBuilder.O00000o();
    }

    public final void showMixedContentDialog() {
        String[] options = appContext.getResources().getStringArray(2130903047);
        int selected = webSettings.getMixedContentMode();
        if (selected >= options.length) {
            selected = 0;
        }
        MaterialDialog.Builder mixedBuilder = new MaterialDialog.Builder(this);
        mixedBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        mixedBuilder.O00000oo(2131820962);
        mixedBuilder.O00000o0(2131820620);
        mixedBuilder.items(options);
        mixedBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Compared with the stored mode rather than the clamped preselection, so picking
                // entry 0 while an out-of-range mode is stored still writes 0.
                if (which != webSettings.getMixedContentMode()) {
                    webSettings.setMixedContentMode(which);
                    mixedContentValue.setText(text);
                }
                return false;
            }
        });
        mixedBuilder.O00000o();
    }

    public final void showBottomBarDialog() {
        String[] options = appContext.getResources().getStringArray(2130903044);
        int selected = settingsStore.isBottomBarShown() ? 0 : 1;
        MaterialDialog.Builder bottomBuilder = new MaterialDialog.Builder(this);
        bottomBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        bottomBuilder.O00000oo(2131820955);
        bottomBuilder.O00000o0(2131820620);
        bottomBuilder.items(options);
        bottomBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // which == 0 means shown, so a write happens only when the choice differs from the
                // current state.
                if ((which == 0) != settingsStore.isBottomBarShown()) {
                    // Modes are stored one-based: entry 0 stores 1 and entry 1 stores 2.
                    settingsStore.setBottomBarMode(which + 1);
                    bottomBarValue.setText(text);
                    // The event is posted only when the mode actually changes.
                    EventBus.getInstance().post(new BookmarkEditEvent(257, null));
                }
                return false;
            }
        });
        bottomBuilder.O00000o();
    }

    public final String getUserAgentLabel() {
        int value = webSettings.getFontSize();
        String[] values = appContext.getResources().getStringArray(2130903053);
        // Out-of-range values show the first entry, so the array must not be empty.
        String label = values[0];
        if (value >= 0 && value < values.length) {
            label = values[value];
        }
        return label;
    }

    /**
     * Same lookup as showLanguageDialog, with entry 1 as the default. Any exception, or an index
     * past the label array, returns the fixed "English" label.
     */
    public final String getLanguageLabel() {
        try {
            String[] values = appContext.getResources().getStringArray(2130903043);
            String[] codes = appContext.getResources().getStringArray(2130903042);
            String lang = settingsStore.getTransLanguage();
            int selected = 1;
            for (int i = 0; i < codes.length; i++) {
                if (lang.equals(codes[i])) {
                    selected = i;
                    break;
                }
            }
            if (selected < values.length) {
                return values[selected];
            }
        } catch (Exception ignored) {
        }
        return "English";
    }

    public final void sendEmail() {
        try {
            Uri uri = Uri.parse("mailto:feedback@app.example");
            // ACTION_SENDTO with a mailto URI offers only apps that handle mail. Any exception is
            // printed and the tap does nothing.
            startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_SENDTO, uri), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void rateApp() {
        AppRateHelper.showRateDialog(this);
    }

    /**
     * Re-reads stored values into the rows after a reset.
     */
    public final void refreshAll() {
        // Re-bind all views to update them
        bindHomePageRow();
        bindSearchEngineRow();
        bindFontSizeRow();
        bindUserAgentRow();
        bindSavePasswordRow();
        bindAdblockRow();
        bindAppLanguageRow();
        bindBottomBarRow();
        bindAutoHideRow();
        bindSlideBackRow();
        bindDatabaseRow();
        bindAllowFileRow();
        bindRotationRow();
        // Posted every time, whether or not the rotation changed, so listeners pick up the reset
        // value.
        EventBus.getInstance().post(new BookmarkEditEvent(258, settingsStore.getRotation()));
        bindRestoreTabRow();
        bindMixedContentRow();
        bindWideViewRow();
        bindJavaScriptRow();
        bindLoadImagesRow();
        bindClearCacheRow();
        bindClearHistoryOnExitRow();
    }

    /**
     * Fires for user taps on a toggle, for row taps in onClick that flip a toggle, and for
     * setChecked calls made after bindClickListeners. Each call writes the value and may post an
     * event.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button == autoHideToggle) {
            settingsStore.setAutoHideToolbar(checked);
            EventBus.getInstance().post(new BookmarkEditEvent(256));
        } else if (button == slideBackToggle) {
            settingsStore.setSlideBack(checked);
            EventBus.getInstance().post(new BookmarkEditEvent(263));
        } else if (button == restoreTabToggle) {
            settingsStore.setRestoreTabOnStart(checked);
        } else if (button == javaScriptToggle) {
            webSettings.setJavaScriptEnabled(checked);
        } else if (button == loadImagesToggle) {
            webSettings.setLoadsImagesAutomatically(checked);
        } else if (button == overviewToggle) {
            webSettings.setLoadWithOverviewMode(checked);
        } else if (button == clearHistoryOnExitToggle) {
            settingsStore.setClearHistoryOnExit(checked);
        } else if (button == databaseToggle) {
            webSettings.setDatabaseEnabled(checked);
            EventBus.getInstance().post(new BookmarkEditEvent(265));
        } else if (button == allowFileToggle) {
            webSettings.setAllowFileAccess(checked);
            EventBus.getInstance().post(new BookmarkEditEvent(272));
        } else if (button == savePasswordToggle) {
            webSettings.setImagesEnabled(checked);
        }
    }

    @Override
    public void onClick(View view) {
        // The case values are the row ids passed to findViewById in initViews. A row id with no
        // case here does nothing when tapped.
        switch (view.getId()) {
            case 2131296863:
                AboutActivity.start(this, nightMode);
                break;
            case 2131296864:
                // Row taps on toggle rows only flip the button; the stored value is written
                // through onCheckedChanged.
                javaScriptToggle.setChecked(!javaScriptToggle.isChecked());
                break;
            case 2131296867: {
                Intent adblockIntent = new Intent(this, AdblockSettingsActivity.class);
                adblockIntent.putExtra("nightMode", nightMode);
                // Request code 1 is the one that onActivityResult answers by rebinding the adblock
                // row.
                startActivityForResult(adblockIntent, 1);
                break;
            }
            case 2131296870:
                autoHideToggle.setChecked(!autoHideToggle.isChecked());
                break;
            case 2131296875:
                showClearDataDialog(this, settingsStore);
                break;
            case 2131296876:
                clearHistoryOnExitToggle.setChecked(!clearHistoryOnExitToggle.isChecked());
                break;
            case 2131296878:
                overviewToggle.setChecked(!overviewToggle.isChecked());
                break;
            case 2131296881:
                DownloadSettingsActivity.start(this, nightMode);
                break;
            case 2131296889:
                rateApp();
                break;
            case 2131296890:
                sendEmail();
                break;
            case 2131296891:
                showFontSizeDialog();
                break;
            case 2131296892:
                databaseToggle.setChecked(!databaseToggle.isChecked());
                break;
            case 2131296894:
                HomePageSettingActivity.start(this, nightMode);
                break;
            case 2131296896:
                savePasswordToggle.setChecked(!savePasswordToggle.isChecked());
                break;
            case 2131296899:
                showBottomBarDialog();
                break;
            case 2131296902:
                showMixedContentDialog();
                break;
            case 2131296907:
                allowFileToggle.setChecked(!allowFileToggle.isChecked());
                break;
            case 2131296909:
                showResetDialog();
                break;
            case 2131296910:
                restoreTabToggle.setChecked(!restoreTabToggle.isChecked());
                break;
            case 2131296911:
                showRotationDialog();
                break;
            case 2131296913:
                loadImagesToggle.setChecked(!loadImagesToggle.isChecked());
                break;
            case 2131296914:
                showSearchEngineDialog();
                break;
            case 2131296916:
                slideBackToggle.setChecked(!slideBackToggle.isChecked());
                break;
            case 2131296921:
                showLanguageDialog();
                break;
            case 2131296922:
                UserAgentActivity.start(this, nightMode, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes a row; a cancelled child screen leaves the rows as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                bindAdblockRow();
            } else if (requestCode == 2) {
                bindUserAgentRow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the search engine dialog is tracked in this field, so it is the only one dismissed
        // here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
