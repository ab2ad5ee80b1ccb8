/*
 * Bottom toolbar variant that adds a URL text field and a stop button to the base bar, keeping
 * them in step with page loading and with the active theme. findViews looks up the three views and
 * must run before the other overrides, which dereference them; bindListeners makes this object the
 * click listener for both. Page start and finish events and applyTab toggle the stop button, while
 * applyNightMode and applyUserTheme choose a bar style and text colors from the night flag and the
 * current theme.
 */
package com.vs.browser.ui.bottombar;

import app.browser.core.controller.BrowserController;
import app.browser.core.model.tabs.tab.Tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnevia.browser.plus.R;
import com.vs.browser.database.ThemeInfo;

/**
 * 带有 Url 栏和停止按钮的底部工具栏。
 */
public class UrlBottombar3 extends BaseBottombar {

    public View urlBarLayout;
    public TextView urlText;
    public ImageButton stopButton;


    public UrlBottombar3(Context context) {
        super(context);
    }

    public UrlBottombar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Uses the current theme's own text color only for a non-default theme that was not
     * user-added; a stored color of 0 counts as unset and falls back to the default text color
     * resource.
     */
    private int getThemeTextColor(){
        ThemeInfo themeInfo = BrowserController.getInstance().getThemeManager().getCurrentTheme();
        if(themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()){
            int themeTextColor = themeInfo.getDefaultTextColor();
            if(themeTextColor != 0){
                return themeTextColor;
            }
        }
        return ContextCompat.getColor(context, R.color.default_text_color);
    }


    @Override
    public void onPageStarted() {
        super.onPageStarted();
        stopButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        stopButton.setVisibility(View.GONE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        stopButton.setOnClickListener(this);
        urlText.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        super.findViews();
        urlBarLayout = findViewById(R.id.urlbar_layout);
        urlText = (TextView) findViewById(R.id.url_bar);
        stopButton = (ImageButton) findViewById(R.id.btn_stop);
    }

    @Override
    public void disableButtons() {
        super.disableButtons();
        // Clearing the listener does not reset clickability, so the URL text is also made
        // non-clickable explicitly.
        stopButton.setOnClickListener(null);
        urlText.setOnClickListener(null);
        urlText.setClickable(false);
    }

    @Override
    public void applyUserTheme(Tab current, ThemeInfo themeInfo, boolean onlyColor) {
        // Does nothing in night mode or unless the theme is a non-default user-added one, so it
        // relies on the nightMode flag stored by applyNightMode. Example: a light user theme on a
        // native page gives style 4 and white URL text, while any web page gets style 1 and the
        // default color.
        if(current != null && !nightMode && themeInfo != null && ! themeInfo.isDefault() && themeInfo.getUserAdd()){
            boolean isLightMode = themeInfo.isLightMode();
            if(current.isNativePage()){
                setBarStyle(isLightMode ? 4 : 3);
                updateMultitabsTextColor(onlyColor, isLightMode);
                urlText.setTextColor(isLightMode ? whiteColor : defaultTextColor);
            }else{
                setBarStyle(1);
                updateMultitabsTextColor(onlyColor, false);
                urlText.setTextColor(defaultTextColor);
            }
        }
    }

    @Override
    public void applyNightMode(boolean hasTab, boolean nightMode, boolean currentTab) {
        // Stored first so that later applyUserTheme calls skip theming while night mode is on.
        this.nightMode = nightMode;

        if(nightMode){
            setBarStyle(2);
            updateMultitabsTextColor(currentTab, false);
            urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            urlText.setTextColor(nightTextColor);
            stopButton.setImageResource(R.mipmap.urlbar_stop_night);
        }else {
            ThemeInfo info = BrowserController.getInstance().getThemeManager().getCurrentTheme();
            // User-added themes choose a style from hasTab and light mode; other non-default
            // themes paint the bar with the theme color and reset the four navigation icons; a
            // default or missing theme uses style 1 with the plain URL bar shape.
            if(info != null && !info.isDefault()){
                boolean isLightMode = info.isLightMode();
                if(info.getUserAdd()){
                    if(hasTab){
                        setBarStyle(isLightMode ? 4 : 3);
                        updateMultitabsTextColor(currentTab, isLightMode);
                        urlText.setTextColor(isLightMode ? whiteColor : defaultTextColor);
                    }else{
                        setBarStyle(1);
                        updateMultitabsTextColor(currentTab, false);
                        urlText.setTextColor(defaultTextColor);
                    }
                }else {
                    setBackgroundColor(info.getBottomlbarColor());
                    backButton.setImageResource(R.drawable.navbar_back_selector);
                    forwardButton.setImageResource(R.drawable.navbar_forward_selector);
                    menuButton.setImageResource(R.drawable.navbar_menu_selector);
                    homeButton.setImageResource(R.drawable.navbar_home_selector);
                    updateMultitabsTextColor(currentTab, false);
                    urlText.setTextColor(defaultTextColor);

                }
                // Both theme kinds share the themed URL bar shape and the normal stop icon,
                // replacing the night variants.
                urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
                stopButton.setImageResource(R.mipmap.urlbar_stop);
            }else{
                setBarStyle(1);
                updateMultitabsTextColor(currentTab, false);
                urlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
                stopButton.setImageResource(R.mipmap.urlbar_stop);
                urlText.setTextColor(defaultTextColor);
            }
        }

    }

    @Override
    public void onUrlChanged(String url) {
        urlText.setText(url);
    }

    @Override
    public void applyTab(Tab tab) {
        // tab must be non-null because its URL and loading state are read directly; the stop
        // button shows only while the tab is still loading, as onPageStarted and onPageFinished
        // would have left it.
        updateNavigationEnabled(1);
        onUrlChanged(tab.getUrl());
        boolean isLoading = tab.isLoading();
        stopButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
