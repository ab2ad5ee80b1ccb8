package com.vs.browser.ui.toolbar;

import common.compat.content.ColorUtils;

import app.browser.tab.session.BrowserTab;
import app.core.module.theme.ThemeManager;
import app.ui.toolbar.controller.ToolbarDataProvider;
import ui.homeview.BrowserDelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.browser.database.ThemeInfo;
import com.vs.browser.ui.toolbar.progressbar.ToolbarProgressBar;

/**
 * Clicks on the title, refresh and stop buttons always act on the data provider's current tab, not
 * on the tab last passed to showPage or updatePage.
 */
public class Toolbar extends FrameLayout implements View.OnClickListener {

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
        LayoutInflater.from(context).inflate(2131493121, this);
        // Order matters: bindClickListeners and initProgressBar use the fields that bindViews
        // fills.
        bindViews();
        bindClickListeners();
        initProgressBar();
    }

    // 按页面图标类型返回图标资源，0 表示使用页面自身的图标
    public static int getIconResource(int iconType, boolean isNightMode) {
        switch (iconType) {
            case 2:
                return 2131624108;
            case 3:
                return 2131624106;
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
        // Raised to at least 5 so the bar always shows some fill; values above 100 are not capped.
        // Example: 0 becomes 0.05 and 60 becomes 0.6. Only exactly 100 finishes the bar and
        // returns to state 1.
        progress = Math.max(progress, 5);
        progressBar.setProgress((float)progress / 100.0f);
        if (progress == 100) {
            progressBar.finish(true);
            setNavState(1);
        }
    }

    public void showPage(BrowserTab browserTab) {
        if (browserTab == null) {
            return;
        }
        applyPageState(browserTab);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLoading(boolean isLoading) {
        // Always switches to state 1 afterwards, whatever isLoading is.
        progressBar.finish(isLoading);
        setNavState(1);
    }

    public void initProgressBar() {
        // The top margin is the difference of two dimensions, not a single height.
        int progressBarHeight = getResources().getDimensionPixelOffset(
                2131165601) - getResources().getDimensionPixelOffset(
                2131165602);
        progressBar.setTopMargin(progressBarHeight);
        progressBar.setControlContainer(this);
        progressBar.initialize();
    }

    /**
     * State 1 shows refresh and hides stop; state 2 does the reverse; any other value leaves both
     * as they are.
     */
    public final void setNavState(int state) {
        if (state == 1) {
            stopButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            stopButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    public void updatePage(BrowserTab browserTab) {
        if (browserTab == null) {
            return;
        }
        applyPageState(browserTab);
    }

    public void onLoadStateChanged(boolean isLoading) {
    }

    public void showRefreshButton() {
        // Started only once, so repeated calls do not restart a bar already running. This shows
        // stop (state 2), hides refresh and hides the shield icon.
        if (!progressBar.isStarted()) {
            progressBar.start();
        }
        setNavState(2);
        shieldIcon.setVisibility(View.GONE);
    }

    public final void applyPageState(BrowserTab browserTab) {

        // Native pages hide both buttons, but the setNavState call below runs afterwards and shows
        // one again when the provider has a current tab.
        if (browserTab.isNativePage()) {
            backgroundView.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
        }

        setTitle(browserTab.getTitle());
        updateFavicon(browserTab);

        // dataProvider must be set before showPage, updatePage or any click; the navigation state
        // follows the provider's current tab, not browserTab.
        BrowserTab currentTab = dataProvider.getCurrentTab();
        if (currentTab != null) {
            setNavState(currentTab.isLoading() ? 2 : 1);
        }
    }

    public final void bindViews() {
        backgroundView = findViewById(2131297066);
        titleText = findViewById(2131297059);
        faviconButton = findViewById(2131296850);
        refreshButton = findViewById(2131296391);
        stopButton = findViewById(2131296397);
        progressBar = findViewById(2131296796);
        shieldIcon = findViewById(2131296953);
    }

    public void updateFavicon(BrowserTab browserTab) {
        if (browserTab == null) {
            return;
        }
        // Icon types 2 and 3 get a fixed icon and an enabled button; any other type shows the page
        // favicon, or a default image when none exists, with the button disabled.
        int iconResource = getIconResource(browserTab.getIconType(), false);
        if (iconResource == 0) {
            Bitmap bitmap = browserTab.getFavicon();
            if (bitmap != null) {
                faviconButton.setImageBitmap(bitmap);
                faviconButton.setVisibility(View.VISIBLE);
            } else {
                iconResource = 2131623966;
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
        // With no current tab every click is ignored.
        BrowserTab currentTab = dataProvider.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        if (view == titleText) {
            // The delegate is optional; without one a title click does nothing.
            if (delegate != null) {
                delegate.onUrlChanged(currentTab.getUrl());
            }
        } else if (view == refreshButton) {
            currentTab.reload();
        } else if (view == stopButton) {
            currentTab.stopLoading();
        }
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            setBackgroundResource(2131099690);
            backgroundView.setBackgroundResource(2131230836);
            titleText.setTextColor(ColorUtils.getColor(context, 2131099733));
            refreshButton.setImageResource(2131624112);
            stopButton.setImageResource(2131624115);
            progressBar.setForegroundColor(
                    ColorUtils.getColor(context, 2131099908));
            progressBar.setBackgroundColor(
                    ColorUtils.getColor(context, 2131099906));
        } else {
            // In day mode, no theme, the default theme and user-added themes use the built-in
            // background; any other theme colors the toolbar with its own toolbar color.
            ThemeInfo themeInfo = ThemeManager.getInstance().getThemeConfig().getCurrentTheme();
            if(themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                setBackgroundResource(2131231062);
                backgroundView.setBackgroundResource(2131230835);
            } else {
                setBackgroundColor(themeInfo.getToolbarColor());
                backgroundView.setBackgroundResource(2131230837);
            }
            titleText.setTextColor(ColorUtils.getColor(context,
                    2131099731));
            refreshButton.setImageResource(2131624111);
            stopButton.setImageResource(2131624114);
            progressBar.setForegroundColor(
                    ColorUtils.getColor(context, 2131099907));
            progressBar.setBackgroundColor(
                    ColorUtils.getColor(context, 2131099905));
        }
    }

    public void setToolbarDataProvider(ToolbarDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
}
