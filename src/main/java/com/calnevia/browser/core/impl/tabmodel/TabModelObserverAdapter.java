/*
 * Implements each DownloadFinisher callback as an empty method, so a subclass overrides only the
 * ones it needs and the rest do nothing.
 */
package com.calnevia.browser.core.impl.tabmodel;

import app.browser.tabs.Tab2;

/**
 * Empty DownloadFinisher; subclasses override only the callbacks they need.
 */
public abstract class TabModelObserverAdapter implements DownloadFinisher {

    @Override
    public void onTabLaunched(Tab2 tab, TabModel.TabLaunchType type) {
    }

    @Override
    public void onTabSelected(Tab2 tab, TabModel.TabSelectionType type, int lastId) {
    }

    @Override
    public void onTabClosed(Tab2 tab) {
    }
}
