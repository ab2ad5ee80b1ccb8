package website;

/**
 * What the toolbar and the bottom bars ask of the browser screen, which implements it.
 */
public interface BrowserDelegate {

    /** Opens the search input showing the given text (a page URL, or empty). */
    void onSearchQuery(String query);

    void reloadCurrentTab();

    void setEditMode(boolean editMode);

    void hideSearchInput();

    void openInNewTab(String url);

    void openInBackgroundTab(String url);

    void onFullscreenRequested();

    /** Closes the tab switcher if it is open. */
    void closeMultiWindow();

    /** Shows the tab switcher, or hides it when it is shown. */
    void toggleMultiWindow();

    void onPopupMenuRequested();
}
