package app.browser.tabs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.webview.listener.FindResultListener;
import app.webview.listener.ValueReceiver;

/**
 * One entry in TabController's history list. The controller calls these on its current entry only,
 * except destroy and setBlockImages, which it applies to every entry.
 */
public interface Tab {

    /**
     * TabController treats type 1 as a native page and destroys type 2 entries when it drops
     * forward history.
     */
    int getType();

    String getUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    boolean isLoading();

    boolean canGoBack();

    boolean isPrivate();

    boolean isPinned();

    void destroy();

    void reload();

    void stopLoading();

    void pauseTimers();

    void resumeTimers();

    void onPause();

    void onResume();

    void saveState();

    void clearHistory();

    void clearCache();

    void goBack();

    void goForward();

    void navigateBack();

    void setFullscreen(boolean enabled, boolean animated);

    void setForceRoom(boolean enabled);

    void setSwipeRefresh(boolean enabled);

    void setBlockImages(boolean block);

    void setNetworkAvailable(boolean available);

    void setFindListener(FindResultListener listener);

    void evaluateJavascript(String script, boolean forward, ValueReceiver receiver);

    void hideAll();

    String getUserAgentString();

    void loadUrl(String url, boolean desktop);

    void saveWebArchive(String path);

    void clearCache2();

    View getView();

    View getProviderWebView();

    void setPendingMessage(LoadRequest message);

    boolean isLoading2();

    int getSecurityLevel();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
