/*
 * Hosts six bottom-bar variants as ViewStubs inside one container and keeps at most one of them
 * visible, inflating each variant only the first time its style is chosen. setPosition maps a
 * style number to a show method. That method hides every inflated bar and makes the chosen one
 * currentBottombar. It then restyles the bar with the cached night-mode and loading flags (and,
 * for all but standard style 1, the current theme) and feeds it the provider's current tab and tab
 * count. Most later update calls are forwarded only to currentBottombar and are dropped while no
 * bar has been shown yet.
 */
package com.calnevia.browser.ui.bottombar;

import app.browser.tabs.Tab2;
import app.container.AppContainer;
import app.toolbar.ToolbarDataProvider;
import website.BrowserDelegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.calnevia.browser.plus.R;
import com.calnevia.browser.database.ThemeInfo;

/**
 * 多栏式底部导航栏容器
 * 管理多种底部导航栏UI，支持主题切换和状态同步
 */
public class MultiBottombar extends LinearLayout {

    // 当前显示的底部导航栏
    public BaseBottombar currentBottombar;

    /**
     * Handed to each bar when that bar is first inflated, and asked by the show methods for the
     * current tab; while it is null, a newly shown bar is styled as on the home page and gets no
     * tab data.
     */
    public ToolbarDataProvider toolbarDataProvider;

    /**
     * Read only when a bar is first inflated, so a delegate set later never reaches bars that
     * already exist.
     */
    public BrowserDelegate browserDelegate;

    // 当前样式缓存
    public boolean isNightMode;
    /**
     * Cached so each show method can style a newly shown bar with the latest values; setNightStyle
     * writes both fields and setLightStyle also writes isLoading.
     */
    public boolean isLoading;

    // 底部导航栏 ViewStub
    public ViewStub bottombar1Stub;
    /**
     * Each stub is found once by findStubs and can be inflated only once, since Android replaces
     * an inflated ViewStub with its layout in the view hierarchy.
     */
    public ViewStub standardBottombar2Stub;
    public ViewStub standardBottombar3Stub;
    public ViewStub urlBottombar1Stub;
    public ViewStub urlBottombar2Stub;
    public ViewStub urlBottombar3Stub;

    // 底部导航栏
    public StandardBottombar1 standardBottombar1;
    /**
     * Each field is null until its style is first shown; after that the same instance is reused on
     * every later switch instead of inflating again.
     */
    public StandardBottombar2 standardBottombar2;
    public StandardBottombar3 standardBottombar3;
    public UrlBottombar1 urlBottombar1;
    public UrlBottombar2 urlBottombar2;
    public UrlBottombar3 urlBottombar3;

    /**
     * Both shorter constructors end in the three-argument one, which does the inflation and stub
     * lookup.
     */
    public MultiBottombar(Context context) {
        this(context, null);
    }

    public MultiBottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container layout must be inflated into this view before findStubs runs, because the
     * stubs are its children. No bar is shown until setPosition is called.
     */
    public MultiBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载多栏底部导航栏容器布局
        LayoutInflater.from(context).inflate(R.layout.multi_bottombar, this);
        // 查找所有stubs
        findStubs();
    }

    /**
     * 显示指定样式的底部导航栏
     */
    public void setPosition(int style) {
        // Styles 1 to 5 pick the named variants; any other value, including 0 or a negative, falls
        // back to standard style 1. For example setPosition(4) shows urlBottombar2, while
        // setPosition(9) shows standardBottombar1.
        switch (style) {
            case 1:
                // 标准样式2
                showStandardBottombar2();
                break;
            case 2:
                // 标准样式3
                showStandardBottombar3();
                break;
            case 3:
                // 网址栏样式1
                showUrlBottombar1();
                break;
            case 4:
                // 网址栏样式2
                showUrlBottombar2();
                break;
            case 5:
                // 网址栏样式3
                showUrlBottombar3();
                break;
            default:
                // 标准样式1（默认）
                showStandardBottombar1();
                break;
        }
    }

    /**
     * Forwards to the visible bar's showStopButton, which in the URL styles shows the stop button.
     * Does nothing before any bar is shown.
     */
    public void showLoading() {
        if (currentBottombar != null) {
            currentBottombar.showStopButton();
        }
    }

    /**
     * Forwards to the visible bar's hideStopButton, which in the URL styles hides the stop button.
     * Does nothing before any bar is shown.
     */
    public void refreshChrome() {
        if (currentBottombar != null) {
            currentBottombar.hideStopButton();
        }
    }

    /**
     * Only stored; bars already inflated keep the delegate they received when they were created.
     */
    public void setBrowserDelegate(BrowserDelegate browserDelegate) {
        this.browserDelegate = browserDelegate;
    }

    /**
     * Forwarded to the visible bar only; hidden bars inflated earlier keep the provider they were
     * given at creation.
     */
    public void setToolbarDataProvider(ToolbarDataProvider toolbarDataProvider) {
        this.toolbarDataProvider = toolbarDataProvider;
        if (currentBottombar != null) {
            currentBottombar.setToolbarDataProvider(toolbarDataProvider);
        }
    }

    /**
     * 应用标签页到当前显示的底部导航栏
     */
    public void setCurrentTab(Tab2 tab) {
        // A null tab is dropped here, so onTabUpdated implementations such as the URL bars' can
        // read the tab without checking it.
        if (currentBottombar != null && tab != null) {
            currentBottombar.onTabUpdated(tab);
        }
    }


    /**
     * 更新页面
     */
    public void onPageChanged(Tab2 tab) {
        // Unlike setCurrentTab, the tab is passed on even when it is null.
        if (currentBottombar != null) {
            currentBottombar.onPageChanged(tab);
        }
    }


    /**
     * 应用夜间模式到当前显示的底部导航栏
     */
    public void setNightStyle(boolean isForeground, boolean isNightMode, boolean isLoading) {
        // Flags are cached even while no bar is visible, so the next show call applies them.
        this.isNightMode = isNightMode;
        this.isLoading = isLoading;
        if (currentBottombar != null) {
            currentBottombar.applyTheme(isForeground, isNightMode, isLoading);
        }
    }

    /**
     * 应用主题到当前显示的底部导航栏
     */
    public void updateForTab(Tab2 tab, ThemeInfo info) {
        if (currentBottombar != null) {
            // Uses the loading flag cached by setNightStyle, not a value from the caller.
            currentBottombar.applyTabTheme(tab, info, this.isLoading);
        }
    }


    /**
     * 更新标签页入口的文字颜色
     */
    public void setLightStyle(boolean isForeground, boolean isNightMode) {
        this.isLoading = isForeground;
        if (currentBottombar != null) {
            currentBottombar.applyStatusTint(isForeground, isNightMode);
        }
    }



    /**
     * The URL styles override setUrlText to put this text into their URL view.
     */
    public void setUrl(String url) {
        if (currentBottombar != null) {
            currentBottombar.setUrlText(url);
        }
    }

    /**
     * 更新标签页数量
     */
    public void updateTabCount(boolean isForeground, int count) {
        // The show methods call this with isForeground false; other callers pass their own flag
        // through unchanged.
        if (currentBottombar != null) {
            currentBottombar.updateTabCount(isForeground, count);
        }
    }


    /**
     * 显示标准样式1
     */
    public final void showStandardBottombar1() {
        // Hiding first leaves only the chosen bar visible, whichever style was shown before.
        hideAllBottombars();

        // Provider and delegate are attached only here, at first inflation, and are not
        // re-attached on later switches.
        if (standardBottombar1 == null) {
            standardBottombar1 = (StandardBottombar1) bottombar1Stub.inflate();
            standardBottombar1.setToolbarDataProvider(toolbarDataProvider);
            standardBottombar1.setBrowserDelegate(browserDelegate);
        }
        standardBottombar1.setVisibility(VISIBLE);
        // Must be set before setCurrentTab and updateTabCount below, because both forward to
        // currentBottombar.
        currentBottombar = standardBottombar1;


        // Without a provider or a current tab, the bar is styled as on the home page. This flag is
        // passed as applyTheme's first argument.
        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            // 通过Provider获取当前标签页数据，判断页面状态
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }

        // Unlike the other five show methods, this one runs no applyTabTheme pass; only applyTheme
        // styles the bar, with isHomePage as its first argument.
        standardBottombar1.applyTheme(isHomePage, isNightMode, isLoading);

        if (currentTab != null) {
            setCurrentTab(currentTab);
            // The count is read from the tab's model's current model; for example, a model holding
            // 3 tabs forwards 3 with isForeground false.
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }


    }

    /**
     * 显示标准样式2
     */
    public final void showStandardBottombar2() {
        // Same steps as showStandardBottombar1, plus an applyTabTheme pass with the current theme
        // before applyTheme.
        hideAllBottombars();

        if (standardBottombar2 == null) {
            standardBottombar2 = (StandardBottombar2) standardBottombar2Stub.inflate();
            standardBottombar2.setToolbarDataProvider(toolbarDataProvider);
            standardBottombar2.setBrowserDelegate(browserDelegate);
        }
        standardBottombar2.setVisibility(VISIBLE);
        currentBottombar = standardBottombar2;


        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            // 通过Provider获取当前标签页数据，判断页面状态
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }
        // Fetched fresh from the app container on every switch rather than cached in this view.
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();

        // The theme pass runs first and applyTheme runs after it, so whatever applyTheme
        // sets overrides the theme pass for this switch.
        standardBottombar2.applyTabTheme(currentTab, currentTheme, isLoading);
        standardBottombar2.applyTheme(isHomePage, isNightMode, isLoading);

        // Runs after currentBottombar is set, so setCurrentTab and updateTabCount reach this bar.
        if (currentTab != null) {
            setCurrentTab(currentTab);
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }
    }

    /**
     * 显示标准样式3
     */
    public final void showStandardBottombar3() {
        // Same steps as showStandardBottombar2, applied to the third standard variant.
        hideAllBottombars();

        if (standardBottombar3 == null) {
            standardBottombar3 = (StandardBottombar3) standardBottombar3Stub.inflate();
            standardBottombar3.setToolbarDataProvider(toolbarDataProvider);
            standardBottombar3.setBrowserDelegate(browserDelegate);
        }
        standardBottombar3.setVisibility(VISIBLE);
        currentBottombar = standardBottombar3;


        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            // 通过Provider获取当前标签页数据，判断页面状态
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();

        standardBottombar3.applyTabTheme(currentTab, currentTheme, isLoading);
        standardBottombar3.applyTheme(isHomePage, isNightMode, isLoading);

        if (currentTab != null) {
            setCurrentTab(currentTab);
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }
    }

    /**
     * 显示网址栏样式1
     */
    public final void showUrlBottombar1() {
        // Same steps as showStandardBottombar2; this variant's onTabUpdated then also fills in the
        // title and stop-button state.
        hideAllBottombars();

        if (urlBottombar1 == null) {
            urlBottombar1 = (UrlBottombar1) urlBottombar1Stub.inflate();
            urlBottombar1.setToolbarDataProvider(toolbarDataProvider);
            urlBottombar1.setBrowserDelegate(browserDelegate);
        }
        urlBottombar1.setVisibility(VISIBLE);
        currentBottombar = urlBottombar1;

        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();

        urlBottombar1.applyTabTheme(currentTab, currentTheme, isLoading);
        urlBottombar1.applyTheme(isHomePage, isNightMode, isLoading);

        if (currentTab != null) {
            setCurrentTab(currentTab);
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }

    }

    /**
     * 显示网址栏样式2
     */
    public final void showUrlBottombar2() {
        // Same steps as showUrlBottombar1, applied to the second URL variant.
        hideAllBottombars();

        if (urlBottombar2 == null) {
            urlBottombar2 = (UrlBottombar2) urlBottombar2Stub.inflate();
            urlBottombar2.setToolbarDataProvider(toolbarDataProvider);
            urlBottombar2.setBrowserDelegate(browserDelegate);
        }
        urlBottombar2.setVisibility(VISIBLE);
        currentBottombar = urlBottombar2;

        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();

        urlBottombar2.applyTabTheme(currentTab, currentTheme, isLoading);
        urlBottombar2.applyTheme(isHomePage, isNightMode, isLoading);

        if (currentTab != null) {
            setCurrentTab(currentTab);
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }
    }

    /**
     * 显示网址栏样式3
     */
    public final void showUrlBottombar3() {
        // Same steps as showUrlBottombar1, applied to the third URL variant.
        hideAllBottombars();

        if (urlBottombar3 == null) {
            urlBottombar3 = (UrlBottombar3) urlBottombar3Stub.inflate();
            urlBottombar3.setToolbarDataProvider(toolbarDataProvider);
            urlBottombar3.setBrowserDelegate(browserDelegate);
        }
        urlBottombar3.setVisibility(VISIBLE);
        currentBottombar = urlBottombar3;

        boolean isHomePage = true;
        Tab2 currentTab = null;
        ToolbarDataProvider provider = toolbarDataProvider;
        if (provider != null) {
            currentTab = provider.getCurrentTab();
            if (currentTab != null) {
                isHomePage = currentTab.isNewTabPage();
            }
        }
        ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();

        urlBottombar3.applyTabTheme(currentTab, currentTheme, isLoading);
        urlBottombar3.applyTheme(isHomePage, isNightMode, isLoading);

        if (currentTab != null) {
            setCurrentTab(currentTab);
            int tabCount = currentTab.getModel().getCurrentModel().getCount();
            updateTabCount(false, tabCount);
        }
    }


    /**
     * 隐藏所有底部导航栏
     */
    public final void hideAllBottombars() {
        // Bars never inflated are still null and are skipped; GONE rather than INVISIBLE means
        // hidden bars take no layout space.
        if (standardBottombar1 != null) {
            standardBottombar1.setVisibility(GONE);
        }
        if (standardBottombar2 != null) {
            standardBottombar2.setVisibility(GONE);
        }
        if (standardBottombar3 != null) {
            standardBottombar3.setVisibility(GONE);
        }
        if (urlBottombar1 != null) {
            urlBottombar1.setVisibility(GONE);
        }
        if (urlBottombar2 != null) {
            urlBottombar2.setVisibility(GONE);
        }
        if (urlBottombar3 != null) {
            urlBottombar3.setVisibility(GONE);
        }
    }

    /**
     * 查找所有stubs
     */
    public final void findStubs() {
        // Runs from the constructor right after the container layout is inflated; an id missing
        // from that layout leaves its stub field null.
        bottombar1Stub = (ViewStub) findViewById(R.id.bottombar1_stub);
        standardBottombar2Stub = (ViewStub) findViewById(R.id.bottombar2_stub);
        standardBottombar3Stub = (ViewStub) findViewById(R.id.bottombar3_stub);
        urlBottombar1Stub = (ViewStub) findViewById(R.id.bottombar_url_stub1);
        urlBottombar2Stub = (ViewStub) findViewById(R.id.bottombar_url_stub2);
        urlBottombar3Stub = (ViewStub) findViewById(R.id.bottombar_url_stub3);
    }
}
