/*
 * Adds a URL text view and a stop button to BaseBottombar's navigation buttons. initViews finds
 * the extra views and bindListeners routes their clicks to this bar; MultiBottombar then drives it
 * through applyTheme, applyTabTheme, onTabUpdated and the stop-button calls. Styling depends on
 * night mode and on the app container's current theme, which is default, a preset, or a user-added
 * background. applyTheme and applyTabTheme share the nightMode field, so once applyTheme records
 * night mode, applyTabTheme leaves the styling alone.
 */
package com.calnevia.browser.ui.bottombar;

import app.browser.tabs.Tab2;
import app.container.AppContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnevia.browser.plus.R;
import com.calnevia.browser.database.ThemeInfo;

/**
 * URL栏样式1：网址 | 停止加载按钮
 */
public class UrlBottombar1 extends BaseBottombar {

    /**
     * These views are set in initViews from this bar's layout. The stop button is shown only while
     * a page loads.
     */
    public TextView urlTextView;
    public ImageButton stopButton;
    public View urlBarLayout;
    public UrlBottombar1(Context context) {
        super(context);
    }

    public UrlBottombar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据主题计算文字颜色
     */
    private int getThemeTextColor() {
        // 获取当前主题
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
        // Only a preset theme (non-null, neither default nor user-added) supplies its own color; a
        // color of 0 counts as unset and falls back to the resource color, like every other case.
        if (currentTheme != null && !currentTheme.isDefault() && !currentTheme.getUserAdd()) {
            // 使用主题预定义的文字颜色
            int textColor = currentTheme.getDefaultTextColor();
            if (textColor != 0) {
                return textColor;
            }
        }
        // 默认文字颜色
        return ContextCompat.getColor(context, R.color.default_text_color);
    }

    /**
     * Runs after BaseBottombar's views are set up; the three fields must be non-null before
     * applyTheme, the stop-button calls or onTabUpdated run.
     */
    @Override
    public void initViews() {
        super.initViews();
        urlBarLayout = findViewById(R.id.urlbar_layout);
        urlTextView = (TextView) findViewById(R.id.url_bar);
        stopButton = (ImageButton) findViewById(R.id.btn_stop);
    }

    /**
     * Clicks on the stop button and the URL text go to this bar's own click handler.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        stopButton.setOnClickListener(this);
        urlTextView.setOnClickListener(this);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        stopButton.setOnClickListener(null);
        urlTextView.setOnClickListener(null);
        // Needed because clearing the listener does not undo the clickable flag that setting a
        // listener turned on.
        urlTextView.setClickable(false);
    }

    @Override
    public void applyTheme(boolean isForeground, boolean isNightMode, boolean isLoading) {
        // Stored first, so that applyTabTheme skips its work while night mode is on.
        this.nightMode = isNightMode;
        // Night mode wins over any theme: text mode 2, night resources, and a status tint without
        // light mode.
        if (isNightMode) {
            setTextMode(2);
            applyStatusTint(isLoading, false);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            urlTextView.setTextColor(this.nightTextColor);
            stopButton.setImageResource(R.mipmap.urlbar_stop_night);
        } else {
            // 检查主题并应用
            ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (theme == null || theme.isDefault()) {
                setTextMode(1);
                applyStatusTint(isLoading, false);
                urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
                urlTextView.setTextColor(this.defaultTextColor);
                stopButton.setImageResource(R.mipmap.urlbar_stop);
           }else {
                boolean isLightMode = theme.isLightMode();
                // For user-added backgrounds the isForeground argument picks the look, and
                // MultiBottombar passes its home-page flag there. Example: a light user theme on
                // the home page gives text mode 4 and white URL text, a dark one gives mode 3 and
                // the default color.
                if (theme.getUserAdd()) {
                    // 用户上传背景时，根据首页状态切换图标样式
                    if (isForeground) {
                        // 首页
                        setTextMode(isLightMode ? 4 : 3);
                        applyStatusTint(isLoading, isLightMode);
                        urlTextView.setTextColor(isLightMode ? whiteColor : defaultTextColor);
                    } else {
                        // 非首页：还原到默认样式
                        setTextMode(1);
                        applyStatusTint(isLoading, false);
                        urlTextView.setTextColor(defaultTextColor);
                    }
                } else {
                    // Preset themes tint the whole bar with the theme's bottom bar color and reset
                    // the four navigation icons to their selectors.
                    setBackgroundColor(theme.getBottomlbarColor());//设置底部导航栏颜色
                    //恢复按钮图标为默认样式
                    backButton.setImageResource(R.drawable.navbar_back_selector);
                    forwardButton.setImageResource(R.drawable.navbar_forward_selector);
                    menuButton.setImageResource(R.drawable.navbar_menu_selector);
                    homeButton.setImageResource(R.drawable.navbar_home_selector);

                    applyStatusTint(isLoading, false);// 标签页入口图标恢复默认色
                    urlTextView.setTextColor(this.defaultTextColor);// url栏文字恢复默认色
                }

                // Both theme kinds then share the themed URL bar shape and the day stop icon.
                urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
                stopButton.setImageResource(R.mipmap.urlbar_stop);

           }

        }
    }

    /**
     * 应用用户上传的主题
     */
    @Override
    public void applyTabTheme(Tab2 currentTab, ThemeInfo theme, boolean isLoading) {
        // 夜间模式优先级更高，不处理
        if (currentTab == null || this.nightMode || theme == null) {
            // A null tab or theme, or night mode recorded by the last applyTheme, leaves the bar
            // as applyTheme styled it.
            return;
        }

        // 只有用户上传背景才应用
        if (!theme.isDefault() && theme.getUserAdd()) {
            // Default and preset themes are left to applyTheme. Only user-added backgrounds
            // restyle here, and the home-page state is read from the tab rather than passed as a
            // flag.
            boolean isLightMode = theme.isLightMode();
            boolean isHomePage = currentTab.isNewTabPage();
            if (isHomePage) {
                // 首页
                setTextMode(isLightMode ? 4 : 3);
                applyStatusTint(isLoading, isLightMode);
                urlTextView.setTextColor(isLightMode ? whiteColor : defaultTextColor);
            } else {
                // 非首页：还原到默认样式
                setTextMode(1);
                applyStatusTint(isLoading, false);
                urlTextView.setTextColor(defaultTextColor);
            }
        }
    }

    @Override
    public void showStopButton() {
        // The base handling runs first, then this bar's own stop button is made visible.
        super.showStopButton();
        stopButton.setVisibility(VISIBLE);
    }

    @Override
    public void hideStopButton() {
        super.hideStopButton();
        stopButton.setVisibility(GONE);
    }

    @Override
    public void setUrlText(String url) {
        urlTextView.setText(url);
    }

    /**
     * Shows the tab's title rather than its URL and sets the stop button from the tab's loading
     * state; the tab must be non-null, which MultiBottombar.setCurrentTab ensures.
     */
    @Override
    public void onTabUpdated(Tab2 tab) {
        setUrlMode(1);
        setUrlText(tab.getTitle());
        boolean isLoading = tab.isLoading();
        stopButton.setVisibility(isLoading ? VISIBLE : GONE);
    }

}
