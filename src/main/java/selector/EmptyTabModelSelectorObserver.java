package selector;

import com.calnevia.browser.core.impl.tabmodel.TabModel;

import app.browser.tabs.Tab2;

/**
 * Empty TabModelSelectorObserver; subclasses override only the callbacks they need.
 */
public class EmptyTabModelSelectorObserver implements TabModelSelectorObserver {

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onTabModelChanged(TabModel newModel, TabModel oldModel) {
    }

    @Override
    public void onTabReady(Tab2 tab) {
    }
}
