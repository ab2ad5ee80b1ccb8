/*
 * Drives a browser toolbar that shows the page title, a security or site icon, a progress bar and
 * a refresh or stop button. Tab state arrives through setCurrentTab, onTabUpdated and
 * onPageChanged, and all three lead into applyPageState, which sets the title, icon and navigation
 * buttons. Loading arrives separately through showLoading, setProgress and setLoading, which start
 * and finish the bar and switch between stop and refresh. A ToolbarDataProvider must be set before
 * any tab state or click is handled, and setNightMode restyles the toolbar from night, theme or
 * default resources.
 */
package com.calnevia.browser.ui.toolbar;

import compat.ColorResolver;

import app.browser.tabs.Tab2;
import app.container.AppContainer;
import app.toolbar.ToolbarDataProvider;
import website.BrowserDelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.toolbar.progressbar.ToolbarProgressBar;

/**
 * Clicks on the title, refresh and stop buttons always act on the data provider's current tab, not
 * on the tab last passed to setCurrentTab or onTabUpdated.
 */
public class Toolbar extends FrameLayout implements View.OnClickListener {

    /**
     * Supplies the current tab that navigation state and button clicks act on.
     */
    public ToolbarDataProvider dataProvider;

    public BrowserDelegate delegate;
    public ImageButton refreshButton, stopButton, faviconButton;
    public View backgroundView;
    public TextView titleText;
    public ImageView shieldIcon;
    public Context context;
    public ToolbarProgressBar progressBar;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.toolbar, this);
        // Views are bound first because the listener setup and progress bar setup that follow use
        // the fields it fills.
        bindViews();
        bindClickListeners();
        initProgressBar();
    }

    // 按页面图标类型返回图标资源，0 表示使用页面自身的图标
    public static int getIconResource(int iconType, boolean isNightMode) {
        // Levels 2 and 3 map to the valid and warning HTTPS icons; any other level returns 0, and
        // updateFavicon then falls back to the tab's bitmap or a default icon.
        switch (iconType) {
            case 2:
                return R.mipmap.urlbar_https_valid;
            case 3:
                return R.mipmap.urlbar_https_invalid_warning;
            default:
                return 0;
        }
    }

    public final void bindClickListeners() {
        titleText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    public void setProgress(int progress) {
        // Progress below 5 is raised to 5, so 0 is passed as 0.05 and 42 as 0.42. Only a value of
        // exactly 100 finishes the bar and switches to the refresh button.
        progress = Math.max(progress, 5);
        progressBar.setProgress((float)progress / 100.0f);
        if (progress == 100) {
            progressBar.finish(true);
            setNavState(1);
        }
    }

    public void setCurrentTab(Tab2 browserTab) {
        if (browserTab == null) {
            return;
        }
        applyPageState(browserTab);
    }

    public void setUrl(String title) {
        titleText.setText(title);
    }

    public void setLoading(boolean isLoading) {
        // The refresh button is shown whatever isLoading is; only the progress bar's finish call
        // receives the flag.
        progressBar.finish(isLoading);
        setNavState(1);
    }

    public void initProgressBar() {
        // The top margin is the toolbar height minus the bar height, which places the bar along
        // the toolbar's bottom edge; for instance, a 56px toolbar with a 2px bar gives a 54px
        // margin.
        int progressBarHeight = getResources().getDimensionPixelOffset(
                R.dimen.toolbar_height) - getResources().getDimensionPixelOffset(
                R.dimen.toolbar_progress_height);
        progressBar.setTopMargin(progressBarHeight);
        progressBar.setControlContainer(this);
        progressBar.initialize();
    }

    public final void setNavState(int state) {
        // State 1 shows refresh and hides stop, state 2 does the reverse, and any other value
        // leaves both buttons unchanged.
        if (state == 1) {
            stopButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            stopButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    public void onTabUpdated(Tab2 browserTab) {
        if (browserTab == null) {
            return;
        }
        applyPageState(browserTab);
    }

    public void setChromeEnabled(boolean isLoading) {
    }

    public void showLoading() {
        // The bar is started only if it is not already running, so repeated calls during one load
        // do not restart it.
        if (!progressBar.isStarted()) {
            progressBar.start();
        }
        setNavState(2);
        shieldIcon.setVisibility(View.GONE);
    }

    public final void applyPageState(Tab2 browserTab) {

        // New tab pages hide the title background and both navigation buttons, but the setNavState
        // call below can show one of those buttons again when the provider has a current tab.
        if (browserTab.isNewTabPage()) {
            backgroundView.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
        }

        setUrl(browserTab.getTitle());
        updateFavicon(browserTab);

        // dataProvider must be set before setCurrentTab, onTabUpdated or any click; the navigation state
        // follows the provider's current tab, not browserTab.
        Tab2 currentTab = dataProvider.getCurrentTab();
        if (currentTab != null) {
            setNavState(currentTab.isLoading() ? 2 : 1);
        }
    }

    public final void bindViews() {
        backgroundView = findViewById(R.id.toolbar_title_bg);
        titleText = findViewById(R.id.toolbar_title);
        faviconButton = findViewById(R.id.toolbar_favicon);
        refreshButton = findViewById(R.id.toolbar_refresh);
        stopButton = findViewById(R.id.toolbar_stop);
        progressBar = findViewById(R.id.toolbar_progress);
        shieldIcon = findViewById(R.id.toolbar_shield);
    }

    public void updateFavicon(Tab2 browserTab) {
        if (browserTab == null) {
            return;
        }
        int iconResource = getIconResource(browserTab.getSecurityLevel(), false);
        // Without a security icon, the favicon button is disabled and shows the tab's bitmap, or
        // the default favicon when the bitmap is null; in that case its visibility is left as it
        // was. A security icon makes the button visible and enabled.
        if (iconResource == 0) {
            Bitmap bitmap = browserTab.getFavicon();
            if (bitmap != null) {
                faviconButton.setImageBitmap(bitmap);
                faviconButton.setVisibility(View.VISIBLE);
            } else {
                iconResource = R.mipmap.ic_default_favicon;
                faviconButton.setImageResource(iconResource);
            }
            faviconButton.setEnabled(false);
        } else {
            faviconButton.setVisibility(View.VISIBLE);
            faviconButton.setImageResource(iconResource);
            faviconButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        Tab2 currentTab = dataProvider.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        if (view == titleText) {
            // A title click passes the tab's original URL to the delegate, and the click is
            // dropped when no delegate has been set.
            if (delegate != null) {
                delegate.onSearchQuery(currentTab.getOriginalUrl());
            }
        } else if (view == refreshButton) {
            currentTab.reload();
        } else if (view == stopButton) {
            currentTab.stopLoading();
        }
    }

    /** The tab's current page changed: refreshed as on an update. */
    public void onPageChanged(Tab2 tab) {
        onTabUpdated(tab);
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            setBackgroundResource(R.color.toolbar_bg_night);
            backgroundView.setBackgroundResource(R.drawable.toolbar_title_bg_night);
            titleText.setTextColor(ColorResolver.getColor(context, R.color.toolbar_title_color_night));
            refreshButton.setImageResource(R.mipmap.toolbar_refresh_night);
            stopButton.setImageResource(R.mipmap.toolbar_stop_night);
            progressBar.setForegroundColor(
                    ColorResolver.getColor(context, R.color.progress_fg_night));
            progressBar.setBackgroundColor(
                    ColorResolver.getColor(context, R.color.progress_bg_night));
        } else {
            // A missing, default or user-added theme uses the stock drawables; any other theme
            // paints the toolbar in its own color and uses the theme title background.
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if(themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                setBackgroundResource(R.drawable.toolbar_bg);
                backgroundView.setBackgroundResource(R.drawable.toolbar_title_bg);
            } else {
                setBackgroundColor(themeInfo.getToolbarColor());
                backgroundView.setBackgroundResource(R.drawable.toolbar_title_bg_theme);
            }
            titleText.setTextColor(ColorResolver.getColor(context,
                    R.color.toolbar_title_color));
            refreshButton.setImageResource(R.mipmap.toolbar_refresh);
            stopButton.setImageResource(R.mipmap.toolbar_stop);
            progressBar.setForegroundColor(
                    ColorResolver.getColor(context, R.color.progress_fg));
            progressBar.setBackgroundColor(
                    ColorResolver.getColor(context, R.color.progress_bg));
        }
    }

    public void setToolbarDataProvider(ToolbarDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
}
