package selector;

import com.calnevia.browser.core.impl.tabmodel.TabModel;

import app.browser.tabs.Tab2;

/**
 * Observer of the whole tab model selector (TabModel2).
 */
public interface TabModelSelectorObserver {

    /** Any change of tabs or of the selected tab. */
    void onStateChanged();

    /** The selected model changed between normal and incognito. */
    void onTabModelChanged(TabModel newModel, TabModel oldModel);

    /** A tab was created and added to a model. */
    void onTabReady(Tab2 tab);
}
