/*
 * Shows the browser settings screen and keeps each row in step with two stores: SettingsSource
 * holds app-level choices and IWebSettings holds page behaviour. onCreate fetches both stores,
 * binds the row views, fills in each row's title and current value, attaches listeners and then
 * applies the theme. A tap either opens another settings screen, opens a single-choice dialog that
 * writes the choice back, or flips a switch. Switch changes all go through onCheckedChanged, which
 * writes the store and, for most switches, posts a numbered TaggedMessage through the main-thread
 * dispatcher. The last dialog shown is kept in one field so a selection callback or onDestroy can
 * dismiss it, and the user agent and font size rows are refreshed when the user comes back from
 * other screens.
 */
package com.calnevia.browser.settings.browsing;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.bottombar.BottomSettingActivity;
import com.calnevia.browser.settings.font.FontSettingActivity;
import com.calnevia.browser.settings.homepage.HomePageSettingActivity;
import com.calnevia.browser.settings.useragent.UserAgentActivity;
import com.calnevia.browser.settings.websiteconfig.WebsiteSettingsActivity;
import com.calnevia.browser.ui.homeview.searchbar.SearchEngineChooseView;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.component.WebSettingsManager;

import app.container.AppContainer;

import search.SearchEngineSource;

import app.theme.SettingsSource;

import app.download2.DownloadLauncher;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.util.LocaleUtils;
import app.util.ViewTextColorUtils;
import app.util.StatusBarUtils;

/**
 * One object handles the clicks for every row and the state changes for every switch; both
 * handlers tell the sender apart by view id or by reference.
 */
public class BrowserSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public TextView autoHideTitle;

    /**
     * 是否是夜间模式
     */
    public boolean isNightMode;
    /**
     * 基础设置
     */
    public View homePageLayout;
    public View searchEngineLayout;
    public View fontSizeLayout;
    public View userAgentLayout;
    public View webSettingsLayout;

    public TextView homePageTitle;
    public TextView homePageValue;
    public TextView searchEngineTitle;
    public TextView searchEngineValue;
    public TextView fontSizeTitle;
    public TextView fontSizeValue;
    public TextView userAgentTitle;
    public TextView userAgentValue;
    public TextView webSettingsTitle;
    public TextView webSettingsValue;

    /**
     * 翻译
     */
    public View translateLayout;
    public TextView translateTitle;
    public TextView translateValue;
    /**
     * 工具栏设置
     */
    public View layoutModeLayout;
    public TextView layoutModeTitle;
    public TextView layoutModeValue;
    public View autoHideLayout;
    public SwitchMaterial autoHideToggle;
    public View slideBackLayout;
    public TextView slideBackTitle;
    public SwitchMaterial slideBackToggle;
    /**
     * 浏览
     */
    public View forceZoomLayout;
    public TextView forceZoomTitle;
    public SwitchMaterial forceZoomToggle;

    public View pullRefreshLayout;
    public TextView pullRefreshTitle;
    public SwitchMaterial pullRefreshToggle;

    public View videoGestureLayout;
    public TextView videoGestureTitle;
    public SwitchMaterial videoGestureToggle;

    public View rotationLayout;
    public TextView rotationTitle;
    public TextView rotationValue;
    /**
     * 标签
     */
    public View restoreTabsLayout;
    public TextView restoreTabsTitle;
    public SwitchMaterial restoreTabsToggle;
    /**
     * 其他
     */
    public View openLinkLayout;
    public TextView openLinkTitle;
    public TextView openLinkValue;

    /**
     * 自定义toolbar
     */
    public View toolbar;
    public TextView titleView;

    /**
     * root view
     */
    public View rootLayout;
    public View scrollRootLayout;
    public LinearLayout generalCard;
    public LinearLayout layoutCard;
    public LinearLayout browsingCard;

    /**
     * Holds the last dialog shown and stays null until one is first shown.
     */
    public MaterialDialog currentDialog;

    /**
     * App-level store for the toolbar, slide back, restore tabs, rotation, search engine and
     * translation settings; assigned in onCreate before any row is filled.
     */
    public SettingsSource prefs;
    /**
     * Page-behaviour store for force zoom, pull refresh, video gesture, text size, user agent and
     * open link mode; also assigned in onCreate before use.
     */
    public IWebSettings webSettings;

    /**
     * Each switch row follows the same pattern: set the title, then set the switch from the store.
     * onCreate calls these before the listeners are attached, so this setChecked does not reach
     * onCheckedChanged and writes nothing back.
     */
    public final void updateVideoGestureItem() {
        videoGestureTitle.setText(R.string.setting_video_gesture_refresh);
        videoGestureToggle.setChecked(webSettings.isVideoGesture());
    }

    private void updatePullRefreshItem() {
        pullRefreshTitle.setText(R.string.setting_pull_down_refresh);
        pullRefreshToggle.setChecked(webSettings.isPullRefresh());
    }

    private void updateForceZoomItem() {
        forceZoomTitle.setText(R.string.setting_force_zoom);
        forceZoomToggle.setChecked(webSettings.isForceZoom());
    }

    /**
     * Slide back is only hidden, never shown again here, when the app language reads right to
     * left; for other languages the layout's visibility is left as it is.
     */
    private void updateSlideBackItem() {
        slideBackTitle.setText(R.string.setting_slide_back);
        slideBackToggle.setChecked(prefs.isSlideBack());
        if (LocaleUtils.isRtlLanguage(prefs.getAppLanguage())) {
            slideBackLayout.setVisibility(View.GONE);
        }
    }

    private void updateAutoHideItem() {
        autoHideTitle.setText(R.string.setting_slide_hide_toolbar);
        autoHideToggle.setChecked(prefs.isAutoHideToolbar());
    }

    private void updateRestoreTabsItem() {
        restoreTabsTitle.setText(R.string.setting_restore_tab_on_startup);
        restoreTabsToggle.setChecked(prefs.isRestoreTabOnStart());
    }

    /**
     * Rows get click listeners and switches get change listeners. Toggle rows therefore react to a
     * tap anywhere on the row as well as on the switch itself, and both routes end in
     * onCheckedChanged.
     */
    private void bindClickListeners() {
        homePageLayout.setOnClickListener(this);
        searchEngineLayout.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        userAgentLayout.setOnClickListener(this);
        webSettingsLayout.setOnClickListener(this);
        translateLayout.setOnClickListener(this);
        layoutModeLayout.setOnClickListener(this);
        autoHideLayout.setOnClickListener(this);
        autoHideToggle.setOnCheckedChangeListener(this);
        slideBackLayout.setOnClickListener(this);
        slideBackToggle.setOnCheckedChangeListener(this);
        forceZoomLayout.setOnClickListener(this);
        forceZoomToggle.setOnCheckedChangeListener(this);
        pullRefreshLayout.setOnClickListener(this);
        pullRefreshToggle.setOnCheckedChangeListener(this);
        rotationLayout.setOnClickListener(this);
        videoGestureLayout.setOnClickListener(this);
        videoGestureToggle.setOnCheckedChangeListener(this);
        restoreTabsLayout.setOnClickListener(this);
        restoreTabsToggle.setOnCheckedChangeListener(this);
        openLinkLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_settings;
    }

    /**
     * Shows the stored engine string exactly as saved; onSearchEngineSelected writes the same
     * string to both the store and this view.
     */
    private void updateSearchEngineItem() {
        searchEngineTitle.setText(R.string.setting_search_engine);
        String searchEngine = prefs.getSearchEngine();
        searchEngineValue.setText(searchEngine);
    }

    private void updateTranslateItem() {
        translateTitle.setText(R.string.setting_translate);
        String languageName = getCurrentLanguageName();
        translateValue.setText(languageName);
    }

    /**
     * Maps the stored translation code to a display name by position: the code's index in
     * language_code picks the entry at the same index in language_list. If no code matches, the
     * index stays at 1, so an unknown code such as an empty string shows the second list entry. If
     * index 1 is beyond the title list, or any step throws (for example a null stored code making
     * equals fail), the method returns "English".
     */
    private String getCurrentLanguageName() {
        String languageName = "English";
        try {
            String[] pageTitleArray = appContext.getResources().getStringArray(R.array.language_list);
            String[] pageValueArray = appContext.getResources().getStringArray(R.array.language_code);
            String transLanguage = prefs.getTransLanguage();
            int index = 1;
            for (int i = 0; i < pageValueArray.length; i++) {
                if (transLanguage.equals(pageValueArray[i])) {
                    index = i;
                    break;
                }
            }
            if (index < pageTitleArray.length) {
                languageName = pageTitleArray[index];
            }
            return languageName;
        } catch (Exception e) {
            return languageName;
        }
    }

    private void updateUserAgentItem() {
        userAgentTitle.setText(R.string.setting_user_agent);
        String userAgentTitle = getUserAgentTitle();
        userAgentValue.setText(userAgentTitle);
    }

    /**
     * Values outside the title array fall back to the first title. With three titles, a stored
     * value of -1 or 5 shows entry 0, while 2 shows entry 2.
     */
    private String getUserAgentTitle() {
        int ua = webSettings.getUserAgent();
        String[] pageTitleArray = appContext.getResources().getStringArray(R.array.ua_title_array);
        if (ua < 0 || ua >= pageTitleArray.length) {
            ua = 0;
        }
        return pageTitleArray[ua];
    }

    /**
     * Only the title is set for this row and the next two; their value views keep whatever the
     * layout gives them.
     */
    public final void updateWebSettingsItem() {
        webSettingsTitle.setText(R.string.setting_webpage_settings);
    }

    private void updateLayoutModeItem() {
        layoutModeTitle.setText(R.string.setting_layout_mode);
    }

    /**
     * The stored text size is shown as a percentage, so 100 is shown as "100%". onResume calls
     * this again, so a size changed while this screen was in the background is shown once it
     * returns.
     */
    private void updateFontSizeItem() {
        fontSizeTitle.setText(R.string.setting_font_size);
        int textSize = webSettings.getTextSize();
        fontSizeValue.setText(textSize + "%");
    }

    private void updateHomePageItem() {
        homePageTitle.setText(R.string.setting_set_homepage);
    }

    /**
     * Every row layout uses the same child ids (title, value, toggle), so each child is looked up
     * inside its own row rather than across the whole activity.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);

        // The activity-wide lookup returns the first view with this id in the hierarchy, so it
        // relies on the toolbar title coming before the rows' own title views.
        titleView = findViewById(R.id.title);
        scrollRootLayout = findViewById(R.id.scroll_root_layout);
        generalCard = scrollRootLayout.findViewById(R.id.cardview_general);
        layoutCard = scrollRootLayout.findViewById(R.id.cardview_layout);
        browsingCard = scrollRootLayout.findViewById(R.id.cardview_browsing);

        // 下面是各组item初始化控件
        homePageLayout = findViewById(R.id.setting_homepage_layout);
        homePageTitle = homePageLayout.findViewById(R.id.title);
        homePageValue = homePageLayout.findViewById(R.id.value);

        searchEngineLayout = findViewById(R.id.setting_searchengine_layout);
        searchEngineTitle = searchEngineLayout.findViewById(R.id.title);
        searchEngineValue = searchEngineLayout.findViewById(R.id.value);

        fontSizeLayout = findViewById(R.id.setting_fontsize_layout);
        fontSizeTitle = fontSizeLayout.findViewById(R.id.title);
        fontSizeValue = fontSizeLayout.findViewById(R.id.value);

        userAgentLayout = findViewById(R.id.setting_useragent_layout);
        userAgentTitle = userAgentLayout.findViewById(R.id.title);
        userAgentValue = userAgentLayout.findViewById(R.id.value);

        webSettingsLayout = findViewById(R.id.setting_websettings_layout);
        webSettingsTitle = webSettingsLayout.findViewById(R.id.title);
        webSettingsValue = webSettingsLayout.findViewById(R.id.value);

        translateLayout = findViewById(R.id.setting_translate_layout);
        translateTitle = translateLayout.findViewById(R.id.title);
        translateValue = translateLayout.findViewById(R.id.value);

        layoutModeLayout = findViewById(R.id.setting_layout_mode_layout);
        layoutModeTitle = layoutModeLayout.findViewById(R.id.title);
        layoutModeValue = layoutModeLayout.findViewById(R.id.value);

        autoHideLayout = findViewById(R.id.setting_auto_hide_toolbar_layout);
        autoHideTitle = autoHideLayout.findViewById(R.id.title);
        autoHideToggle = autoHideLayout.findViewById(R.id.toggle);

        slideBackLayout = findViewById(R.id.setting_slide_back_layout);
        slideBackTitle = slideBackLayout.findViewById(R.id.title);
        slideBackToggle = slideBackLayout.findViewById(R.id.toggle);

        forceZoomLayout = findViewById(R.id.setting_force_zoom_layout);
        forceZoomTitle = forceZoomLayout.findViewById(R.id.title);
        forceZoomToggle = forceZoomLayout.findViewById(R.id.toggle);

        pullRefreshLayout = findViewById(R.id.setting_pull_refresh_layout);
        pullRefreshTitle = pullRefreshLayout.findViewById(R.id.title);
        pullRefreshToggle = pullRefreshLayout.findViewById(R.id.toggle);

        rotationLayout = findViewById(R.id.setting_rotation_layout);
        rotationTitle = rotationLayout.findViewById(R.id.title);
        rotationValue = rotationLayout.findViewById(R.id.value);

        videoGestureLayout = findViewById(R.id.setting_video_gesture_layout);
        videoGestureTitle = videoGestureLayout.findViewById(R.id.title);
        videoGestureToggle = videoGestureLayout.findViewById(R.id.toggle);

        restoreTabsLayout = findViewById(R.id.setting_restore_tabs_layout);
        restoreTabsTitle = restoreTabsLayout.findViewById(R.id.title);
        restoreTabsToggle = restoreTabsLayout.findViewById(R.id.toggle);

        openLinkLayout = findViewById(R.id.setting_open_link_layout);
        openLinkTitle = openLinkLayout.findViewById(R.id.title);
        openLinkValue = openLinkLayout.findViewById(R.id.value);
    }

    /**
     * The preselected item is the stored rotation captured when the dialog opens. A choice is
     * written, shown and announced only when it differs from that value, so choosing the current
     * entry again does nothing.
     */
    private void showRotationDialog() {
        String[] rotationArray = appContext.getResources().getStringArray(R.array.rotation);
        final int rotation = prefs.getRotation();
        currentDialog = new MaterialDialog.Builder(this).theme(isNightMode ? Theme.DARK : Theme.LIGHT).title(R.string.setting_rotation)
                .negativeText(R.string.cancel)
                .items(rotationArray)
                .itemsCallbackSingleChoice(rotation, (dialog, view, which, text) -> {
                    if (rotation != which) {
                        prefs.setRotation(which);
                        rotationValue.setText(text);
                        // Tag 258 carries the chosen index, letting code that receives it apply
                        // the new rotation without reading the store again.
                        MainThreadDispatcher.getInstance().post(new TaggedMessage(258, which));
                    }
                    return false;
                }).show();
    }

    /**
     * Uses the same code-to-position lookup and index-1 default as getCurrentLanguageName, but
     * without its try/catch, so a null stored code throws here. The callback indexes both arrays
     * with the same position, so language_list and language_code must have the same length and
     * order.
     */
    private void showLanguageDialog() {
        String[] pageTitleArray = appContext.getResources().getStringArray(R.array.language_list);
        String[] pageValueArray = appContext.getResources().getStringArray(R.array.language_code);
        String transLanguage = prefs.getTransLanguage();
        int index = 1;
        for (int i = 0; i < pageValueArray.length; i++) {
            if (transLanguage.equals(pageValueArray[i])) {
                index = i;
                break;
            }
        }
        // Unlike the rotation and open link dialogs, this one has no title and writes the choice
        // even when it matches the current one; its callback returns true where the other two
        // return false.
        currentDialog = new MaterialDialog.Builder(this).theme(isNightMode ? Theme.DARK : Theme.LIGHT).negativeText(R.string.cancel)
                .items(pageTitleArray)
                .itemsCallbackSingleChoice(index, (dialog, view, which, text) -> {
                    translateValue.setText(pageTitleArray[which]);
                    prefs.setTransLanguage(pageValueArray[which]);
                    return true;
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case 2:
                        updateUserAgentItem();
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppContainer.getInstance().getSettings();
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        isNightMode = prefs.isNightMode();
        bindViews();
        initTitleBar();
        updateHomePageItem();
        updateSearchEngineItem();
        updateUserAgentItem();
        updateWebSettingsItem();
        updateTranslateItem();
        updateLayoutModeItem();
        updateAutoHideItem();
        updateSlideBackItem();
        updateForceZoomItem();
        updatePullRefreshItem();
        updateVideoGestureItem();
        updateRotationItem();
        updateRestoreTabsItem();
        updateOpenLinkItem();
        bindClickListeners();
        applyTheme(isNightMode);
    }

    /**
     * Stored values at or beyond the number of titles fall back to entry 0. For example, with two
     * options a stored 2 shows the first title.
     */
    private void updateOpenLinkItem() {
        openLinkTitle.setText(R.string.setting_open_link);
        String[] pageTitleArray = appContext.getResources().getStringArray(R.array.open_link);
        int openLink = webSettings.getOpenLink();
        if (openLink >= pageTitleArray.length) {
            openLink = 0;
        }
        openLinkValue.setText(pageTitleArray[openLink]);
    }
    /**
     * The preselected item uses the same fallback as the row, but the callback compares against
     * the live stored value, not the clamped one. So if the store holds an out-of-range 2 and the
     * user picks 0, the store is still rewritten to 0.
     */
    private void showOpenLinkDialog() {
        String[] pageTitleArray = appContext.getResources().getStringArray(R.array.open_link);
        int openLink = webSettings.getOpenLink();
        if (openLink >= pageTitleArray.length) {
            openLink = 0;
        }
        currentDialog = new MaterialDialog.Builder(this).theme(isNightMode ? Theme.DARK : Theme.LIGHT).title(R.string.setting_open_link)
                .negativeText(R.string.cancel)
                .items(pageTitleArray)
                .itemsCallbackSingleChoice(openLink, (dialog, view, which, text) -> {
                    if (which != webSettings.getOpenLink()) {
                        webSettings.setOpenLink(which);
                        openLinkValue.setText(text);
                    }
                    return false;
                }).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFontSizeItem();
    }

    /**
     * Tapping the title text closes the screen, which makes it act as the back control.
     */
    private void initTitleBar() {
        titleView.setText(R.string.setting_browser_settings);
        titleView.setOnClickListener(this::onTitleBackClick);
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    /**
     * An out-of-range rotation leaves the value text as the layout set it instead of falling back
     * to an entry.
     */
    private void updateRotationItem() {
        rotationTitle.setText(R.string.setting_rotation);
        String[] rotationArray = appContext.getResources().getStringArray(R.array.rotation);
        int rotation = prefs.getRotation();
        if (rotation < rotationArray.length) {
            rotationValue.setText(rotationArray[rotation]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last dialog shown is dismissed here.
        if (null != currentDialog) {
            currentDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Row ids fall into three groups: some open another settings activity, passing the night
        // flag along; some open a dialog on this screen; and toggle rows flip their switch, which
        // fires onCheckedChanged and persists the change there.
        switch (v.getId()) {
            case R.id.setting_homepage_layout:
                HomePageSettingActivity.start(this, isNightMode);
                break;
            case R.id.setting_fontsize_layout:
                FontSettingActivity.start(this, isNightMode);
                break;
            case R.id.setting_useragent_layout:
                // Request code 2 is what onActivityResult checks before refreshing the user agent
                // row.
                UserAgentActivity.start(this, isNightMode, 2);
                break;
            case R.id.setting_searchengine_layout:
                showSearchEngineDialog();
                break;
            case R.id.setting_websettings_layout:
                WebsiteSettingsActivity.start(this, isNightMode);
                break;
            case R.id.setting_translate_layout:
                showLanguageDialog();
                break;
            case R.id.setting_layout_mode_layout:
                BottomSettingActivity.start(this, isNightMode);
                break;
            case R.id.setting_auto_hide_toolbar_layout:
                autoHideToggle.setChecked(!autoHideToggle.isChecked());
                break;
            case R.id.setting_slide_back_layout:
                slideBackToggle.setChecked(!slideBackToggle.isChecked());
                break;
            case R.id.setting_download_layout:
                DownloadLauncher.startDownloadSettings(this, isNightMode);
                break;
            case R.id.setting_force_zoom_layout:
                forceZoomToggle.setChecked(!forceZoomToggle.isChecked());
                break;
            case R.id.setting_pull_refresh_layout:
                pullRefreshToggle.setChecked(!pullRefreshToggle.isChecked());
                break;
            case R.id.setting_video_gesture_layout:
                videoGestureToggle.setChecked(!videoGestureToggle.isChecked());
                break;
            case R.id.setting_rotation_layout:
                showRotationDialog();
                break;
            case R.id.setting_restore_tabs_layout:
                restoreTabsToggle.setChecked(!restoreTabsToggle.isChecked());
                break;
            case R.id.setting_open_link_layout:
                showOpenLinkDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == autoHideToggle) {
            prefs.setAutoHideToolbar(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(256));
        } else if (buttonView == slideBackToggle) {
            prefs.setSlideBack(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(263));
        } else if (buttonView == restoreTabsToggle) {
            prefs.setRestoreTabOnStart(isChecked);
        } else if (buttonView == forceZoomToggle) {
            webSettings.setForceZoom(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(265));
        } else if (buttonView == pullRefreshToggle) {
            webSettings.setPullRefresh(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(272));
        } else if (buttonView == videoGestureToggle) {
            webSettings.setVideoGesture(isChecked);
        }

    }

    /**
     * A fresh choose view is built and filled with the engines from the search source each time
     * the dialog opens, so the list reflects that source at that moment.
     */
    private void showSearchEngineDialog() {
        SearchEngineSource engineEntitySource = AppContainer.getInstance().getSearch();
        SearchEngineChooseView mSearchEngineChooseView = new SearchEngineChooseView(appContext);
        mSearchEngineChooseView.setSearchEngineData(engineEntitySource.getEngines());
        mSearchEngineChooseView.setOnChooseListener(this::onSearchEngineSelected);
        // The dialog is kept in currentDialog so the selection callback and onDestroy can dismiss
        // it.
        currentDialog = new MaterialDialog.Builder(this).theme(isNightMode ? Theme.DARK : Theme.LIGHT).customView(mSearchEngineChooseView, false).cancelable(true).show();
    }

    /**
     * Saves and displays the chosen engine, posts tag 260, then closes the dialog. Because the
     * choose view can only call this after show() has returned and set currentDialog, the dialog
     * closed here is the one that offered the choice.
     */
    private void onSearchEngineSelected(String engine) {
        prefs.setSearchEngine(engine);
        searchEngineValue.setText(engine);
        MainThreadDispatcher.getInstance().post(new TaggedMessage(260));
        if (null != currentDialog) {
            currentDialog.dismiss();
        }
    }

    /**
     * Three looks are possible. Night mode uses dark resources and recolours each title. A null,
     * default or user-added theme uses the light resources. Any other theme takes its status bar,
     * toolbar and background from ThemeInfo, with transparent cards so the theme drawable shows
     * through behind the rows.
     */
    private void applyTheme(boolean isNightMode) {
        titleView.setActivated(isNightMode);
        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            scrollRootLayout.setBackgroundResource(R.color.content_bg_night);
            int card_bg = ColorResolver.getColor(appContext, R.color.public_settings_card_color_night);
            generalCard.setBackgroundColor(card_bg);
            layoutCard.setBackgroundColor(card_bg);
            browsingCard.setBackgroundColor(card_bg);

            // Only the title views are recoloured; the value text and switches keep their layout
            // colours in night mode.
            titleView.setTextColor(primaryTextColorNight);
            homePageTitle.setTextColor(primaryTextColorNight);
            searchEngineTitle.setTextColor(primaryTextColorNight);
            fontSizeTitle.setTextColor(primaryTextColorNight);
            userAgentTitle.setTextColor(primaryTextColorNight);
            webSettingsTitle.setTextColor(primaryTextColorNight);
            translateTitle.setTextColor(primaryTextColorNight);
            layoutModeTitle.setTextColor(primaryTextColorNight);
            autoHideTitle.setTextColor(primaryTextColorNight);
            slideBackTitle.setTextColor(primaryTextColorNight);
            rotationTitle.setTextColor(primaryTextColorNight);
            forceZoomTitle.setTextColor(primaryTextColorNight);
            pullRefreshTitle.setTextColor(primaryTextColorNight);
            openLinkTitle.setTextColor(primaryTextColorNight);
            restoreTabsTitle.setTextColor(primaryTextColorNight);
            videoGestureTitle.setTextColor(primaryTextColorNight);
            return;
        }
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        // The early return keeps the standard light look from being overridden by the custom theme
        // colours below.
        if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
            StatusBarUtils.setStatusBarDark(this, false);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg);
            scrollRootLayout.setBackgroundResource(R.color.content_bg_gray);
            int color5 = ColorResolver.getColor(appContext, R.color.public_settings_card_color);
            generalCard.setBackgroundColor(color5);
            layoutCard.setBackgroundColor(color5);
            browsingCard.setBackgroundColor(color5);
            return;
        }
        int card_bg_transparent = ColorResolver.getColor(appContext, R.color.transparent);
        generalCard.setBackgroundColor(card_bg_transparent);
        layoutCard.setBackgroundColor(card_bg_transparent);
        browsingCard.setBackgroundColor(card_bg_transparent);

        StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
        toolbar.setBackgroundColor(themeInfo.getToolbarColor());
        scrollRootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
        // A text colour of 0 skips recursive recolouring, so the layout's own text colours stay;
        // any other value is applied to every text view under the root layout.
        int textColor = themeInfo.getDefaultTextColor();
        if (textColor != 0) {
            ViewTextColorUtils.setTextColorRecursive(rootLayout, textColor);
        }
    }


    /**
     * Launches this screen from any context, with the night flag stored under the "nightMode"
     * extra. onCreate takes its night state from the settings store, not from this extra.
     */
    public static void start(Context context, boolean isNightMode) {
        Intent intent = new Intent(context, BrowserSettingsActivity.class);
        intent.putExtra("nightMode", isNightMode);
        context.startActivity(intent);
    }
}
