package com.calnevia.browser.core.impl.tabmodel;

import java.util.List;

import app.browser.tabs.Tab2;

import selector.TabModelSelectorObserver;
import tabmodelselector.TabModelListener;

/**
 * The tab manager: holds the normal and the incognito TabModel, one of which is selected, opens,
 * selects and closes tabs, and keeps the tabs across restarts.
 */
public interface TabModel2 {

    Tab2 getCurrentTab();

    /** Id of the current tab, -1 without one. */
    int getCurrentTabId();

    /** Index of the current tab in the selected model, -1 without one. */
    int getCurrentTabIndex();

    TabModel getCurrentModel();

    /** The normal model first, then the incognito one. */
    List<TabModel> getModels();

    boolean isIncognito();

    boolean isIncognitoSelected();

    /** Whether the current tab is loading. */
    boolean isLoading();

    /** Opens url in a new tab after parent (or at the end), selected unless launched in the background. */
    Tab2 openTab(String url, TabModel.TabLaunchType type, Tab2 parent, boolean incognito);

    /** Opens url in a new tab of the selected model, placed after index, with parentId as its parent. */
    Tab2 openInNewTab(String url, TabModel.TabLaunchType type, int parentId, int index);

    boolean closeTab(Tab2 tab);

    void addObserver(TabModelSelectorObserver observer);

    void removeObserver(TabModelSelectorObserver observer);

    void addTabModelListener(TabModelListener listener);

    void removeTabModelListener(TabModelListener listener);

    /** Writes the tabs to disk once restoring is enabled; incognito tabs encrypted. */
    void saveSession();

    /** Drops the session kept on disk, so restoreTabs finds nothing. */
    void restoreSession();

    /** Recreates the tabs of the session kept on disk. */
    void restoreTabs();

    void setRestoreEnabled(boolean enabled);

    /** Number of tabs in both models. */
    int getTabCount();

    /** Number of tabs marked external (pinned). */
    int getPinnedTabCount();

    /** Creates an empty tab and selects it. */
    Tab2 createTab(boolean incognito);

    void destroy();
}
