package app.toolbar;

import app.browser.tabs.Tab2;
import app.browser.tabs.TabObserverAdapter;

/**
 * Subclasses must handle a tab switch; the other overrides only pass through to the adapter.
 */
public abstract class ToolbarTabObserver extends TabObserverAdapter {
    public abstract void onTabSwitched(Tab2 tab);

    @Override
    public void onPageChanged(Tab2 tab) {
    }

    @Override
    public void onTabAdded(Tab2 tab) {
        super.onTabAdded(tab);
    }

    @Override
    public void onTabMoved(Tab2 tab, int newIndex) {
        super.onTabMoved(tab, newIndex);
    }

    @Override
    public void onLoadStarted(Tab2 tab, String url) {
        super.onLoadStarted(tab, url);
    }
}
