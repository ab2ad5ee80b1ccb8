/*
 * Builds the browser's home page from an inflated layout holding a search bar, a website grid and
 * an optional most-visited section kept in a ViewStub until the setting turns it on. The host
 * hands in one BrowserDelegate through setBrowserDelegate, and HomeView passes it to each child;
 * onDestroy clears it from each child again. Theme, night mode, edit mode and refresh calls are
 * forwarded to the matching children. The most-visited child may not exist yet, so every call that
 * touches it first checks for null.
 */
package com.calnevia.browser.ui.homeview;

import compat.ColorResolver;
import app.container.AppContainer;
import website.BrowserDelegate;
import com.calnevia.browser.plus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.ui.homeview.mostvisit.MostVisitView;
import com.calnevia.browser.ui.homeview.searchbar.SearchBar;
import com.calnevia.browser.ui.homeview.website.WebsiteView;

public class HomeView extends LinearLayout implements HomePage {

    public SearchBar searchBar;
    public WebsiteView websiteView;
    public BrowserDelegate browserDelegate;
    /**
     * Placeholder for the most-visited section; a ViewStub can be inflated only once, so after the
     * first inflate mostVisitView is used instead.
     */
    public ViewStub mostVisitStub;
    /**
     * Stays null until the most-visited setting is first seen enabled; after that it is shown or
     * hidden but never released.
     */
    public MostVisitView mostVisitView;
    /**
     * Application context used for color lookups in setNightMode.
     */
    public Context appContext;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        appContext = context.getApplicationContext();

        // Passing this as root attaches the layout's children straight to this LinearLayout, so
        // bindViews can find them right after.
        LayoutInflater.from(context).inflate(R.layout.view_home, this);

        bindViews();

        // Runs inside the constructor before any delegate is set, so a section inflated here
        // receives a null delegate until setBrowserDelegate is called.
        updateMostVisitVisibility();
        onBrowserReady();
    }

    public final void bindViews() {
        searchBar = findViewById(R.id.search_bar);
        websiteView = findViewById(R.id.website_view);
        mostVisitStub = findViewById(R.id.mostvisit_view_stub);
    }


    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onDestroy() {
        // Children are unlinked first, then the stored delegate is dropped so a later inflate in
        // updateMostVisitVisibility would not pick up the old one.
        websiteView.clearDelegate();
        searchBar.clearDelegate();
        if (mostVisitView != null) {
            mostVisitView.detachDelegate();
        }
        browserDelegate = null;
    }

    @Override
    public void setBrowserDelegate(BrowserDelegate delegate) {
        browserDelegate = delegate;
        searchBar.setDelegate(delegate);
        websiteView.setDelegate(delegate);
        // If the section is inflated later, updateMostVisitVisibility hands it the delegate stored
        // above.
        if (mostVisitView != null) {
            mostVisitView.setDelegate(delegate);
        }
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onSearchEngineChanged() {
        searchBar.notifyEngineChanged();
    }

    @Override
    public void setEditMode(boolean editMode) {
        websiteView.setEditMode(editMode);
    }

    @Override
    public boolean isEditMode() {
        return websiteView.isEditMode();
    }

    @Override
    public void handleEvent(int eventType) {
        // Only these two event codes are acted on; any other value is ignored.
        if (eventType == 262) {
            updateMostVisitVisibility();
        } else if (eventType == 273) {
            searchBar.updateLogoVisibility();
        }
    }

    @Override
    public void refreshWebsites() {
        websiteView.refresh();
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        // Chooses text color and theme flags in one of three branches: night, custom non-default
        // theme, or default theme.
        int textColor = 0;
        if (isNightMode) {
            searchBar.applyTheme(true, false, false);
            if (mostVisitView != null) {
                mostVisitView.updateTheme(isNightMode, false);
            }
            textColor = ColorResolver.getColor(appContext, R.color.default_text_color_night);

            searchBar.setTextColor(textColor);
            websiteView.setTextColor(textColor);
            if (mostVisitView != null) {
                mostVisitView.setTextColor(textColor);
            }
        } else {
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            // A null current theme is handled the same as the default theme.
            if (currentTheme != null && !currentTheme.isDefault()) {
                boolean lightMode = currentTheme.isLightMode();
                searchBar.applyTheme(false, true, lightMode);
                if (mostVisitView != null) {
                    mostVisitView.updateTheme(isNightMode, lightMode);
                }
                textColor = currentTheme.getDefaultTextColor();
                // A theme color of 0 falls back to the default resource, e.g. a light custom theme
                // without its own text color still gets R.color.default_text_color.
                if (textColor == 0) {
                    textColor = ColorResolver.getColor(appContext, R.color.default_text_color);
                }

                searchBar.setTextColor(textColor);
                websiteView.setTextColor(textColor);
                if (mostVisitView != null) {
                    mostVisitView.setTextColor(textColor);
                }
            } else {
                searchBar.applyTheme(false, false, false);
                if (mostVisitView != null) {
                    mostVisitView.updateTheme(isNightMode, false);
                }
                textColor = ColorResolver.getColor(appContext, R.color.default_text_color);
                searchBar.setTextColor(textColor);
                websiteView.setTextColor(textColor);
                if (mostVisitView != null) {
                    mostVisitView.setTextColor(textColor);
                }
            }
        }
    }


    public final void onBrowserReady() {
    }

    public final void updateMostVisitVisibility() {
        // Reads the setting on each call, so handleEvent can re-run this after the setting
        // changes.
        boolean mostVisitEnabled = AppContainer.getInstance().getSettings().isCardMostVisit();
        if (mostVisitEnabled) {
            if (mostVisitView == null) {
                // First enable inflates the stub and passes on whatever delegate is stored at that
                // moment.
                mostVisitView = (MostVisitView) mostVisitStub.inflate();
                mostVisitView.setDelegate(browserDelegate);
            } else {
                mostVisitView.setVisibility(VISIBLE);
            }
        } else if (mostVisitView != null) {
            // Disabling hides the section rather than removing it, so re-enabling only needs
            // setVisibility.
            mostVisitView.setVisibility(GONE);
        }
    }


}
