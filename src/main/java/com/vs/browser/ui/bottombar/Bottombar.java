/*
 * Self-contained bottom bar that inflates its own layout in the constructor, finds its URL bar,
 * refresh, stop and navigation views, and binds tap and long-press listeners straight away. Taps
 * are routed either to the current tab from the toolbar data provider or to the browser delegate,
 * and each handled tap is logged under a category. Long presses on the menu and tab-count buttons
 * go only to the delegate. setDisplayMode swaps between the URL bar area and the back button.
 * setToolbarDataProvider must be called before any tap or long press, because both handlers read
 * the provider without a null check.
 */
package com.vs.browser.ui.bottombar;

import app.tabs.page.BrowserTab;
import app.browser.core.ui.delegate.BrowserDelegate;
import app.browser.core.ui.toolbar.ToolbarDataProvider;
import app.browser.stats.analytics.Analytics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;

public class Bottombar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public View urlBarLayout;
    public TextView urlBar;
    public ImageButton refreshButton;
    public ImageButton stopButton;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public View multitabsButton;
    public ImageButton menuButton;
    public ImageButton homeButton;

    /**
     * May stay null, since every delegate call is guarded; taps then only act on the tab and log.
     */
    public BrowserDelegate browserDelegate;
    public ToolbarDataProvider toolbarDataProvider;


    public Bottombar(Context context) {
        this(context, null);
    }

    public Bottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before findViews runs, so the fields are set once
     * construction returns. Both helpers are final, so no subclass override can run from this
     * constructor.
     */
    public Bottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bottombar, this);
        findViews();
        bindListeners();
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        multitabsButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        urlBar.setOnClickListener(this);
        menuButton.setOnLongClickListener(this);
        multitabsButton.setOnLongClickListener(this);
    }

    public final void findViews() {
        urlBarLayout = findViewById(R.id.urlbar_layout);
        urlBar = (TextView) findViewById(R.id.url_bar);
        refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
        stopButton = (ImageButton) findViewById(R.id.btn_stop);
        backButton = (ImageButton) findViewById(R.id.nav_backward);
        forwardButton = (ImageButton) findViewById(R.id.nav_forward);
        menuButton = (ImageButton) findViewById(R.id.nav_menu);
        homeButton = (ImageButton) findViewById(R.id.nav_home);
        multitabsButton = findViewById(R.id.nav_multitabs);
        TextView multitabsTitle = (TextView) findViewById(R.id.nav_multitabs_title);
    }

    /**
     * A true value hides the URL bar area and shows the back button, and false does the reverse;
     * the other buttons are left untouched.
     */
    public void setDisplayMode(boolean focused) {
        urlBarLayout.setVisibility( focused ? GONE : VISIBLE);
        backButton.setVisibility( focused ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Without a current tab, nothing runs and nothing is logged.
        final BrowserTab currentTab = toolbarDataProvider.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        String category;
        // Unknown ids return before the log call, and only the tab-count tap skips dismissPopups.
        switch (view.getId()) {
            case R.id.nav_home:
                category = "gohome";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                }
                currentTab.goHome();
                break;
            case R.id.nav_multitabs:
                category = "multitabs";
                if (browserDelegate != null) {
                    browserDelegate.showMultiTabs();
                }
                break;
            case R.id.nav_forward:
                category = "forward";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                }
                currentTab.goForward();
                break;
            case R.id.nav_backward:
                category = "goback";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                }
                currentTab.goBack();
                break;
            case R.id.nav_menu:
                category = "menu";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                    browserDelegate.showMenu();
                }
                break;
            case R.id.btn_stop:
                category = "stop";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                }
                currentTab.stopLoading();
                break;
            case R.id.btn_refresh:
                category = "refresh";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                }
                currentTab.reload();
                break;
            case R.id.url_bar:
                category = "search_input";
                if (browserDelegate != null) {
                    browserDelegate.dismissPopups();
                    // Native pages send an empty query instead of their URL.
                    browserDelegate.showSearchInput(currentTab.isNativePage() ? "" : currentTab.getUrl());
                }
                break;
            default:
                return;
        }
        // Logged even when browserDelegate is null and the case did nothing else.
        Analytics.logEvent("bottombar", category);

    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, leaving the press unconsumed, when there is no current tab, no delegate,
        // or the pressed view is neither handled button.
        final BrowserTab currentTab = toolbarDataProvider.getCurrentTab();
        if (currentTab == null) {
            return false;
        }
        if (browserDelegate != null) {
            if (view == menuButton) {
                browserDelegate.dismissPopups();
                // Passes null rather than a URL, unlike the url_bar tap in onClick.
                browserDelegate.showSearchInput(null);
                return true;
            }
            if (view == multitabsButton) {
                // The long-press callback runs before popups are dismissed, the reverse of the
                // order in the menu branch.
                browserDelegate.onMultitabsLongClick();
                browserDelegate.dismissPopups();
                return true;
            }
        }
        return false;
    }

    public void setDelegate(BrowserDelegate browserDelegate) {
        this.browserDelegate = browserDelegate;
    }

    public void setToolbarDataProvider(ToolbarDataProvider toolbarDataProvider) {
        this.toolbarDataProvider = toolbarDataProvider;
    }
}
