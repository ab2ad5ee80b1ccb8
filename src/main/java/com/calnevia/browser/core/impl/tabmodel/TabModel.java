/*
 * Declares one ordered list of tabs, normal or incognito as isIncognito reports, with a selected
 * index. Tabs are added at an index with a launch reason and selected with a selection reason, and
 * registered DownloadFinisher observers receive the matching events.
 */
package com.calnevia.browser.core.impl.tabmodel;

import app.browser.tabs.Tab2;

public interface TabModel {

    enum TabLaunchType {
        FROM_LINK,
        FROM_EXTERNAL_APP,
        FROM_MENU_OR_OVERVIEW,
        FROM_RESTORE,
        FROM_LONGPRESS_FOREGROUND,
        FROM_LONGPRESS_BACKGROUND,
        FROM_INSTANT,
        FROM_KEYBOARD,
    }

    /**
     * Why a tab became selected; selectTab takes one, as does the observer's onTabSelected.
     */
    enum TabSelectionType {
        FROM_CLOSE,
        FROM_EXIT,
        FROM_NEW,
        FROM_USER,
    }

    boolean isIncognito();

    void addObserver(DownloadFinisher observer);

    void removeObserver(DownloadFinisher observer);

    boolean contains(Tab2 tab);

    void addTab(Tab2 tab, int index, TabLaunchType type);

    int indexOf(Tab2 tab);

    void selectTab(int index, TabSelectionType type);

    int getSelectedIndex();

    Tab2 getTab(int index);

    /**
     * @param from The position the tab is moving from.
     * @param to   the position the tab is moving to.
     */
    void moveTab(int from, int to);

    int getCount();

    void closeAll();

    void saveState();
}
