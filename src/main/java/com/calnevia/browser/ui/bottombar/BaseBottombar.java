/*
 * Abstract bottom navigation bar that finds its back, forward, home, menu and tab-count views
 * after inflation. It routes their taps and long presses either to the current tab from the
 * toolbar data provider or to the browser delegate, and logs each handled tap under a category.
 * Styling goes through setTextMode, which picks one of four background and icon sets, and
 * applyStatusTint, which styles the tab-count badge; applyTheme and applyTabTheme choose the mode
 * from night mode and the current ThemeInfo. The nightMode field, set by applyTheme, is shared
 * state: applyTabTheme returns early while it is true, and applyStatusTint reads it. Subclasses
 * supply onTabUpdated, which onPageChanged calls only for non-null tabs.
 */
package com.calnevia.browser.ui.bottombar;

import app.browser.tabs.Tab2;
import website.BrowserDelegate;
import app.toolbar.ToolbarDataProvider;
import app.analytics.AppInitializer;
import app.container.AppContainer;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;
import com.calnevia.browser.database.ThemeInfo;

/**
 * Shared bottom navigation bar; subclasses must implement onTabUpdated. setToolbarDataProvider must be
 * called before any click or navigation update, because those read the provider without a null
 * check.
 */
public abstract class BaseBottombar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Filled by initViews from the inflated layout and null until onFinishInflate has run, so the
     * styling and listener methods must not be called before then.
     */
    public ImageButton backButton;
    public ImageButton forwardButton;
    public View multitabsButton;
    /**
     * Shows the count set by updateTabCount and takes its background and text color from
     * applyStatusTint.
     */
    public TextView multitabsTitle;
    public ImageButton menuButton;
    public ImageButton homeButton;

    /**
     * May stay null, since every use in onClick and onLongClick is guarded; without it, taps only
     * run the tab action and the log call.
     */
    public BrowserDelegate browserDelegate;
    public ToolbarDataProvider toolbarDataProvider;

    /**
     * Holds the last night-mode flag passed to applyTheme and is false until that first call.
     */
    public boolean nightMode;
    /**
     * Both colors are resolved once in the constructor and reused by every applyStatusTint call.
     */
    public final int defaultTextColor;
    public final int nightTextColor;
    public Context context;

    /**
     * Used as the badge text color when a theme asks for white icons.
     */
    public int whiteColor;

    public BaseBottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottombar(Context context) {
        this(context, null);
    }

    /**
     * Only colors are looked up here because the child views are not available yet; view lookup
     * waits for onFinishInflate.
     */
    public BaseBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultTextColor = ContextCompat.getColor(context, R.color.default_text_color);
        nightTextColor = ContextCompat.getColor(this.context, R.color.default_text_color_night);
        whiteColor = ContextCompat.getColor(this.context, android.R.color.white);
    }

    public void showStopButton() {
        setUrlMode(2);
    }

    /**
     * Mode 3 is one of the two masks for which setUrlMode refreshes the enabled state of the back
     * and forward buttons.
     */
    public void hideStopButton() {
        setUrlMode(3);
    }

    /**
     * Only the menu and tab-count buttons get long-press handling; back, forward and home respond
     * to taps only.
     */
    public void bindListeners() {
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        multitabsButton.setOnClickListener(this);
        menuButton.setOnLongClickListener(this);
        multitabsButton.setOnLongClickListener(this);
    }

    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.nav_backward);
        forwardButton = (ImageButton) findViewById(R.id.nav_forward);
        menuButton = (ImageButton) findViewById(R.id.nav_menu);
        homeButton = (ImageButton) findViewById(R.id.nav_home);
        multitabsButton = findViewById(R.id.nav_multitabs);
        multitabsTitle = (TextView) findViewById(R.id.nav_multitabs_title);
    }

    /**
     * Clears only the tap listeners, then disables each view; the long-press listeners stay
     * attached, but those two buttons are made non-long-clickable. Calling bindListeners
     * afterwards re-attaches listeners but leaves setEnabled untouched.
     */
    public void unbindListeners() {
        backButton.setOnClickListener(null);
        forwardButton.setOnClickListener(null);
        menuButton.setOnClickListener(null);
        homeButton.setOnClickListener(null);
        multitabsButton.setOnClickListener(null);
        backButton.setClickable(false);
        backButton.setEnabled(false);
        forwardButton.setClickable(false);
        forwardButton.setEnabled(false);
        menuButton.setClickable(false);
        menuButton.setEnabled(false);
        menuButton.setLongClickable(false);
        homeButton.setClickable(false);
        homeButton.setEnabled(false);
        multitabsButton.setClickable(false);
        multitabsButton.setEnabled(false);
        multitabsButton.setLongClickable(false);
    }

    public void onPageChanged(Tab2 tab) {
        if (tab != null) {
            onTabUpdated(tab);
        }
    }

    /**
     * Restyles only for a user-added, non-default theme outside night mode, and otherwise leaves
     * the current look as it is. On the new tab page, a light theme gives mode 4 with a white
     * badge and a dark theme gives mode 3 with the normal badge; any other page gets mode 1.
     */
    public void applyTabTheme(Tab2 tab, ThemeInfo themeInfo, boolean noImage) {
        if (tab == null || nightMode || themeInfo == null || themeInfo.isDefault() || !themeInfo.getUserAdd())
            return;
        boolean lightMode = themeInfo.isLightMode();
        if (tab.isNewTabPage()) {
            setTextMode(lightMode ? 4 : 3);
            applyStatusTint(noImage, lightMode);
        } else {
            setTextMode(1);
            applyStatusTint(noImage, false);
        }
    }

    /**
     * Receives each non-null tab passed to onPageChanged.
     */
    public abstract void onTabUpdated(Tab2 tab);

    public void setUrlText(String url) {
    }

    /**
     * Picks a style from night mode first, then from the app's current theme. For example, with
     * night off and a user-added, non-default light theme, isCurrentWeb true gives mode 4 and a
     * white badge and then returns, while isCurrentWeb false falls through to mode 1 and the
     * default badge tint at the end.
     */
    public void applyTheme(boolean isCurrentWeb, boolean nightMode, boolean noImage) {
        // Stored first because applyStatusTint reads nightMode.
        this.nightMode = nightMode;
        //主题
        if (nightMode) {
            setTextMode(2);
        } else {
            // Read from the app container on each call, so a theme change is picked up the next
            // time this runs.
            ThemeInfo info = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (info != null && !info.isDefault()) {
                boolean lightMode = info.isLightMode();
                // Built-in themes carry their own bar color, so a solid color replaces the
                // drawable background, and the ordinary icon selectors are used.
                if (!info.getUserAdd()) {
                    setBackgroundColor(info.getBottomlbarColor());
                    backButton.setImageResource(R.drawable.navbar_back_selector);
                    forwardButton.setImageResource(R.drawable.navbar_forward_selector);
                    menuButton.setImageResource(R.drawable.navbar_menu_selector);
                    homeButton.setImageResource(R.drawable.navbar_home_selector);
                    applyStatusTint(noImage, false);
                    return;
                } else if (isCurrentWeb) {
                    setTextMode(lightMode ? 4 : 3);
                    applyStatusTint(noImage, lightMode);
                    return;
                } else {
                    setTextMode(1);
                }
            } else {
                setTextMode(1);
            }
        }
        // Reached for night mode, a missing or default theme, and a user theme when isCurrentWeb
        // is false.
        applyStatusTint(noImage, false);
    }

    // 1: default, 2: night, 3: theme background, 4: theme background with white icons
    public void setTextMode(int style) {
        // A value outside 1 to 4 changes nothing; modes 1 and 3 share the icons and differ only in
        // the background.
        switch (style) {
            case 2:
                setBackgroundResource(R.drawable.bottombar_bg_night);
                backButton.setImageResource(R.drawable.navbar_back_selector_night);
                forwardButton.setImageResource(R.drawable.navbar_forward_selector_night);
                menuButton.setImageResource(R.drawable.navbar_menu_selector_night);
                homeButton.setImageResource(R.drawable.navbar_home_selector_night);
                break;
            case 1:
            case 3:
                setBackgroundResource(style == 1 ? R.drawable.bottombar_bg : R.drawable.bg_bottombar_theme);
                backButton.setImageResource(R.drawable.navbar_back_selector);
                forwardButton.setImageResource(R.drawable.navbar_forward_selector);
                menuButton.setImageResource(R.drawable.navbar_menu_selector);
                homeButton.setImageResource(R.drawable.navbar_home_selector);
                break;
            case 4:
                setBackgroundResource(R.drawable.bg_bottombar_theme);
                backButton.setImageResource(R.mipmap.navbar_back_white);
                forwardButton.setImageResource(R.mipmap.navbar_forward_white);
                menuButton.setImageResource(R.mipmap.navbar_menu_white);
                homeButton.setImageResource(R.mipmap.navbar_home_white);
                break;
        }
    }

    /**
     * Does nothing without a current tab; masks 1 and 3 make the back and forward buttons match
     * the tab's history.
     */
    public void setUrlMode(int mask) {
        final Tab2 current = toolbarDataProvider.getCurrentTab();
        if (current == null) {
            return;
        }
        if ((mask == 1 || mask == 3)) {
            backButton.setEnabled(current.canGoBack());
            forwardButton.setEnabled(current.canGoForward());
        }
    }

    /**
     * noImage overrides every other input and gives the incognito badge. Otherwise the background
     * prefers night over white over default, while the text prefers white over night over default;
     * for example, nightMode and isThemeTextWhite both true give the night background with white
     * text.
     */
    public void applyStatusTint(boolean noImage, boolean isThemeTextWhite) {
        if (noImage) {
            multitabsTitle.setBackgroundResource(R.mipmap.nav_multitabs_incognito_normal);
            multitabsTitle.setTextColor(ContextCompat.getColor(context, R.color.multi_incognito_text_color));
        } else {
            multitabsTitle.setBackgroundResource(nightMode ? R.drawable.navbar_multitabs_selector_night : (isThemeTextWhite ? R.mipmap.nav_multitabs_white : R.drawable.navbar_multitabs_selector));
            multitabsTitle.setTextColor(isThemeTextWhite ? whiteColor : (nightMode ? nightTextColor : defaultTextColor));
        }
    }

    /**
     * The count is shown as given, including zero or negative values, and the scale animation runs
     * only when animate is true.
     */
    public void updateTabCount(boolean animate, int tabCount) {
        multitabsTitle.setText("" + tabCount);
        if (animate) {
            multitabsTitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.multitabs_scale_out));
        }
    }

    @Override
    public void onClick(View view) {
        // Without a current tab, nothing runs and nothing is logged.
        final Tab2 currentTab = toolbarDataProvider.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        String category;
        // Every handled case sets a category before break, and unknown ids return before the log
        // call. Every case except the tab-count one closes the multi-window view first, while the
        // tab-count case toggles it.
        switch (view.getId()) {
            case R.id.nav_home:
                category = "gohome";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                }
                currentTab.openHomeTab();
                break;
            case R.id.nav_multitabs:
                category = "multitabs";
                if (browserDelegate != null) {
                    browserDelegate.toggleMultiWindow();
                }
                break;
            case R.id.nav_forward:
                category = "forward";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                }
                currentTab.goForward();
                break;
            case R.id.nav_backward:
                category = "goback";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                }
                currentTab.goBackOrClose();
                break;
            case R.id.nav_menu:
                category = "menu";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                    browserDelegate.onPopupMenuRequested();
                }
                break;
            // This class binds no listener to btn_stop, btn_refresh or url_bar, so these cases run
            // only if a subclass registers this listener on those views.
            case R.id.btn_stop:
                category = "stop";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                }
                currentTab.stopLoading();
                break;
            case R.id.btn_refresh:
                category = "refresh";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                }
                currentTab.reload();
                break;
            case R.id.url_bar:
                category = "search_input";
                if (browserDelegate != null) {
                    browserDelegate.closeMultiWindow();
                    // The new tab page sends an empty query instead of its URL.
                    browserDelegate.onSearchQuery(currentTab.isNewTabPage()?  "" : currentTab.getOriginalUrl());
                }
                break;
            default:
                return;
        }
        // Logged even when browserDelegate is null and the case did nothing else.
        AppInitializer.logEventParam("bottombar", category);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views exist only after inflation finishes, and initViews must run first because
        // bindListeners dereferences the fields it fills.
        initViews();
        bindListeners();
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, leaving the press unconsumed, when there is no current tab, no delegate,
        // or the pressed view is neither handled button.
        final Tab2 currentTab = toolbarDataProvider.getCurrentTab();
        if (currentTab == null) {
            return false;
        }
        if (browserDelegate != null) {
            if (view == menuButton) {
                browserDelegate.closeMultiWindow();
                // Passes null rather than a URL, unlike the url_bar tap in onClick.
                browserDelegate.onSearchQuery(null);
                return true;
            }
            if (view == multitabsButton) {
                // The fullscreen request goes out before the multi-window view is closed, the
                // reverse of the order in the menu branch.
                browserDelegate.onFullscreenRequested();
                browserDelegate.closeMultiWindow();
                return true;
            }
        }
        return false;
    }

    public void setBrowserDelegate(BrowserDelegate browserDelegate) {
        this.browserDelegate = browserDelegate;
    }

    public void setToolbarDataProvider(ToolbarDataProvider toolbarDataProvider) {
        this.toolbarDataProvider = toolbarDataProvider;
    }
}
