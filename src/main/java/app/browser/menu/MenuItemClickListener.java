package app.browser.menu;

/**
 * Listener interface for menu item clicks.
 */
public interface MenuItemClickListener {
    /**
     * Called when a menu item is clicked.
     * @param itemId the resource ID of the clicked menu item
     */
    void onItemClick(int itemId);
}
