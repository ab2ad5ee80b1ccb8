/*
 * Presents the browser settings screen as a scrolling list of rows grouped into three cards, where
 * each row shows a label plus either its current value or a switch. onCreate first gets the
 * preference store and the web-settings store, then binds every row view and fills each row from
 * those stores, and only after that attaches the click and check listeners and applies the colors.
 * Tapping a row does one of three things: it opens another settings screen, opens a single-choice
 * dialog, or flips that row's switch. A switch change writes the new value back to its store, and
 * for four of the switches it also posts a numbered BrowserEvent. The most recently opened dialog
 * is kept in one shared field, so a selection handler or onDestroy can dismiss it.
 */
package com.vs.browser.settings.browsing;

import app.base.common.util.StatusBarHelper;
import app.base.common.util.StringUtils;
import app.base.common.util.ViewColorizer;

import compat.core.content.ColorUtils;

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
import com.calnevia.browser.plus.R;
import com.vs.browser.core.impl.settings.IWebSettings;
import com.vs.browser.database.ThemeInfo;
import com.vs.browser.settings.bottombar.BottomSettingActivity;
import com.vs.browser.settings.font.FontSettingActivity;
import com.vs.browser.settings.homepage.HomePageSettingActivity;
import com.vs.browser.settings.useragent.UserAgentActivity;
import com.vs.browser.settings.websiteconfig.WebsiteSettingsActivity;
import com.vs.browser.ui.homeview.searchbar.SearchEngineChooseView;
import com.vs.commonview.base.BaseSwipeBackActivity;

import app.base.browser.web.AppEnvironment;
import app.base.browser.data.AppServices;
import app.base.browser.data.search.SearchEngineRegistry;
import app.base.browser.data.prefs.AppPreferences;
import app.base.browser.ui.download.DownloadHelper;
import app.base.common.event.BrowserEvent;
import app.base.common.event.BrowserEventBus;

/**
 * Serves as the single click listener for every row, telling rows apart by view id in onClick, and
 * as the single check listener for every switch, telling switches apart by object identity in
 * onCheckedChanged.
 */
public class BrowserSettingsActivity extends BaseSwipeBackActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Starts this screen from the given Context and stores the night flag in the intent extras
     * under the key "nightMode".
     */
    public static void start(Context context, boolean nightMode) {
        Intent intent = new Intent(context, BrowserSettingsActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    /**
     * Root of the screen's layout, which applyTheme hands to ViewColorizer so that a custom
     * theme's text color reaches every text view beneath it.
     */
    public View rootLayout;

    // 标题栏
    public View toolbar;
    public TextView titleView;

    // 内容区
    // 滚动区域
    public View scrollRootLayout;

    /**
     * One of three card containers; applyTheme always sets the backgrounds of all three together,
     * to the night card color, the day card color, or transparent.
     */
    public LinearLayout generalCardView;

    public View homepageLayout;
    public TextView homepageTitle;


    /**
     * Each row has a container view that receives clicks, plus a title and optionally a value
     * TextView or a SwitchMaterial found inside that container by bindViews.
     */
    public View searchEngineLayout;
    public TextView searchEngineTitle;
    public TextView searchEngineValue;

    public View fontSizeLayout;
    public TextView fontSizeTitle;
    public TextView fontSizeValue;


    // ua
    public View userAgentLayout;
    public TextView userAgentTitle;
    public TextView userAgentValue;

    // 网页设置
    public View webSettingsLayout;
    public TextView webSettingsTitle;


    public LinearLayout layoutCardView;

    // 语言
    public View translateLayout;
    public TextView translateTitle;
    public TextView translateValue;


    // 布局模式
    public View layoutModeLayout;
    public TextView layoutModeTitle;


    // 浏览
    public LinearLayout browsingCardView;

    // 自动隐藏顶部和底部栏
    public View autoHideToolbarLayout;
    public TextView autoHideToolbarTitle;
    public SwitchMaterial autoHideToolbarToggle;


    // 手势返回网页
    public View slideBackLayout;
    public TextView slideBackTitle;
    public SwitchMaterial slideBackToggle;


    // 强制缩放
    public View forceZoomLayout;
    public TextView forceZoomTitle;
    public SwitchMaterial forceZoomToggle;


    // 下拉刷新
    public View pullRefreshLayout;
    public TextView pullRefreshTitle;
    public SwitchMaterial pullRefreshToggle;


    // 旋转设置
    public View rotationLayout;
    public TextView rotationTitle;
    public TextView rotationValue;

    // 视频手势
    public View videoGestureLayout;
    public TextView videoGestureTitle;
    public SwitchMaterial videoGestureToggle;


    // 启动时恢复标签页
    public View restoreTabsLayout;
    public TextView restoreTabsTitle;
    public SwitchMaterial restoreTabsToggle;


    // 链接打开位置
    public View openLinkLayout;
    public TextView openLinkTitle;
    public TextView openLinkValue;


    /**
     * Read from the preference store in onCreate and then used to pick the applyTheme branch, to
     * pick the dark or light theme of every dialog, and as the argument to every settings screen
     * opened from here.
     */
    public boolean nightMode;

    /**
     * Holds the app-level settings read and written here: search engine, language, rotation, start
     * page, and the auto-hide, slide-back and restore-tabs switches.
     */
    public AppPreferences appSettings;
    /**
     * Holds the page-level settings read and written here: font size, user agent index, open-link
     * index, and the zoom, pull-refresh and video-gesture switches.
     */
    public IWebSettings webSettings;

    // dialogs
    public MaterialDialog dialog;

    @Override
    public int getLayoutId() {
        // Layout whose ids bindViews looks up, including the shared child ids title, value and
        // toggle that every row uses.
        return R.layout.activity_browser_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both stores are fetched before any refresh call, because every refresh method and every
        // listener reads one of them.
        appSettings = AppServices.getInstance().getPreferences();
        webSettings = AppEnvironment.getInstance().getWebSettings();
        nightMode = appSettings.isNightMode();

        // Must run before everything below, since each later step dereferences fields that
        // bindViews assigns.
        bindViews();

        initToolbar();
        // The font size row is not filled here; onResume fills it, and onResume runs after
        // onCreate on first display.
        refreshHomepageItem();
        refreshSearchEngineItem();
        refreshUserAgentItem();
        refreshWebSettingsItem();
        refreshTranslateItem();
        refreshLayoutModeItem();
        refreshAutoHideToolbarItem();
        refreshSlideBackItem();
        refreshForceZoomItem();
        refreshPullRefreshItem();
        refreshVideoGestureItem();
        refreshRotationItem();
        refreshRestoreTabsItem();
        refreshOpenLinkItem();
        // Listeners are attached only after every refresh call. Because of this, the setChecked
        // calls that load saved values do not reach onCheckedChanged, which would otherwise write
        // the same values back and post events.
        setClickListeners();
        // Runs last so that all views it colors are already bound and filled.
        applyTheme(nightMode);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The most recently shown dialog is kept in this field and is dismissed here.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume rather than once, so a size changed on FontSettingActivity
        // shows when the user comes back to this screen.
        refreshFontSizeItem();
    }

    @Override
    public void onClick(View v) {
        // Each case id matches a row container registered in setClickListeners. The switch rows
        // flip their own toggle, and the others open a screen or a dialog.
        switch (v.getId()) {

            // 主页设置
            case R.id.setting_homepage_layout:
                HomePageSettingActivity.launch(this, nightMode);
                break;

            // 搜索引擎设置
            case R.id.setting_searchengine_layout:
                showSearchEngineDialog();
                break;

            // 字体设置
            case R.id.setting_fontsize_layout:
                FontSettingActivity.launch(this, nightMode);
                break;

            // 语言设置
            case R.id.setting_translate_layout:
                showLanguageDialog();
                break;

            // UA设置
            case R.id.setting_useragent_layout:
                // The 2 passed here is the same value onActivityResult compares requestCode
                // against before refreshing the user agent row.
                UserAgentActivity.start(this, nightMode, 2);
                break;

            // 网页设置
            case R.id.setting_websettings_layout:
                WebsiteSettingsActivity.start(this, nightMode);
                break;

            // 布局模式
            case R.id.setting_layout_mode_layout:
                BottomSettingActivity.start(this, nightMode);
                break;

            // 自动隐藏底部栏
            case R.id.setting_auto_hide_toolbar_layout:
                // Flipping the switch through setChecked triggers onCheckedChanged, so tapping the
                // row and tapping the switch itself save the value through the same path.
                autoHideToolbarToggle.setChecked(!autoHideToolbarToggle.isChecked());
                break;

            // 手势返回网页
            case R.id.setting_slide_back_layout:
                slideBackToggle.setChecked(!slideBackToggle.isChecked());
                break;

            // 强制缩放页面
            case R.id.setting_force_zoom_layout:
                forceZoomToggle.setChecked(!forceZoomToggle.isChecked());
                break;

            // 快速下拉刷新整个页面
            case R.id.setting_pull_refresh_layout:
                pullRefreshToggle.setChecked(!pullRefreshToggle.isChecked());
                break;


            // 旋转
            case R.id.setting_rotation_layout:
                showRotationDialog();
                break;

            // 视频手势
            case R.id.setting_video_gesture_layout:
                videoGestureToggle.setChecked(!videoGestureToggle.isChecked());
                break;

            // 重启时恢复之前的标签
            case R.id.setting_restore_tabs_layout:
                restoreTabsToggle.setChecked(!restoreTabsToggle.isChecked());
                break;

            // 下载
            case R.id.setting_download_layout:
                DownloadHelper.open(this, nightMode);
                break;

            // 打开URL时的动作设置
            case R.id.setting_open_link_layout:
                showOpenLinkDialog();
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including leaving the other screen with back, leaves
        // every row as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only this request code triggers a refresh, and only the user agent row is re-read. The
        // other rows that open screens (homepage, web settings, layout mode) have no value text to
        // update.
        if (requestCode == 2) {
            // user agent
            refreshUserAgentItem();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch writes to exactly one store. Auto-hide, slide-back and restore-tabs go to
        // appSettings, while the other three go to webSettings. Four branches post an event code
        // after saving; restore-tabs and video-gesture only save.
        if (buttonView == autoHideToolbarToggle) {
            appSettings.setAutoHideToolbar(isChecked);
            // The event is posted after the store has been updated, so anything handling it while
            // reading the store sees the new value.
            BrowserEventBus.getDefault().post(new BrowserEvent(256));
        } else if (buttonView == slideBackToggle) {
            appSettings.setSlideBack(isChecked);
            BrowserEventBus.getDefault().post(new BrowserEvent(263));
        } else if (buttonView == restoreTabsToggle) {
            appSettings.setRestoreTabs(isChecked);
        } else if (buttonView == forceZoomToggle) {
            webSettings.setForceZoom(isChecked);
            BrowserEventBus.getDefault().post(new BrowserEvent(265));
        } else if (buttonView == pullRefreshToggle) {
            webSettings.setPullRefresh(isChecked);
            BrowserEventBus.getDefault().post(new BrowserEvent(272));
        } else if (buttonView == videoGestureToggle) {
            webSettings.setVideoGesture(isChecked);
        }
    }

    //++++++++++++++++++++++++++++++++++++++++++++
    //
    // helper methods
    //
    //++++++++++++++++++++++++++++++++++++++++++++

    public final void bindViews(){
        // Row containers are looked up from the activity, but each row's title, value and toggle
        // are looked up inside its own container. This is needed because all rows reuse the same
        // child ids, and a lookup from the activity returns only the first match.
        rootLayout = findViewById(R.id.root_layout);

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);

        // scrollview
        scrollRootLayout = findViewById(R.id.scroll_root_layout);

        // general cardview
        generalCardView = scrollRootLayout.findViewById(R.id.cardview_general);
        // homepage
        homepageLayout = findViewById(R.id.setting_homepage_layout);
        homepageTitle = homepageLayout.findViewById(R.id.title);
        TextView homepageValue = homepageLayout.findViewById(R.id.value);
        // search engine
        searchEngineLayout = findViewById(R.id.setting_searchengine_layout);
        searchEngineTitle = searchEngineLayout.findViewById(R.id.title);
        searchEngineValue = searchEngineLayout.findViewById(R.id.value);
        // font size
        fontSizeLayout = findViewById(R.id.setting_fontsize_layout);
        fontSizeTitle = fontSizeLayout.findViewById(R.id.title);
        fontSizeValue = fontSizeLayout.findViewById(R.id.value);
        // user agent
        userAgentLayout = findViewById(R.id.setting_useragent_layout);
        userAgentTitle = userAgentLayout.findViewById(R.id.title);
        userAgentValue = userAgentLayout.findViewById(R.id.value);
        // web settings
        webSettingsLayout = findViewById(R.id.setting_websettings_layout);
        webSettingsTitle = webSettingsLayout.findViewById(R.id.title);
        TextView webSettingsValue = webSettingsLayout.findViewById(R.id.value);


        // layout setting cardview
        layoutCardView = scrollRootLayout.findViewById(R.id.cardview_layout);
        // translate
        translateLayout = findViewById(R.id.setting_translate_layout);
        translateTitle = translateLayout.findViewById(R.id.title);
        translateValue = translateLayout.findViewById(R.id.value);
        // layout mode
        layoutModeLayout = findViewById(R.id.setting_layout_mode_layout);
        layoutModeTitle = layoutModeLayout.findViewById(R.id.title);
        TextView layoutModeValue = layoutModeLayout.findViewById(R.id.value);

        // browsing cardview
        browsingCardView = scrollRootLayout.findViewById(R.id.cardview_browsing);
        // auto hide toolbar
        autoHideToolbarLayout = findViewById(R.id.setting_auto_hide_toolbar_layout);
        autoHideToolbarTitle = autoHideToolbarLayout.findViewById(R.id.title);
        autoHideToolbarToggle = autoHideToolbarLayout.findViewById(R.id.toggle);
        // slide back
        slideBackLayout = findViewById(R.id.setting_slide_back_layout);
        slideBackTitle = slideBackLayout.findViewById(R.id.title);
        slideBackToggle = slideBackLayout.findViewById(R.id.toggle);
        // force zoom
        forceZoomLayout = findViewById(R.id.setting_force_zoom_layout);
        forceZoomTitle = forceZoomLayout.findViewById(R.id.title);
        forceZoomToggle = forceZoomLayout.findViewById(R.id.toggle);
        // pull refresh
        pullRefreshLayout = findViewById(R.id.setting_pull_refresh_layout);
        pullRefreshTitle = pullRefreshLayout.findViewById(R.id.title);
        pullRefreshToggle = pullRefreshLayout.findViewById(R.id.toggle);
        // rotation
        rotationLayout = findViewById(R.id.setting_rotation_layout);
        rotationTitle = rotationLayout.findViewById(R.id.title);
        rotationValue = rotationLayout.findViewById(R.id.value);
        // video gesture
        videoGestureLayout = findViewById(R.id.setting_video_gesture_layout);
        videoGestureTitle = videoGestureLayout.findViewById(R.id.title);
        videoGestureToggle = videoGestureLayout.findViewById(R.id.toggle);
        // restore tabs
        restoreTabsLayout = findViewById(R.id.setting_restore_tabs_layout);
        restoreTabsTitle = restoreTabsLayout.findViewById(R.id.title);
        restoreTabsToggle = restoreTabsLayout.findViewById(R.id.toggle);
        // open link
        openLinkLayout = findViewById(R.id.setting_open_link_layout);
        openLinkTitle = openLinkLayout.findViewById(R.id.title);
        openLinkValue = openLinkLayout.findViewById(R.id.value);
    }

    public final void initToolbar(){
        // Sets the title text and makes tapping the title close the screen through onBackClicked.
        titleView.setText(R.string.setting_browser_settings);
        titleView.setOnClickListener(v -> onBackClicked(v));
    }

    public final void setClickListeners(){
        // Switch rows get two listeners: one on the container for row taps and one on the switch
        // for check changes. The rotation and open-link rows get only a click listener, because
        // they open dialogs.
        homepageLayout.setOnClickListener(this);
        searchEngineLayout.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        userAgentLayout.setOnClickListener(this);
        webSettingsLayout.setOnClickListener(this);
        translateLayout.setOnClickListener(this);
        layoutModeLayout.setOnClickListener(this);
        autoHideToolbarLayout.setOnClickListener(this);
        autoHideToolbarToggle.setOnCheckedChangeListener(this);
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

    public final void applyTheme(boolean enabled) {
        // The title's activated state follows the night flag in every branch, set before the
        // branch-specific coloring below.
        titleView.setActivated(enabled);

        // There are three looks. The night look applies when enabled is true. Otherwise the
        // standard day look or a custom theme applies, chosen from the theme manager's current
        // theme.
        if (enabled) {
            StatusBarHelper.applyNightMode(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            scrollRootLayout.setBackgroundResource(R.color.content_bg_night);

            int colorCard = ColorUtils.getColor(appContext, R.color.public_settings_card_color_night);
            generalCardView.setBackgroundColor(colorCard);
            layoutCardView.setBackgroundColor(colorCard);
            browsingCardView.setBackgroundColor(colorCard);

            titleView.setTextColor(primaryTextColorNight);

            homepageTitle.setTextColor(primaryTextColorNight);
            searchEngineTitle.setTextColor(primaryTextColorNight);
            fontSizeTitle.setTextColor(primaryTextColorNight);
            userAgentTitle.setTextColor(primaryTextColorNight);
            webSettingsTitle.setTextColor(primaryTextColorNight);
            translateTitle.setTextColor(primaryTextColorNight);
            layoutModeTitle.setTextColor(primaryTextColorNight);
            autoHideToolbarTitle.setTextColor(primaryTextColorNight);
            slideBackTitle.setTextColor(primaryTextColorNight);
            rotationTitle.setTextColor(primaryTextColorNight);
            forceZoomTitle.setTextColor(primaryTextColorNight);
            pullRefreshTitle.setTextColor(primaryTextColorNight);
            openLinkTitle.setTextColor(primaryTextColorNight);
            restoreTabsTitle.setTextColor(primaryTextColorNight);
            videoGestureTitle.setTextColor(primaryTextColorNight);
        } else {
            // theme mode
            ThemeInfo info = AppServices.getInstance().getThemeManager().getCurrentTheme();
            // A missing theme, the default theme and a user-added theme all get the standard day
            // look. In that look the toolbar, scroll area, cards and status bar are reset, but
            // title text colors are not changed.
            if (info == null || info.isDefault() || info.getUserAdd()) {
                StatusBarHelper.applyNightMode(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                scrollRootLayout.setBackgroundResource(R.color.content_bg_gray);

                int colorCard = ColorUtils.getColor(appContext, R.color.public_settings_card_color);
                generalCardView.setBackgroundColor(colorCard);
                layoutCardView.setBackgroundColor(colorCard);
                browsingCardView.setBackgroundColor(colorCard);
            } else {
                // With a custom theme the cards become transparent, so the theme drawable set on
                // scrollRootLayout below shows through all three.
                int transparentColor = ColorUtils.getColor(appContext, R.color.transparent);
                generalCardView.setBackgroundColor(transparentColor);
                layoutCardView.setBackgroundColor(transparentColor);
                browsingCardView.setBackgroundColor(transparentColor);


                // The status bar, toolbar and scroll-area background all take their colors or
                // drawable from the current ThemeInfo.
                StatusBarHelper.applyStatusBar(this, false, info.getStatusBarColor());

                toolbar.setBackgroundColor(info.getToolbarColor());
                scrollRootLayout.setBackground(info.getThemeDrawable(appContext));

                int textColor = info.getDefaultTextColor();
                // A theme text color of 0 skips recoloring, so every text view keeps the color it
                // already had.
                if (textColor != 0) {
                    ViewColorizer.applyTextColor(rootLayout, textColor);
                }
            }
        }
    }

    public final void refreshHomepageItem() {
        homepageTitle.setText(R.string.setting_set_homepage);
    }

    public final void refreshSearchEngineItem() {
        searchEngineTitle.setText(R.string.setting_search_engine);
        // Shows the engine name as stored; onSearchEngineSelected later updates this same view
        // directly with the chosen name.
        searchEngineValue.setText(appSettings.getSearchEngineName());
    }

    public final void refreshFontSizeItem() {
        fontSizeTitle.setText(R.string.setting_font_size);
        int current = webSettings.getFontSize();
        // The stored value is shown as a percentage; for example, a stored 120 appears as "120%".
        fontSizeValue.setText(current + "%");
    }

    public final void refreshUserAgentItem() {
        userAgentTitle.setText(R.string.setting_user_agent);
        userAgentValue.setText(getUserAgentTitle());
    }

    public final void refreshWebSettingsItem() {
        webSettingsTitle.setText(R.string.setting_webpage_settings);
    }

    public final void refreshTranslateItem() {
        translateTitle.setText(R.string.setting_translate);
        translateValue.setText(getTranslateLanguageName());
    }

    public final void refreshLayoutModeItem() {
        layoutModeTitle.setText(R.string.setting_layout_mode);
    }

    public final void refreshAutoHideToolbarItem() {
        autoHideToolbarTitle.setText(R.string.setting_slide_hide_toolbar);
        // Called before setClickListeners in onCreate, so setting the switch here neither saves
        // the value nor posts an event.
        autoHideToolbarToggle.setChecked(appSettings.isAutoHideToolbar());
    }

    public final void refreshSlideBackItem() {
        slideBackTitle.setText(R.string.setting_slide_back);
        slideBackToggle.setChecked(appSettings.isSlideBack());

        // The slide-back row is hidden when the stored start page is empty by StringUtils.isEmpty.
        // Nothing in this screen sets it visible again, so it stays hidden while the screen is
        // open.
        if (StringUtils.isEmpty(appSettings.getStartPage())) {
            slideBackLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshForceZoomItem() {
        forceZoomTitle.setText(R.string.setting_force_zoom);
        forceZoomToggle.setChecked(webSettings.isForceZoom());
    }

    public final void refreshPullRefreshItem() {
        pullRefreshTitle.setText(R.string.setting_pull_down_refresh);
        pullRefreshToggle.setChecked(webSettings.isPullRefresh());
    }

    public final void refreshVideoGestureItem() {
        videoGestureTitle.setText(R.string.setting_video_gesture_refresh);
        videoGestureToggle.setChecked(webSettings.isVideoGesture());
    }

    public final void refreshRotationItem() {
        rotationTitle.setText(R.string.setting_rotation);

        String[] titles = appContext.getResources().getStringArray(R.array.rotation);
        int current = appSettings.getRotation();
        // A stored index past the end of the rotation array leaves the value text as the layout
        // had it. For example, with 4 entries and a stored 5, no text is set.
        if (current < titles.length) {
            rotationValue.setText(titles[current]);
        }
    }

    public final void refreshRestoreTabsItem() {
        restoreTabsTitle.setText(R.string.setting_restore_tab_on_startup);
        restoreTabsToggle.setChecked(appSettings.isRestoreTabs());
    }

    public final void refreshOpenLinkItem() {
        openLinkTitle.setText(R.string.setting_open_link);

        String[] titles = appContext.getResources().getStringArray(R.array.open_link);
        int currentIndex = webSettings.getOpenLinkIndex();
        // 防止数组越界
        if (currentIndex >= titles.length) {
            // Example: with three entries and a stored index of 3, the row shows the first entry,
            // titles[0].
            currentIndex = 0;
        }
        openLinkValue.setText(titles[currentIndex]);
    }


    public final void showSearchEngineDialog() {
        // The choose panel lists every engine from the registry, and the name the user picks is
        // passed to onSearchEngineSelected.
        SearchEngineRegistry manager = AppServices.getInstance().getSearchEngines();
        SearchEngineChooseView choosePanel = new SearchEngineChooseView(appContext);
        choosePanel.setSearchEngineData(manager.getEngines());
        choosePanel.setOnChooseListener(searchEngine -> onSearchEngineSelected(searchEngine));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        // The panel is added as the dialog's content without being wrapped in a scroll view.
        builder.customView(choosePanel, false);
        builder.cancelable(true);
        // Replaces any earlier dialog in the shared field, so onSearchEngineSelected and onDestroy
        // dismiss this one.
        dialog = builder.show();
    }

    private void onSearchEngineSelected(String searchEngine) {
        // The name is saved first, then shown, then announced with event 260, and finally the
        // dialog is closed. A subscriber handling the event therefore sees the new engine in the
        // store.
        appSettings.setSearchEngine(searchEngine);

        searchEngineValue.setText(searchEngine);

        // 发送广播
        BrowserEventBus.getDefault().post(new BrowserEvent(260));

        if (dialog != null) dialog.dismiss();
    }

    public final String getUserAgentTitle() {
        // Maps the stored index to a display title. An index below 0 or past the end falls back to
        // the first title; for example, -1 or 9 with 5 titles gives titles[0].
        int index = webSettings.getUserAgentIndex();
        String[] titles = appContext.getResources().getStringArray(R.array.ua_title_array);

        String title;
        if (index >= 0 && index < titles.length) {
            title = titles[index];
        } else {
            title = titles[0];
        }
        return title;
    }

    public final String getTranslateLanguageName() {
        // Any exception inside the block falls back to "English". This includes the
        // NullPointerException from equals when the stored language code is null.
        try {
            String[] languages = appContext.getResources().getStringArray(R.array.language_list);
            String[] codes = appContext.getResources().getStringArray(R.array.language_code);

            String currentLangCode = appSettings.getLanguageCode();
            // When no code matches, the row shows the second entry of language_list. If
            // language_list has fewer entries than the chosen index, the method also returns
            // "English".
            int currentIndex = 1; // 未匹配时的默认项
            for (int i = 0; i < codes.length; i++) {
                if (currentLangCode.equals(codes[i])) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex < languages.length) {
                return languages[currentIndex];
            }
        } catch (Exception e) {

        }
        return "English";
    }

    public final void showRotationDialog() {
        String[] titles = appContext.getResources().getStringArray(R.array.rotation);
        // The rotation in effect when the dialog opens is captured once. It preselects the list
        // item and is passed to onRotationSelected as old.
        int current = appSettings.getRotation();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.setting_rotation);
        builder.negativeText(R.string.cancel);
        builder.items(titles);
        // The lambda passes the captured current value as old, so a choice is compared against the
        // value at the time the dialog opened.
        builder.itemsCallbackSingleChoice(current, (dialog1, itemView, which, text) -> onRotationSelected(current, dialog1, itemView, which, text));
        dialog = builder.show();
    }

    private boolean onRotationSelected(int old, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Only a changed choice is saved, shown and posted, so picking the already-selected
        // rotation does nothing. The posted event carries the chosen index as its second argument.
        if (old != which) {
            appSettings.setRotation(which);
            rotationValue.setText(text);
            BrowserEventBus.getDefault().post(new BrowserEvent(258, which));
        }
        return false;
    }

    public final void showOpenLinkDialog() {
        String[] titles = appContext.getResources().getStringArray(R.array.open_link);

        // 防止数组越界
        int currentItem = webSettings.getOpenLinkIndex();
        // Uses the same clamp as refreshOpenLinkItem, so the dialog preselects the entry the row
        // currently shows.
        if (currentItem >= titles.length) {
            currentItem = 0;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.setting_open_link);
        builder.negativeText(R.string.cancel);
        builder.items(titles);
        // Like the other dialogs, it is stored in the shared field so onDestroy can dismiss it if
        // it is still open.
        builder.itemsCallbackSingleChoice(currentItem, (dialog1, itemView, which, text) -> onOpenLinkSelected(dialog1, itemView, which, text));
        dialog = builder.show();
    }

    private boolean onOpenLinkSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // The comparison is against the stored index, not the clamped one. For example, with a
        // stored 5 and three entries, the row shows entry 0, and picking entry 0 still saves 0
        // because 0 != 5. No event is posted for this setting.
        if (which != webSettings.getOpenLinkIndex()) {
            webSettings.setOpenLinkIndex(which);
            openLinkValue.setText(text);
        }
        return false;
    }

    public final void showLanguageDialog() {
        final String[] languages = appContext.getResources().getStringArray(R.array.language_list);
        final String[] codes = appContext.getResources().getStringArray(R.array.language_code);

        String currentLangCode = appSettings.getLanguageCode();
        // Uses the same matching as getTranslateLanguageName, including the default of 1, so the
        // preselected item agrees with the row whenever a code matches.
        int currentItem = 1;// 未匹配时的默认项
        for (int i = 0; i < codes.length; i++) {
            if (currentLangCode.equals(codes[i])) {
                currentItem = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.negativeText(R.string.cancel);
        builder.items(languages);
        // The handler receives both arrays so that the picked position can be turned into a
        // display name and a code.
        builder.itemsCallbackSingleChoice(currentItem, (dialog1, itemView, which, text) -> onLanguageSelected(languages, codes, dialog1, itemView, which, text));
        dialog = builder.show();
    }

    private boolean onLanguageSelected(String[] languages, String[] codes, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Reads both arrays at the same position, so language_list and language_code must list
        // their languages in the same order. Unlike the rotation and open-link handlers, this
        // saves even an unchanged choice and posts no event.
        translateValue.setText(languages[position]);
        appSettings.setLanguage(codes[position]);
        return true;
    }

    private void onBackClicked(View v){
        // Closes this screen; it is reached by tapping the toolbar title, as set in initToolbar.
        BrowserSettingsActivity.this.finish();
    }
}
