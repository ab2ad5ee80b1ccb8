package com.calnevia.browser.core.impl.tabmodel;

import app.browser.tabs.Tab2;

/**
 * Observer of one TabModel: hears when a tab is launched into it, selected in it or closed.
 */
public interface DownloadFinisher {

    void onTabLaunched(Tab2 tab, TabModel.TabLaunchType type);

    void onTabSelected(Tab2 tab, TabModel.TabSelectionType type, int lastId);

    void onTabClosed(Tab2 tab);
}
