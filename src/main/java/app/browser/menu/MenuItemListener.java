/*
 * Passes the id of a clicked menu item to its handler.
 */
package app.browser.menu;

public interface MenuItemListener {
    void onItemSelected(int i);
}
