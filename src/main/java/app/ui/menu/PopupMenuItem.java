/*
 * Data for one popup menu entry: an id the adapter switches on, a title, and day and night icon
 * resources.
 */
package app.ui.menu;

public class PopupMenuItem {
  public int id;
  public String title;
  public int iconRes;
  public int nightIconRes;

  public PopupMenuItem(int id, String title, int iconRes, int nightIconRes) {
    this.id = id;
    this.title = title;
    this.iconRes = iconRes;
    this.nightIconRes = nightIconRes;
  }
}
