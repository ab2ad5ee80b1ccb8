/*
 * Fixed view of one tab for the tab switcher list. The title, URL, picture and incognito flag are
 * copied once in the constructor.
 */
package ui.multiwindow;

import android.graphics.Bitmap;

import app.browser.tabs.Tab2;

/**
 * One row of the tab switcher: what a tab shows at the moment the list is built.
 */
public class TabSnapshot {

    public final String title;
    public final String url;
    public final Bitmap thumbnail;
    public final boolean incognito;
    public final boolean selected;

    /**
     * Later changes to the tab don't reach this object; the list needs new snapshots to show them.
     */
    public TabSnapshot(Tab2 tab, boolean selected) {
        this.title = tab.getTitle();
        this.url = tab.getOriginalUrl();
        // thumbnail holds the tab's favicon bitmap.
        this.thumbnail = tab.getFavicon();
        this.incognito = tab.isIncognito();
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isSelected() {
        return selected;
    }
}
