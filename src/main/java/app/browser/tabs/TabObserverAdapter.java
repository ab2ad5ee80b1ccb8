package app.browser.tabs;

/**
 * A {@link TabObserver} whose callbacks do nothing.
 */
public abstract class TabObserverAdapter implements TabObserver {

    /**
     * The class is abstract, so it must be subclassed. Override only the events you need and every
     * other callback stays a no-op.
     */
    @Override
    public void onTabAdded(Tab2 tab) {
    }

    @Override
    public void onTabMoved(Tab2 tab, int status) {
    }

    @Override
    public void onTabPinnedChanged(Tab2 tab, boolean isExternal) {
    }

    @Override
    public void onTabSelected(Tab2 tab) {
    }

    @Override
    public void onTabRestored(Tab2 tab) {
    }

    @Override
    public void onTabCreated(Tab2 tab) {
    }


    @Override
    public void onTabProgress(Tab2 tab, int progress) {
    }

    @Override
    public void onTabLoaded(Tab2 tab) {
    }

    @Override
    public void onTabTitleChanged(Tab2 tab, String url) {
    }


    @Override
    public void onTabShown(Tab2 tab) {
    }


    @Override
    public void onTabHidden(Tab2 tab) {
    }

    @Override
    public void onTabClosing(Tab2 tab) {
    }
}
