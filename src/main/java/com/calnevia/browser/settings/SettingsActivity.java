/*
 * Shows the browser's settings screen, where each row mirrors a value held in one of two stores:
 * the app settings source and the web settings object, both fetched once in onCreate. onCreate
 * finds every row's views, fills each row from the stores through its bind method, attaches this
 * activity as the click and checked-change listener, and applies the theme colors last. A row
 * click either opens a dialog or another screen, or flips the row's toggle. Every toggle change
 * then flows through onCheckedChanged, which writes the value back and, for some settings, posts a
 * numbered TaggedMessage through the main-thread dispatcher. The reset dialog clears the stores
 * and calls refreshAll to re-read them, and onActivityResult re-reads the adblock or user-agent
 * row when that child screen returns OK.
 */
package com.calnevia.browser.settings;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;
import app.util.AppStoreOpener;
import app.util.AppInfoUtils;
import app.util.LocaleUtils;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;
import app.container.AppContainer;
import app.component.WebSettingsManager;
import search.SearchEngineSource;
import app.theme.SettingsSource;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import app.download2.DownloadLauncher;
import com.calnevia.browser.core.db.BrowserDatabase;
import app.webview.listener.NavigationCallbacks;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import app.browser.tabs.Tab2;
import app.util.FileUtils;
import compat.ColorResolver;
import com.calnevia.browser.plus.R;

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


/**
 * One instance is the single click listener and checked-change listener for every row. onClick
 * tells sources apart by view id, and onCheckedChanged compares the button against the toggle
 * fields by reference, so a new row needs a case in the matching handler.
 */
public class SettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Web-engine settings such as font size, JavaScript, images and mixed content. Assigned in
     * onCreate before any bind method reads it, and read again live by the dialogs and by
     * onCheckedChanged.
     */
    public IWebSettings webSettings;
    /**
     * App-level settings store for search engine, rotation, bottom bar mode, language and the
     * other non-web options, also assigned in onCreate before the rows are bound.
     */
    public SettingsSource settingsStore;
    /**
     * Holds only the search engine dialog, so that its chooser callback can dismiss it and
     * onDestroy can close it if it is still open. The other dialogs are shown without being kept.
     */
    public MaterialDialog dialog;

    /**
     * Read once in onCreate. It picks the dark or light dialog theme and is passed to the child
     * screens, so a change made elsewhere while this screen stays open is not picked up here.
     */
    public boolean nightMode;

    /**
     * Toolbar view whose background applyTheme replaces with a drawable or a plain theme color.
     */
    public View toolbar;
    public TextView titleView;
    /**
     * The root layout. With a custom theme that has a non-zero text color, applyTheme recolors
     * every text view under it.
     */
    public View titleBar;
    /**
     * Content container holding the five cards. Its background carries the night color, the gray
     * light color or the custom theme drawable.
     */
    public View themedContainer;
    /**
     * The five card sections. applyTheme always gives all five the same background color in any
     * given branch.
     */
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
    /**
     * Restore-defaults button. It opens the reset dialog and is also the anchor view for the
     * confirmation snackbar.
     */
    public TextView resetButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    /** Opened from the main menu; the screen reads night mode and the rows from the stores itself. */
    public static void start(Context context, SettingsSource settings) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsStore = AppContainer.getInstance().getSettings();
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        nightMode = settingsStore.isNightMode();
        // initViews must run before every bind method, because each of them dereferences the view
        // fields it fills.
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
        // Listeners are attached only after every toggle has been set. That way the setChecked
        // calls in the bind methods above do not reach onCheckedChanged and write nothing back
        // during startup.
        bindClickListeners();
        // Colors are applied last, once all card and toolbar fields exist.
        applyTheme(nightMode);
    }

    /**
     * Every row layout reuses the same child ids (title, value, toggle), so each lookup is scoped
     * to its row view rather than the whole activity. Each row layout must contain the children
     * its fields expect.
     */
    public final void initViews() {
        titleBar = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        themedContainer = findViewById(R.id.content_layout);
        // The card sections are looked up inside the content container, not from the activity
        // root.
        layoutOne = themedContainer.findViewById(R.id.cardview_general);
        layoutTwo = themedContainer.findViewById(R.id.cardview_browsing);
        layoutThree = themedContainer.findViewById(R.id.cardview_layout);
        layoutFour = themedContainer.findViewById(R.id.cardview_advanced);
        layoutFive = themedContainer.findViewById(R.id.cardview_about);
        homePageRow = findViewById(R.id.setting_homepage_layout);
        homePageTitle = homePageRow.findViewById(R.id.title);
        TextView homePageDesc = homePageRow.findViewById(R.id.value);
        searchEngineRow = findViewById(R.id.setting_searchengine_layout);
        searchEngineTitle = searchEngineRow.findViewById(R.id.title);
        searchEngineValue = searchEngineRow.findViewById(R.id.value);
        fontSizeRow = findViewById(R.id.setting_fontsize_layout);
        fontSizeTitle = fontSizeRow.findViewById(R.id.title);
        fontSizeValue = fontSizeRow.findViewById(R.id.value);
        userAgentRow = findViewById(R.id.setting_useragent_layout);
        userAgentTitle = userAgentRow.findViewById(R.id.title);
        userAgentValue = userAgentRow.findViewById(R.id.value);
        savePasswordRow = findViewById(R.id.setting_save_password_layout);
        savePasswordTitle = savePasswordRow.findViewById(R.id.title);
        savePasswordToggle = savePasswordRow.findViewById(R.id.toggle);
        adblockRow = findViewById(R.id.setting_adblock_layout);
        adblockTitle = adblockRow.findViewById(R.id.title);
        adblockValue = adblockRow.findViewById(R.id.value);
        appLanguageRow = findViewById(R.id.setting_translate_layout);
        appLanguageTitle = appLanguageRow.findViewById(R.id.title);
        appLanguageValue = appLanguageRow.findViewById(R.id.value);
        downloadRow = findViewById(R.id.setting_download_settings_layout);
        downloadTitle = downloadRow.findViewById(R.id.title);
        TextView downloadDesc = downloadRow.findViewById(R.id.value);
        bottomBarRow = findViewById(R.id.setting_layout_mode_layout);
        bottomBarTitle = bottomBarRow.findViewById(R.id.title);
        bottomBarValue = bottomBarRow.findViewById(R.id.value);
        autoHideRow = findViewById(R.id.setting_auto_hide_toolbar_layout);
        autoHideTitle = autoHideRow.findViewById(R.id.title);
        autoHideToggle = autoHideRow.findViewById(R.id.toggle);
        slideBackRow = findViewById(R.id.setting_slide_back_layout);
        slideBackTitle = slideBackRow.findViewById(R.id.title);
        slideBackToggle = slideBackRow.findViewById(R.id.toggle);
        rotationRow = findViewById(R.id.setting_rotation_layout);
        rotationTitle = rotationRow.findViewById(R.id.title);
        rotationValue = rotationRow.findViewById(R.id.value);
        databaseRow = findViewById(R.id.setting_database_layout);
        databaseTitle = databaseRow.findViewById(R.id.title);
        databaseToggle = databaseRow.findViewById(R.id.toggle);
        allowFileRow = findViewById(R.id.setting_file_access_layout);
        allowFileTitle = allowFileRow.findViewById(R.id.title);
        allowFileToggle = allowFileRow.findViewById(R.id.toggle);
        restoreTabRow = findViewById(R.id.setting_restore_tabs_layout);
        restoreTabTitle = restoreTabRow.findViewById(R.id.title);
        restoreTabToggle = restoreTabRow.findViewById(R.id.toggle);
        mixedContentRow = findViewById(R.id.setting_mixed_content_layout);
        mixedContentTitle = mixedContentRow.findViewById(R.id.title);
        mixedContentValue = mixedContentRow.findViewById(R.id.value);
        wideViewRow = findViewById(R.id.setting_wide_viewport_layout);
        wideViewTitle = wideViewRow.findViewById(R.id.title);
        wideViewToggle = wideViewRow.findViewById(R.id.toggle);
        javaScriptRow = findViewById(R.id.setting_java_script_layout);
        javaScriptTitle = javaScriptRow.findViewById(R.id.title);
        javaScriptToggle = javaScriptRow.findViewById(R.id.toggle);
        loadImagesRow = findViewById(R.id.setting_load_images_layout);
        loadImagesTitle = loadImagesRow.findViewById(R.id.title);
        loadImagesToggle = loadImagesRow.findViewById(R.id.toggle);
        overviewRow = findViewById(R.id.setting_overview_mode_layout);
        overviewTitle = overviewRow.findViewById(R.id.title);
        overviewToggle = overviewRow.findViewById(R.id.toggle);
        clearCacheRow = findViewById(R.id.setting_clear_data_layout);
        clearCacheTitle = clearCacheRow.findViewById(R.id.title);
        TextView clearCacheDesc = clearCacheRow.findViewById(R.id.value);
        clearHistoryOnExitRow = findViewById(R.id.setting_clear_history_on_exit_layout);
        clearHistoryOnExitTitle = clearHistoryOnExitRow.findViewById(R.id.title);
        clearHistoryOnExitToggle = clearHistoryOnExitRow.findViewById(R.id.toggle);
        rateAppRow = findViewById(R.id.setting_evaluate_layout);
        rateAppTitle = rateAppRow.findViewById(R.id.title);
        emailRow = findViewById(R.id.setting_email_layout);
        emailTitle = emailRow.findViewById(R.id.title);
        aboutRow = findViewById(R.id.setting_about_layout);
        aboutTitle = aboutRow.findViewById(R.id.title);
        aboutValue = aboutRow.findViewById(R.id.value);
        resetButton = findViewById(R.id.setting_restore_settings);
    }

    public final void bindToolbar() {
        titleView.setText(R.string.settings);
        // Tapping the title text closes the screen, the same as going back.
        titleView.setOnClickListener(v -> finish());
    }

    public final void bindHomePageRow() {
        homePageTitle.setText(R.string.setting_set_homepage);
    }

    public final void bindSearchEngineRow() {
        searchEngineTitle.setText(R.string.setting_search_engine);
        // The stored engine name is shown exactly as stored, without a lookup in any label array.
        searchEngineValue.setText(settingsStore.getSearchEngine());
    }

    public final void bindFontSizeRow() {
        fontSizeTitle.setText(R.string.setting_font_size);
        fontSizeValue.setText(getFontSizeLabel());
    }

    public final void bindUserAgentRow() {
        userAgentTitle.setText(R.string.setting_user_agent);
        userAgentValue.setText(getUserAgentLabel());
    }

    public final void bindAdblockRow() {
        adblockTitle.setText(R.string.setting_adblock);
        // The blocked count comes from the web settings and is formatted into a localized
        // template. If formatting throws, the exception is swallowed and the row keeps the text it
        // had before.
        long cacheSize = webSettings.getAdBlockCount();
        try {
            adblockValue.setText(String.format(appContext.getString(R.string.setting_adblock_number), cacheSize));
        } catch (Exception ignored) {
        }
    }

    public final void bindAppLanguageRow() {
        appLanguageTitle.setText(R.string.setting_translate);
        appLanguageValue.setText(getLanguageLabel());
    }

    public final void bindDownloadRow() {
        downloadTitle.setText(R.string.download_settings);
    }

    public final void bindSavePasswordRow() {
        savePasswordTitle.setText(R.string.setting_save_passwords);
        savePasswordToggle.setChecked(webSettings.isRememberPasswords());
    }

    public final void bindBottomBarRow() {
        bottomBarTitle.setText(R.string.setting_bottom_bar);
        String[] values = appContext.getResources().getStringArray(R.array.bottombar_mode_array);
        // Only stored mode 2 maps to the second label; every other stored value shows the first.
        // For example, mode 2 gives index 1, while mode 1, 0 or 7 give index 0.
        int value = settingsStore.getBottomBarMode() != 2 ? 0 : 1;
        bottomBarValue.setText(values[value]);
    }

    public final void bindAutoHideRow() {
        autoHideTitle.setText(R.string.setting_slide_hide_toolbar);
        autoHideToggle.setChecked(settingsStore.isAutoHideToolbar());
    }

    public final void bindSlideBackRow() {
        slideBackTitle.setText(R.string.setting_slide_back);
        slideBackToggle.setChecked(settingsStore.isSlideBack());
        // The slide-back row is hidden when the app language is right-to-left. No code in this
        // class makes it visible again.
        if (LocaleUtils.isRtlLanguage(settingsStore.getAppLanguage())) {
            slideBackRow.setVisibility(View.GONE);
        }
    }

    public final void bindDatabaseRow() {
        databaseTitle.setText(R.string.setting_database);
        databaseToggle.setChecked(webSettings.isDatabaseEnabled());
    }

    public final void bindAllowFileRow() {
        allowFileTitle.setText(R.string.setting_file_access);
        allowFileToggle.setChecked(webSettings.isAllowFileAccess());
    }

    public final void bindRotationRow() {
        rotationTitle.setText(R.string.setting_rotation);
        String[] values = appContext.getResources().getStringArray(R.array.rotation);
        int value = settingsStore.getRotation();
        // An index at or past the end of the array leaves the row's text unchanged. For example, a
        // stored 5 against a three-entry array shows nothing new.
        if (value < values.length) {
            rotationValue.setText(values[value]);
        }
    }

    public final void bindRestoreTabRow() {
        restoreTabTitle.setText(R.string.setting_restore_tab_on_startup);
        restoreTabToggle.setChecked(settingsStore.isRestoreTabOnStart());
    }

    public final void bindMixedContentRow() {
        mixedContentTitle.setText(R.string.setting_mixed_content);
        String[] values = appContext.getResources().getStringArray(R.array.mixed_content_array);
        int value = webSettings.getMixedContentMode();
        // Out-of-range modes fall back to the first label for display only; the stored setting
        // itself is not changed here.
        if (value >= values.length) {
            value = 0;
        }
        mixedContentValue.setText(values[value]);
    }

    public final void bindWideViewRow() {
        wideViewTitle.setText(R.string.setting_wide_viewport);
        wideViewToggle.setChecked(webSettings.isUseWideViewPort());
    }

    public final void bindJavaScriptRow() {
        javaScriptTitle.setText(R.string.setting_enable_javascript);
        javaScriptToggle.setChecked(webSettings.isJavaScriptEnabled());
    }

    public final void bindLoadImagesRow() {
        loadImagesTitle.setText(R.string.setting_load_images);
        // The toggle reads as on only for the Default mode. Any other block mode shows it off.
        loadImagesToggle.setChecked(webSettings.getBlockImageMode() == IWebSettings.BlockImageMode.Default);
    }

    public final void bindOverviewRow() {
        overviewTitle.setText(R.string.setting_overview_mode);
        overviewToggle.setChecked(webSettings.isLoadWithOverviewMode());
    }

    public final void bindClearCacheRow() {
        clearCacheTitle.setText(R.string.setting_clear_data);
    }

    public final void bindClearHistoryOnExitRow() {
        clearHistoryOnExitTitle.setText(R.string.setting_clear_history_on_exit);
        clearHistoryOnExitToggle.setChecked(settingsStore.isClearHistoryOnExit());
    }

    public final void bindAboutSection() {
        rateAppTitle.setText(R.string.setting_evaluate_us);
        emailTitle.setText(R.string.setting_feedback);
        aboutTitle.setText(R.string.setting_about);
        // The about row shows the installed version name read from the app's package info.
        String versionName = AppInfoUtils.getVersionName(appContext);
        aboutValue.setText(versionName);
    }

    /**
     * Rows with a toggle get both a click listener on the row and a checked listener on the
     * toggle. The row click only flips the toggle, which then reaches onCheckedChanged, so both
     * paths persist through one place.
     */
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
        // Night mode ignores the current theme entirely and returns before ThemeInfo is read.
        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            themedContainer.setBackgroundResource(R.color.content_bg_night);
            int rowColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color_night);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
            return;
        }

        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
        // A missing, default or user-added theme all use the stock light colors. Only other themes
        // take their status bar, toolbar and background from ThemeInfo.
        if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
            // Default light theme
            StatusBarUtils.setStatusBarDark(this, false);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg);
            themedContainer.setBackgroundResource(R.color.content_bg_gray);
            int rowColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
        } else {
            // Custom theme
            StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
            toolbar.setBackgroundColor(currentTheme.getToolbarColor());
            themedContainer.setBackground(currentTheme.getThemeDrawable(appContext));
            // Cards become transparent so the theme drawable set on the container shows through
            // them.
            int rowColor = ColorResolver.getColor(appContext, R.color.transparent);
            layoutOne.setBackgroundColor(rowColor);
            layoutTwo.setBackgroundColor(rowColor);
            layoutThree.setBackgroundColor(rowColor);
            layoutFour.setBackgroundColor(rowColor);
            layoutFive.setBackgroundColor(rowColor);
            int textColor = currentTheme.getDefaultTextColor();
            // A text color of 0 is skipped, leaving the layout's own text colors in place.
            if (textColor != 0) {
                ViewTextColorUtils.setTextColorRecursive(titleBar, textColor);
            }
        }
    }

    // -- Dialogs --

    public final void showFontSizeDialog() {
        // The labels array is indexed by the stored font size. The dialog preselects that index,
        // and the callback writes the chosen index back as the new size, so array order and stored
        // values must line up.
        String[] options = appContext.getResources().getStringArray(R.array.font_size_title_array);
        MaterialDialog.Builder fontDialog = new MaterialDialog.Builder(this);
        fontDialog.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        fontDialog.positiveText(R.string.confirm);
        fontDialog.items(options);
        int currentFontSize = webSettings.getFontSize();
        fontDialog.itemsCallbackSingleChoice(currentFontSize, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The row label comes from the same array the dialog lists, so the row and the
                // dialog always agree.
                fontSizeValue.setText(options[which]);
                webSettings.setFontSize(which);
                return true;
            }
        });
        fontDialog.show();
    }

    public final String getFontSizeLabel() {
        int value = webSettings.getFontSize();
        String[] labels = appContext.getResources().getStringArray(R.array.font_size_title_array);
        String label;
        // Values out of range, such as -1 or a value equal to the array length, fall back to the
        // third label at index 2. The array must therefore hold at least three entries.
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
        dialogBuilder.title(R.string.setting_restore_to_default_title);
        dialogBuilder.content(R.string.setting_restore_to_default_message);
        dialogBuilder.positiveText(R.string.confirm);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Only the confirm button resets; cancel and any other action leave every store
                // untouched.
                if (which == DialogAction.POSITIVE) {
                    // User wants to reset settings, so we proceed!
                    webSettings.clearSettings();
                    settingsStore.clear();
                    DownloadSettings.getInstance().clear();
                    // All three stores are cleared before refreshAll re-reads them, so the rows
                    // show the restored defaults rather than the values on screen.
                    refreshAll();
                    // The snackbar is anchored on the reset button so it appears within this
                    // screen's layout.
                    Snackbar.make(resetButton, R.string.setting_restore_default_toast, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        dialogBuilder.show();
    }

    public static void showClearDataDialog(Context context, SettingsSource settings) {
        // Static so that it can be opened with any context. It needs an Activity that is not
        // finishing and returns without showing anything otherwise.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The clearer is fetched when the dialog opens and captured by the confirm callback, which
        // runs later.
        final NavigationCallbacks coreSettings = WebSettingsManager.getInstance().getBrowsingDataClearer();
        // The position of each label here is the index the confirm callback dispatches on, so
        // reordering this array changes which action each entry triggers.
        String[] options = new String[]{
                context.getString(R.string.setting_clear_history),
                context.getString(R.string.setting_clear_cache),
                context.getString(R.string.setting_clear_form_data),
                context.getString(R.string.setting_clear_geolocation),
                context.getString(R.string.setting_clear_web_storage),
                context.getString(R.string.setting_clear_cookies)};
        // The selection confirmed last time is preselected.
        Integer[] selected = settings.getClearDataSelects();
        MaterialDialog.Builder clearBuilder = new MaterialDialog.Builder(context);
        clearBuilder.theme(settings.isNightMode() ? Theme.DARK : Theme.LIGHT);
        clearBuilder.title(R.string.setting_clear_data);
        clearBuilder.items(options);
        clearBuilder.negativeText(R.string.cancel);
        clearBuilder.positiveText(R.string.confirm);
        // The per-item callback does no work. All clearing happens in onAny after the selected
        // indices are read from the dialog.
        clearBuilder.itemsCallbackMultiChoice(selected, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                return false;
            }
        });
        clearBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    final Integer[] choices = dialog.getSelectedIndices();
                    if (choices != null) {
                        // The selection is saved before any clearing runs. An empty selection is
                        // saved too and clears nothing, while a null one skips both saving and
                        // clearing.
                        settings.setClearDataSelects(choices);
                        int len = choices.length;
                        // Actions run in the order of the selected indices. Index 0 clears
                        // history, 1 deletes the app cache directory, 2 clears form data, 3 clears
                        // geolocation permissions and stored geolocations, 4 clears the web cache,
                        // HTTP auth credentials and passwords, and 5 releases the cookie store.
                        for (int i = 0; i < len; i++) {
                            if (choices[i] == 0) {
                                coreSettings.clearHistory();
                            } else if (choices[i] == 1) {
                                FileUtils.deleteDir(context.getCacheDir().getPath());
                            } else if (choices[i] == 2) {
                                coreSettings.clearFormData();
                            } else if (choices[i] != 3) {
                                if (choices[i] == 4) {
                                    coreSettings.clearCache();
                                    coreSettings.clearHttpAuthCredentials();
                                    coreSettings.clearPasswords();
                                    // An exception while reaching the current tab is swallowed
                                    // after the clearing calls above have already run, so it never
                                    // undoes them.
                                    try {
                                        TabModel2 webSession = WebSettingsManager.getInstance().getTabModel();
                                        if (webSession != null) {
                                            Tab2 tab = webSession.getCurrentTab();
                                            if (tab != null) {
                                                tab.activateVideoButton();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                } else if (choices[i] == 5) {
                                    WebSettingsManager.getInstance().getCookieStore().release();
                                }
                            } else {
                                coreSettings.clearGeolocationPermissions();
                                BrowserDatabase.getInstance().clearGeolocations();
                                // On Android N and later, choosing index 3 also clears form data.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    coreSettings.clearFormData();
                                }
                            }
                        }
                    }
                }
            }
        });
        clearBuilder.show();
    }

    public final void showRotationDialog() {
        String[] values = appContext.getResources().getStringArray(R.array.rotation);
        // Captured when the dialog opens; the callback compares against this value, not against
        // the store.
        final int currentRotation = settingsStore.getRotation();
        MaterialDialog.Builder rotationBuilder = new MaterialDialog.Builder(this);
        rotationBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        rotationBuilder.title(R.string.setting_rotation);
        rotationBuilder.positiveText(R.string.confirm);
        rotationBuilder.items(values);
        rotationBuilder.itemsCallbackSingleChoice(currentRotation, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Only a different choice is stored, shown and posted as message 258 carrying the
                // chosen index. Picking the current entry does nothing.
                if (currentRotation != which) {
                    settingsStore.setRotation(which);
                    rotationValue.setText(text);
                    MainThreadDispatcher.getInstance().post(new TaggedMessage(258, which));
                }
                return false;
            }
        });
        rotationBuilder.show();
    }

    public final void showSearchEngineDialog() {
        SearchEngineSource provider = AppContainer.getInstance().getSearch();

        // The chooser view is built on the application context and filled with the engines from
        // the search source.
        SearchEngineChooseView engineView = new SearchEngineChooseView(appContext);
        engineView.setSearchEngineData(provider.getEngines());
        engineView.setOnChooseListener(new SearchEngineChooseView.OnEngineChooseListener() {
            @Override
            public void onEngineChosen(String engineName) {
                // Choosing an engine stores its name, updates the row, posts message 260 and
                // closes the dialog held in the field.
                settingsStore.setSearchEngine(engineName);
                searchEngineValue.setText(engineName);
                MainThreadDispatcher.getInstance().post(new TaggedMessage(260));
                if (dialog != null) dialog.dismiss();
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.customView(engineView, false);
        builder.cancelable(true);
        // The shown dialog is stored so that the chooser callback above can dismiss it.
        dialog = builder.show();
    }

    public final void showLanguageDialog() {
        String[] languages = appContext.getResources().getStringArray(R.array.language_list);
        String[] languageCodes = appContext.getResources().getStringArray(R.array.language_code);
        final String transLang = settingsStore.getTransLanguage();
        // Index 1 is preselected when the stored code is not in the code list. The two arrays are
        // read as parallel, so entry i is named by languages[i] and coded by languageCodes[i].
        int selected = 1;
        for (int i = 0; i < languageCodes.length; i++) {
            if (transLang.equals(languageCodes[i])) {
                selected = i;
                break;
            }
        }

        MaterialDialog.Builder langBuilder = new MaterialDialog.Builder(this);
        langBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        langBuilder.positiveText(R.string.confirm);
        langBuilder.items(languages);
        langBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                appLanguageValue.setText(languages[which]);
                // The code, not the display name, is stored. The row shows the name from the
                // matching index.
                settingsStore.setTransLanguage(languageCodes[which]);
                return true;
            }
        });
        langBuilder.show();
    }

    public final void showMixedContentDialog() {
        String[] options = appContext.getResources().getStringArray(R.array.mixed_content_array);
        int selected = webSettings.getMixedContentMode();
        if (selected >= options.length) {
            selected = 0;
        }
        MaterialDialog.Builder mixedBuilder = new MaterialDialog.Builder(this);
        mixedBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        mixedBuilder.title(R.string.setting_mixed_content);
        mixedBuilder.positiveText(R.string.confirm);
        mixedBuilder.items(options);
        mixedBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Compares against the live web setting, not the possibly clamped preselected
                // index. For example, a stored 9 clamped to 0 still counts as changed when 0 is
                // picked.
                if (which != webSettings.getMixedContentMode()) {
                    webSettings.setMixedContentMode(which);
                    mixedContentValue.setText(text);
                }
                return false;
            }
        });
        mixedBuilder.show();
    }

    public final void showBottomBarDialog() {
        String[] options = appContext.getResources().getStringArray(R.array.bottombar_mode_array);
        // Uses the same mode-2 test as bindBottomBarRow, so the dialog preselects whatever the row
        // shows.
        int selected = settingsStore.getBottomBarMode() != 2 ? 0 : 1;
        MaterialDialog.Builder bottomBuilder = new MaterialDialog.Builder(this);
        bottomBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        bottomBuilder.title(R.string.setting_bottom_bar);
        bottomBuilder.positiveText(R.string.confirm);
        bottomBuilder.items(options);
        bottomBuilder.itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Changes happen only when the chosen index disagrees with the stored mode. With
                // mode 2 stored, choosing 0 gives true != false and stores mode 1, while choosing
                // 1 gives false != false and does nothing.
                if ((which == 0) != (settingsStore.getBottomBarMode() != 2)) {
                    // Indices map to modes by adding one: index 0 stores 1 and index 1 stores 2,
                    // which the row reads back through the mode-2 test.
                    settingsStore.setBottomBarMode(which + 1);
                    bottomBarValue.setText(text);
                    // Message 257 is posted with no payload after the mode is stored.
                    MainThreadDispatcher.getInstance().post(new TaggedMessage(257, null));
                }
                return false;
            }
        });
        bottomBuilder.show();
    }

    public final String getUserAgentLabel() {
        int value = webSettings.getUserAgent();
        String[] values = appContext.getResources().getStringArray(R.array.ua_title_array);
        // Unknown or negative values show the first label instead of failing.
        String label = values[0];
        if (value >= 0 && value < values.length) {
            label = values[value];
        }
        return label;
    }

    public final String getLanguageLabel() {
        // Uses the same lookup as the language dialog, including the default index 1 for an
        // unknown code.
        try {
            String[] values = appContext.getResources().getStringArray(R.array.language_list);
            String[] codes = appContext.getResources().getStringArray(R.array.language_code);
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
        // Any exception, or a found index past the label array, falls back to this literal label.
        return "English";
    }

    public final void sendEmail() {
        try {
            // Opens a chooser for a mailto SENDTO intent. If no app can start it, the exception is
            // only printed and the screen stays as it is.
            Uri uri = Uri.parse("mailto:feedback@app.example");
            startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_SENDTO, uri), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void rateApp() {
        // Opening the store page is left entirely to AppStoreOpener.
        AppStoreOpener.open(this);
    }

    /**
     * Re-reads every store-backed row after a reset. Listeners are attached by now, so each toggle
     * whose value changes fires onCheckedChanged, writing the restored value back to its store and
     * posting that toggle's message.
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
        // The restored rotation is always posted as message 258, the same message the rotation
        // dialog sends, even if it did not change.
        MainThreadDispatcher.getInstance().post(new TaggedMessage(258, settingsStore.getRotation()));
        bindRestoreTabRow();
        bindMixedContentRow();
        bindWideViewRow();
        bindJavaScriptRow();
        bindLoadImagesRow();
        bindOverviewRow();
        bindClearCacheRow();
        bindClearHistoryOnExitRow();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button == autoHideToggle) {
            settingsStore.setAutoHideToolbar(checked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(256));
        } else if (button == slideBackToggle) {
            settingsStore.setSlideBack(checked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(263));
        } else if (button == restoreTabToggle) {
            settingsStore.setRestoreTabOnStart(checked);
        } else if (button == javaScriptToggle) {
            webSettings.setJavaScriptEnabled(checked);
        } else if (button == loadImagesToggle) {
            // Checked maps to Default and unchecked to BlockImage, the mirror of how
            // bindLoadImagesRow reads it.
            webSettings.setBlockImageMode(checked ? IWebSettings.BlockImageMode.Default : IWebSettings.BlockImageMode.BlockImage);
        } else if (button == overviewToggle) {
            webSettings.setLoadWithOverviewMode(checked);
        } else if (button == clearHistoryOnExitToggle) {
            settingsStore.setClearHistoryOnExit(checked);
        } else if (button == databaseToggle) {
            webSettings.setDatabaseEnabled(checked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(265));
        } else if (button == allowFileToggle) {
            webSettings.setAllowFileAccess(checked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(272));
        } else if (button == savePasswordToggle) {
            webSettings.setRememberPasswords(checked);
        } else if (button == wideViewToggle) {
            webSettings.setUseWideViewPort(checked);
        }
    }

    @Override
    public void onClick(View view) {
        // Toggle rows only flip their toggle here and leave persistence to onCheckedChanged. The
        // other rows open dialogs or screens and pass nightMode along.
        switch (view.getId()) {
            case R.id.setting_about_layout:
                AboutActivity.start(this, nightMode);
                break;
            case R.id.setting_java_script_layout:
                javaScriptToggle.setChecked(!javaScriptToggle.isChecked());
                break;
            case R.id.setting_adblock_layout: {
                Intent adblockIntent = new Intent(this, AdblockSettingsActivity.class);
                adblockIntent.putExtra("nightMode", nightMode);
                // Request code 1 lets onActivityResult refresh the adblock count when that screen
                // returns OK.
                startActivityForResult(adblockIntent, 1);
                break;
            }
            case R.id.setting_auto_hide_toolbar_layout:
                autoHideToggle.setChecked(!autoHideToggle.isChecked());
                break;
            case R.id.setting_clear_data_layout:
                showClearDataDialog(this, settingsStore);
                break;
            case R.id.setting_clear_history_on_exit_layout:
                clearHistoryOnExitToggle.setChecked(!clearHistoryOnExitToggle.isChecked());
                break;
            case R.id.setting_overview_mode_layout:
                overviewToggle.setChecked(!overviewToggle.isChecked());
                break;
            case R.id.setting_download_settings_layout:
                DownloadLauncher.startDownloadSettings(this, nightMode);
                break;
            case R.id.setting_evaluate_layout:
                rateApp();
                break;
            case R.id.setting_email_layout:
                sendEmail();
                break;
            case R.id.setting_fontsize_layout:
                showFontSizeDialog();
                break;
            case R.id.setting_database_layout:
                databaseToggle.setChecked(!databaseToggle.isChecked());
                break;
            case R.id.setting_homepage_layout:
                HomePageSettingActivity.start(this, nightMode);
                break;
            case R.id.setting_save_password_layout:
                savePasswordToggle.setChecked(!savePasswordToggle.isChecked());
                break;
            case R.id.setting_layout_mode_layout:
                showBottomBarDialog();
                break;
            case R.id.setting_mixed_content_layout:
                showMixedContentDialog();
                break;
            case R.id.setting_file_access_layout:
                allowFileToggle.setChecked(!allowFileToggle.isChecked());
                break;
            case R.id.setting_restore_settings:
                showResetDialog();
                break;
            case R.id.setting_restore_tabs_layout:
                restoreTabToggle.setChecked(!restoreTabToggle.isChecked());
                break;
            case R.id.setting_rotation_layout:
                showRotationDialog();
                break;
            case R.id.setting_load_images_layout:
                loadImagesToggle.setChecked(!loadImagesToggle.isChecked());
                break;
            case R.id.setting_searchengine_layout:
                showSearchEngineDialog();
                break;
            case R.id.setting_slide_back_layout:
                slideBackToggle.setChecked(!slideBackToggle.isChecked());
                break;
            case R.id.setting_translate_layout:
                showLanguageDialog();
                break;
            case R.id.setting_useragent_layout:
                // The 2 passed here matches the request code that onActivityResult uses to refresh
                // the user-agent row.
                UserAgentActivity.start(this, nightMode, 2);
                break;
            case R.id.setting_wide_viewport_layout:
                wideViewToggle.setChecked(!wideViewToggle.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results refresh a row; other results leave the rows as they were.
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
        // Dismisses the search engine dialog if it was ever shown, so it does not outlive the
        // activity.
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
