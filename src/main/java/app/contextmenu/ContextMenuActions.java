/*
 * Operations that a context menu runs on a pressed link or image url.
 */
package app.contextmenu;

public interface ContextMenuActions {
    void openInNewTab(String url);

    void openInBackground(String url);

    void openImage(String url, String referrer);

    void copyLink(String url);

    void saveImage(String url, String referrer);
}
