/*
 * Declares the operations TabController forwards to a single history entry: queries such as URL,
 * title, progress and security level, navigation, find-in-page, lifecycle and timer control, and
 * page actions.
 */
package app.browser.tabs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.webview.listener.FindResultListener;
import app.webview.listener.ValueReceiver;

/**
 * One entry in TabController's history list. The controller calls these on its current entry only,
 * except destroy and clearCache(boolean), which it applies to every entry.
 */
public interface Tab {

    /**
     * TabController treats type 1 as a native page, and when addTab trims forward history it
     * destroys only entries of type 2.
     */
    int getType();

    String getUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    boolean isLoading();

    /**
     * TabController asks this before looking at its own list, so a true result keeps forward
     * navigation inside this entry.
     */
    boolean canGoForward();

    boolean isDesktopMode();

    boolean isScrollable();

    void destroy();

    void pauseTimers();

    void clearMatches();

    void onResume();

    void clearFormData();

    void reload();

    void goBack();

    void activateImageButton();

    void goForward();

    void showSecurityInfo();

    void stopLoading();

    void resumeTimers();

    void showVideos();

    void setDesktopMode(boolean desktop, boolean reload);

    void setForceZoom(boolean enabled);

    void setSwipeRefresh(boolean enabled);

    void clearCache(boolean includeDiskFiles);

    void findNext(boolean forward);

    void setFindListener(FindResultListener listener);

    void saveWebArchive(String basename, boolean autoname, ValueReceiver receiver);

    void activateVideoButton();

    String getUserAgentString();

    void evaluateJavascript(String script, boolean immediately);

    void findAllAsync(String text);

    void onPause();

    View getView();

    View getProviderWebView();

    void loadRequest(LoadRequest message);

    boolean canGoBack();

    /**
     * TabController reports -1 in place of this value when it has no current entry.
     */
    int getSecurityLevel();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
