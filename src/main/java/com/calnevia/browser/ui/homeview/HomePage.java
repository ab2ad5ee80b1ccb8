package com.calnevia.browser.ui.homeview;

import android.view.View;

import website.BrowserDelegate;

/**
 * The home page as the main screen sees it: HomeView implements it.
 */
public interface HomePage {

    View getView();

    void onDestroy();

    void setBrowserDelegate(BrowserDelegate delegate);

    void onResume();

    void onSearchEngineChanged();

    void setEditMode(boolean editMode);

    boolean isEditMode();

    void handleEvent(int eventType);

    void refreshWebsites();

    void setNightMode(boolean isNightMode);
}
