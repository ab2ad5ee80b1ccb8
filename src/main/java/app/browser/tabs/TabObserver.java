/*
 * Callbacks for changes to a Tab2, covering its lifecycle (added, destroyed, shown, hidden, moved,
 * pinned) and page loading (start, progress, title, finish).
 */
package app.browser.tabs;

public interface TabObserver {

    void onTabAdded(Tab2 tab);

    void onPageChanged(Tab2 tab);

    void onTabHidden(Tab2 tab);

    void onTabShown(Tab2 tab);

    void onTabLoaded(Tab2 tab);

    void onTabMoved(Tab2 tab, int newIndex);

    void onTabPinnedChanged(Tab2 tab, boolean isPinned);

    void onTabProgress(Tab2 tab, int progress);

    void onTitleChanged(Tab2 tab);

    void onPageFinished(Tab2 tab);

    void onTabDestroyed(Tab2 tab);

    void onLoadStarted(Tab2 tab, String url);
}
