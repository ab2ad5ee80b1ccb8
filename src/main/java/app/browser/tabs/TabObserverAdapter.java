/*
 * Gives every TabObserver callback an empty body, so subclasses override only the events they need
 * from the ones Tab2 fires through its notify methods.
 */
package app.browser.tabs;

/**
 * A {@link TabObserver} whose callbacks do nothing.
 */
public abstract class TabObserverAdapter implements TabObserver {

    /**
     * Tab2 fires this from notifyClosed and openHomeTab.
     */
    @Override
    public void onTabAdded(Tab2 tab) {
    }

    @Override
    public void onTabMoved(Tab2 tab, int status) {
    }

    @Override
    public void onTabPinnedChanged(Tab2 tab, boolean isPinned) {
    }

    @Override
    public void onPageFinished(Tab2 tab) {
    }

    @Override
    public void onTitleChanged(Tab2 tab) {
    }

    @Override
    public void onTabHidden(Tab2 tab) {
    }


    @Override
    public void onTabProgress(Tab2 tab, int progress) {
    }

    @Override
    public void onTabLoaded(Tab2 tab) {
    }

    @Override
    public void onLoadStarted(Tab2 tab, String url) {
    }


    @Override
    public void onTabDestroyed(Tab2 tab) {
    }


    @Override
    public void onTabShown(Tab2 tab) {
    }

    @Override
    public void onPageChanged(Tab2 tab) {
    }
}
