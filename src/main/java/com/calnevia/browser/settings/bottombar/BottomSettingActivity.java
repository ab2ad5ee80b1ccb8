/*
 * Shows six bottom bar previews, three standard and three URL variants, and lets the user pick one
 * as the browser's bottom bar mode. onCreate looks up the views and makes each preview's enclosing
 * frame a click target handled by onClick. It then marks the stored mode and styles the screen
 * from the night flag that start puts in the intent. A tap writes a mode number from 0 to 5 to the
 * shared settings object, moves the visible check indicator and dispatches a message tagged 257
 * through the main thread dispatcher. Tapping the title finishes the activity.
 */
package com.calnevia.browser.settings.bottombar;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.bottombar.StandardBottombar1;
import com.calnevia.browser.ui.bottombar.StandardBottombar2;
import com.calnevia.browser.ui.bottombar.StandardBottombar3;
import com.calnevia.browser.ui.bottombar.UrlBottombar1;
import com.calnevia.browser.ui.bottombar.UrlBottombar2;
import com.calnevia.browser.ui.bottombar.UrlBottombar3;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.container.AppContainer;

import app.theme.SettingsSource;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.util.ViewTextColorUtils;
import app.util.StatusBarUtils;

public class BottomSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Each mode has one indicator, one clickable frame and one bar view. The six groups map to
     * modes 0 to 5 in declaration order: bar1, bar2, bar3, url1, url2, url3.
     */
    public ImageView bottombar1Selected;
    public ImageView bottombar2Selected;
    public ImageView bottombar3Selected;
    public ImageView bottombarUrl1Selected;
    public ImageView bottombarUrl2Selected;
    public ImageView bottombarUrl3Selected;
    public FrameLayout bottombar1Layout;
    public FrameLayout bottombar2Layout;
    public FrameLayout bottombar3Layout;
    public FrameLayout bottombarUrl1Layout;
    public FrameLayout bottombarUrl2Layout;
    public FrameLayout bottombarUrl3Layout;
    public StandardBottombar1 bottombar1;
    public StandardBottombar2 bottombar2;
    public StandardBottombar3 bottombar3;
    public UrlBottombar1 bottombarUrl1;
    public UrlBottombar2 bottombarUrl2;
    public UrlBottombar3 bottombarUrl3;

    public View toolbar;

    public TextView title;
    public View rootLayout;
    /**
     * Comes from the app container and is read for the current mode and written on each tap. It is
     * assigned in onCreate, so onClick and updateSelectedIndicator depend on onCreate having run
     * first.
     */
    public SettingsSource bottomBarSelector;

    /**
     * The flag travels as the boolean extra "nightMode". onCreate reads it back with false as the
     * default.
     */
    public static void start(Context context, boolean isNightMode) {
        Intent intent = new Intent(context, BottomSettingActivity.class);
        intent.putExtra("nightMode", isNightMode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottombar_settings;
    }

    @Override
    public void onClick(View view) {
        // Each branch first hides every indicator so that only the tapped one stays visible. It
        // then stores that branch's mode, from 0 for bar1 to 5 for url3, and dispatches the
        // 257-tagged message with a null payload. A view matching none of the seven targets is
        // ignored.
        if (view == title) {
            finish();
        } else if (view == bottombar1Layout) {
            hideAllIndicators();
            bottombar1Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(0);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));

        } else if (view == bottombar2Layout) {
            hideAllIndicators();
            bottombar2Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(1);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));

        } else if (view == bottombar3Layout) {
            hideAllIndicators();
            bottombar3Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(2);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));

        } else if (view == bottombarUrl1Layout) {
            hideAllIndicators();
            bottombarUrl1Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(3);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));

        } else if (view == bottombarUrl2Layout) {
            hideAllIndicators();
            bottombarUrl2Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(4);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));

        } else if (view == bottombarUrl3Layout) {
            hideAllIndicators();
            bottombarUrl3Selected.setVisibility(View.VISIBLE);
            bottomBarSelector.setBottomBarMode(5);
            MainThreadDispatcher.getInstance().dispatch(new TaggedMessage(257, null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before updateSelectedIndicator, which reads the stored mode from it.
        bottomBarSelector = AppContainer.getInstance().getSettings();

        // findViews fills every view field, and all the later steps dereference those fields, so
        // it has to run first.
        findViews();
        initBottombars();
        initTitle();
        updateSelectedIndicator();

        Intent intent = getIntent();
        // A launch without the extra, such as one that bypasses start, gets day styling.
        boolean isNightMode = intent.getBooleanExtra("nightMode", false);
        applyNightMode(isNightMode);
    }

    private void initBottombars() {
        // Each preview bar has its listeners unbound. The six frames around the bars receive this
        // activity as their listener, so taps on them reach onClick.
        bottombar1.unbindListeners();
        bottombar2.unbindListeners();
        bottombar3.unbindListeners();

        bottombarUrl1.unbindListeners();
        bottombarUrl2.unbindListeners();
        bottombarUrl3.unbindListeners();

        bottombar1Layout.setOnClickListener(this);
        bottombar2Layout.setOnClickListener(this);
        bottombar3Layout.setOnClickListener(this);
        bottombarUrl1Layout.setOnClickListener(this);
        bottombarUrl2Layout.setOnClickListener(this);
        bottombarUrl3Layout.setOnClickListener(this);
    }

    private void initTitle() {
        title.setText(R.string.setting_layout_mode);
        title.setOnClickListener(this);
    }

    private void findViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);

        bottombar1Layout = findViewById(R.id.bottombar1_layout);
        bottombar1 = findViewById(R.id.bottombar1);
        bottombar1Selected = findViewById(R.id.bottombar1_selected);

        bottombar2Layout = findViewById(R.id.bottombar2_layout);
        bottombar2 = findViewById(R.id.bottombar2);
        bottombar2Selected = findViewById(R.id.bottombar2_selected);

        bottombar3Layout = findViewById(R.id.bottombar3_layout);
        bottombar3 = findViewById(R.id.bottombar3);
        bottombar3Selected = findViewById(R.id.bottombar3_selected);

        bottombarUrl1Layout = findViewById(R.id.bottombar_url1_layout);
        bottombarUrl1 = findViewById(R.id.bottombar_url1);
        bottombarUrl1Selected = findViewById(R.id.bottombar_url1_selected);

        bottombarUrl2Layout = findViewById(R.id.bottombar_url2_layout);
        bottombarUrl2 = findViewById(R.id.bottombar_url2);
        bottombarUrl2Selected = findViewById(R.id.bottombar_url2_selected);

        bottombarUrl3Layout = findViewById(R.id.bottombar_url3_layout);
        bottombarUrl3 = findViewById(R.id.bottombar_url3);
        bottombarUrl3Selected = findViewById(R.id.bottombar_url3_selected);
    }

    public final void updateSelectedIndicator() {
        hideAllIndicators();
        // Modes map to indicators as 1 to bar2, 2 to bar3, 3 to url1, 4 to url2 and 5 to url3. Any
        // other value, including 0 or an out-of-range value such as 7 or -1, reaches the else
        // branch and marks bar1.
        int selectedBottombar = bottomBarSelector.getBottomBarMode();
        if (selectedBottombar == 1) {
            bottombar2Selected.setVisibility(View.VISIBLE);
        } else if (selectedBottombar == 2) {
            bottombar3Selected.setVisibility(View.VISIBLE);
        } else if (selectedBottombar == 3) {
            bottombarUrl1Selected.setVisibility(View.VISIBLE);
        } else if (selectedBottombar == 4) {
            bottombarUrl2Selected.setVisibility(View.VISIBLE);
        } else if (selectedBottombar == 5) {
            bottombarUrl3Selected.setVisibility(View.VISIBLE);
        } else {
            bottombar1Selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indicators are set to GONE rather than INVISIBLE, so a hidden indicator takes no layout
     * space.
     */
    public final void hideAllIndicators() {
        bottombar1Selected.setVisibility(View.GONE);
        bottombar2Selected.setVisibility(View.GONE);
        bottombar3Selected.setVisibility(View.GONE);
        bottombarUrl1Selected.setVisibility(View.GONE);
        bottombarUrl2Selected.setVisibility(View.GONE);
        bottombarUrl3Selected.setVisibility(View.GONE);
    }

    private void applyNightMode(boolean isNight) {
        // The title's activated state follows the night flag in both branches, so any
        // state-dependent drawable or color list on the title can react to it.
        title.setActivated(isNight);
        if (isNight) {
            // Night mode uses fixed night resources for the status bar, toolbar, background and
            // title color, and the current theme is not consulted.
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            title.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo selectedTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            // The stored theme is applied only when it exists, is not the default and was not
            // added by the user. For example, a built-in non-default theme supplies the status bar
            // color, toolbar color and background drawable. A user-added or default theme falls
            // through to the gray branch.
            boolean useThemeConfig = selectedTheme != null && !selectedTheme.isDefault() && !selectedTheme.getUserAdd();
            if (useThemeConfig) {
                StatusBarUtils.setStatusBarWithColor(this, false, selectedTheme.getStatusBarColor());
                toolbar.setBackgroundColor(selectedTheme.getToolbarColor());
                rootLayout.setBackground(selectedTheme.getThemeDrawable(this));
                ColorResolver.applyColor(this, R.color.transparent);
                int defaultTextColor = selectedTheme.getDefaultTextColor();
                // A text color of 0 is treated as unset, so the layout keeps its own text colors.
                // Any other value is passed to setTextColorRecursive on rootLayout.
                if (defaultTextColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, defaultTextColor);
                }
            } else {
                // This is the fallback day styling: a gray content background and a light status
                // bar.
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                StatusBarUtils.setStatusBarDark(this, false);
                ColorResolver.applyColor(this, android.R.color.white);
            }
        }
        // These calls run after every branch, so all six preview bars follow the night flag. The
        // first and third arguments are always false here.
        bottombar1.applyTheme(false, isNight, false);
        bottombar2.applyTheme(false, isNight, false);
        bottombar3.applyTheme(false, isNight, false);
        bottombarUrl1.applyTheme(false, isNight, false);
        bottombarUrl2.applyTheme(false, isNight, false);
        bottombarUrl3.applyTheme(false, isNight, false);
    }
}
