/*
 * Declares the operations a tab page offers, so tab code can drive a home page and a web page
 * through one type. These cover navigation (loading, back and forward, reload, stop), lifecycle
 * hooks (pause, resume, save and restore state, destroy), and queries such as title, URL, favicon,
 * progress and loading state. They also cover video handling, find-in-page, and per-page settings
 * like JavaScript, images, user agent, scrollbars and fullscreen. TabPageFactory returns its
 * implementations.
 */
package browser.core.tabs.page;

import browser.core.app.web.tabs.media.video.VideoItem;

import app.webview.core.FindListener;
import app.webview.core.ValueCallback2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public interface WebTab {
    void clearCache();

    void destroy();

    void evaluateJavascript(String script, boolean flag, ValueCallback2<String> callback);

    boolean canGoForward();

    Bitmap getFavicon();

    int getProgress();

    View getProviderWebView();

    int getSecurityLevel();

    String getTitle();

    int getType();

    String getUrl();

    String getUserAgentString();

    List<VideoItem> getVideos();

    View getView();

    void goBack();

    void goForward();

    boolean isDesktopMode();

    boolean isForceRoom();

    boolean isLoading();

    boolean isPlayingVideo();

    void loadUrl(String url, boolean flag);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void pauseVideo();

    void reload();

    void resume();

    void restoreState();

    void saveState();

    void setFindListener(FindListener findListener);

    void setForceRoom(boolean forceRoom);

    void setFullscreen(boolean fullscreen);

    void setJavaScriptEnabled(boolean enabled);

    void setNavigationHandler(UrlTarget urlTarget);

    void setScrollbars(boolean horizontal, boolean vertical);

    void setShowImages(boolean showImages);

    void setSwipeRefresh(boolean swipeRefresh);

    void setUserAgent(String userAgent);

    void stop();

    void zoomIn();
}
