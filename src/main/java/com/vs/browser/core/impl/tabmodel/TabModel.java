package com.vs.browser.core.impl.tabmodel;

import app.browser.core.main.module.observer.TabObserver;
import app.tabs.page.BrowserTab;

/**
 * An ordered list of tabs addressed by index. isIncognito reports which kind of tabs this model
 * holds.
 */
public interface TabModel {

    /**
     * How a tab came to be opened, passed with each addTab call.
     */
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
     * Why the selection changed, passed with each selectTab call.
     */
    enum TabSelectionType {
        FROM_CLOSE,
        FROM_EXIT,
        FROM_NEW,
        FROM_USER,
    }

    boolean isIncognito();

    void addObserver(TabObserver observer);

    void removeObserver(TabObserver observer);

    boolean contains(BrowserTab tab);

    void addTab(BrowserTab tab, int index, TabLaunchType type);

    int indexOf(BrowserTab tab);

    void selectTab(int index, TabSelectionType type);

    int getSelectedIndex();

    BrowserTab getTab(int index);

    /**
     * @param from The position the tab is moving from.
     * @param to   the position the tab is moving to.
     */
    void moveTab(int from, int to);

    int getCount();

    void closeAll();

    void saveState();
}
