/*
 * Bottom bar variant that adds a URL text field and a stop button to BaseBottombar's navigation
 * buttons, and restyles them for night mode, the current theme and the current tab. initViews
 * looks up the three views and must run before bindListeners, unbindListeners, the theme methods
 * or onTabUpdated, because all of them dereference those fields. applyTheme stores the night-mode
 * flag that applyTabTheme later reads to skip per-tab styling. onTabUpdated writes the tab title
 * into the field and shows or hides the stop button from the tab's loading state.
 */
package com.calnevia.browser.ui.bottombar;

import compat.ColorResolver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;

import app.browser.tabs.Tab2;

import app.container.AppContainer;

public class UrlBottombar3 extends BaseBottombar {

    public View mUrlBarLayout;
    public TextView mUrlBarText;

    public ImageButton mBtnStop;

    public UrlBottombar3(Context context) {
        super(context);
    }

    public UrlBottombar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Picks the URL text color. A non-default theme that is not user-added supplies its own
     * default text color, and the default_text_color resource is used when that value is 0. Every
     * other case, including no current theme, uses the resource directly.
     */
    private int getThemeTextColor() {
        int color = 0;
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
            color = themeInfo.getDefaultTextColor();
            if (color == 0) {
                color = ColorResolver.getColor(context, R.color.default_text_color);
            }
        } else {
            color = ColorResolver.getColor(context, R.color.default_text_color);
        }

        return color;
    }


    @Override
    public void showStopButton() {
        // The base class runs first, then this subclass's own stop button is made visible.
        super.showStopButton();
        mBtnStop.setVisibility(VISIBLE);
    }

    @Override
    public void hideStopButton() {
        super.hideStopButton();
        mBtnStop.setVisibility(GONE);
    }


    @Override
    public void bindListeners() {
        super.bindListeners();

        // Both views report clicks to this bar's own click handler.
        mBtnStop.setOnClickListener(this);
        mUrlBarText.setOnClickListener(this);
    }


    @Override
    public void initViews() {
        super.initViews();

        mUrlBarLayout = findViewById(R.id.urlbar_layout);
        mUrlBarText = (TextView) findViewById(R.id.url_bar);
        mBtnStop = (ImageButton) findViewById(R.id.btn_stop);
    }



    @Override
    public void unbindListeners() {
        super.unbindListeners();

        mBtnStop.setOnClickListener(null);
        mUrlBarText.setOnClickListener(null);
        // Clearing the listener does not undo the clickable state that setOnClickListener turned
        // on, so the text view is made non-clickable explicitly.
        mUrlBarText.setClickable(false);
    }


    @Override
    public void applyTabTheme(Tab2 tab, ThemeInfo themeInfo, boolean focus) {
        // In night mode applyTheme has already applied the night styling, so per-tab theming is
        // skipped; nightMode is the value applyTheme last stored.
        if (tab == null || nightMode) {
            return;
        }

        // Only user-added themes vary per tab. A new tab page gets text mode 4 (light) or 3 (dark),
        // and any other tab gets plain mode 1.
        if (themeInfo != null && !themeInfo.isDefault() && themeInfo.getUserAdd()) {
            boolean isLightModel = themeInfo.isLightMode();
            if (tab.isNewTabPage()) {
                setTextMode(isLightModel?4:3);
                applyStatusTint(focus,isLightModel);
                mUrlBarText.setTextColor(isLightModel?whiteColor:defaultTextColor);

            } else {
                setTextMode(1);
                applyStatusTint(focus,false);
                mUrlBarText.setTextColor(defaultTextColor);
            }
        }

    }


    @Override
    public void applyTheme(boolean focus, boolean nightMode, boolean enable) {
        // Stored before the night-mode early return so applyTabTheme sees the same mode.
        this.nightMode = nightMode;
        if (nightMode) {
            setTextMode(2);
            applyStatusTint(enable,false);
            mUrlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
            mUrlBarText.setTextColor(nightTextColor);
            mBtnStop.setImageResource(R.mipmap.urlbar_stop_night);
            return;
        }


        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        // A null or default theme falls through to the plain styling in the else branch.
        if (themeInfo != null && !themeInfo.isDefault()) {
            boolean isLightModel = themeInfo.isLightMode();
            if (themeInfo.getUserAdd()) {
                // For a user-added theme, the focus flag chooses the themed look (mode 4 when
                // light, 3 when dark) or plain mode 1, the same split applyTabTheme makes for new
                // tab pages.
                if (focus) {
                    setTextMode(isLightModel?4:3);
                    applyStatusTint(enable,isLightModel);
                    mUrlBarText.setTextColor(isLightModel ? whiteColor : defaultTextColor);
                } else {
                    setTextMode(1);
                    applyStatusTint(enable,false);
                    mUrlBarText.setTextColor(defaultTextColor);
                }

            } else {
                // Other non-default themes tint the bar with the theme's bottom bar color and
                // switch the four navigation buttons to their selector drawables.
                setBackgroundColor(themeInfo.getBottomlbarColor());
                backButton.setImageResource(R.drawable.navbar_back_selector);
                forwardButton.setImageResource(R.drawable.navbar_forward_selector);
                menuButton.setImageResource(R.drawable.navbar_menu_selector);
                homeButton.setImageResource(R.drawable.navbar_home_selector);
                applyStatusTint(enable,false);
                mUrlBarText.setTextColor(defaultTextColor);
            }

            // Both non-default branches share the themed URL field background and the regular stop
            // icon.
            mUrlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
            mBtnStop.setImageResource(R.mipmap.urlbar_stop);
        } else {
            setTextMode(1);
            applyStatusTint(enable,false);
            mUrlBarLayout.setBackgroundResource(R.drawable.bg_urlbar_shape);
            mUrlBarText.setTextColor(defaultTextColor);
            mBtnStop.setImageResource(R.mipmap.urlbar_stop);
        }


    }



    @Override
    public void setUrlText(String text) {
        mUrlBarText.setText(text);
    }


    @Override
    public void onTabUpdated(Tab2 tab) {
        setUrlMode(1);
        // The field shows the tab's title, not its URL.
        setUrlText(tab.getTitle());
        final boolean isLoading = tab.isLoading();

        // The stop button is shown only while the tab is loading.
        mBtnStop.setVisibility(isLoading?View.VISIBLE:GONE);

    }


}
