package com.calnevia.browser.ui.multiwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import java.util.ArrayList;

import app.browser.tabs.Tab2;
import app.container.AppContainer;
import ui.multiwindow.TabSnapshot;

/**
 * The tab switcher: a MultiWindow in the given container, listing the tabs of the current model.
 * A row selects its tab, its close button or a swipe closes it, the title opens a new tab and the
 * incognito button a new tab in the other mode.
 */
public class MultiWindowManager implements MultiWindow.MultiWindowCallback {

    public final Activity activity;
    public final TabModel2 tabModel;
    public final ViewGroup container;
    public MultiWindow multiWindow;

    public MultiWindowManager(Activity activity, TabModel2 tabModel, ViewGroup container) {
        this.activity = activity;
        this.tabModel = tabModel;
        this.container = container;
    }

    public void show() {
        if (multiWindow == null) {
            multiWindow = new MultiWindow(activity);
            multiWindow.setCallback(this);
            multiWindow.titleView.setOnClickListener(v -> openNewTab(tabModel.isIncognitoSelected()));
            container.addView(multiWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        multiWindow.setNightMode(AppContainer.getInstance().getSettings().isNightMode());
        refresh();
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void dismiss() {
        hide();
    }

    public boolean isShown() {
        return multiWindow != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * Lists the current model's tabs, the selected one marked.
     */
    public final void refresh() {
        TabModel model = tabModel.getCurrentModel();
        ArrayList<TabSnapshot> tabs = new ArrayList<>();
        for (int i = 0; i < model.getCount(); i++) {
            tabs.add(new TabSnapshot(model.getTab(i), i == model.getSelectedIndex()));
        }
        multiWindow.setData(tabs);
        multiWindow.setIncognitoMode(tabModel.isIncognitoSelected());
    }

    public final void openNewTab(boolean incognito) {
        tabModel.createTab(incognito).openHomeTab();
        hide();
    }

    @Override
    public void onCloseClicked() {
        hide();
    }

    @Override
    public void onHideTitle() {
    }

    @Override
    public void onIncognitoClicked() {
        openNewTab(!tabModel.isIncognitoSelected());
    }

    /**
     * Closes the tab at the position; when the last normal tab goes, a home tab takes its place.
     */
    @Override
    public void onTabRemoved(int position) {
        Tab2 tab = tabModel.getCurrentModel().getTab(position);
        if (tab != null) {
            tabModel.closeTab(tab);
        }
        if (tabModel.getCurrentTab() == null) {
            tabModel.createTab(false).openHomeTab();
        }
        refresh();
    }

    @Override
    public void onTabSelected(int position) {
        tabModel.getCurrentModel().selectTab(position, TabModel.TabSelectionType.FROM_USER);
        hide();
    }
}
