/*
 * Defines the single callback each menu listener implements to receive the tapped item's id.
 */
package app.ui.menu;

public interface PopupItemClickListener {
    void onItemClick(int itemId);
}
