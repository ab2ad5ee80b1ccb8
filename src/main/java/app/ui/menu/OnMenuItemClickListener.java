/*
 * Receives the id of a tapped item in the popup or tools menu.
 */
package app.ui.menu;

public interface OnMenuItemClickListener
{
    void onItemClick(int itemId);
}
