/*
 * Contract for the page object shown in a browser tab. It covers loading and navigation,
 * JavaScript evaluation, lifecycle pause, resume and destroy, find-in-page, fullscreen, timers and
 * page state such as URL, title, favicon, progress and security level. PageOpener returns either a
 * NewTabHandler or a KWebPage through this type, so callers drive both kinds of page through these
 * same methods.
 */
package app.tabs.page;

import app.tabs.media.video.VideoInfo;
import app.webview.core.FindListener;
import app.webview.core.ResultCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public interface PageCallback {
    void clearCache();

    void clearHistory();

    void setWebViewListener(UrlTask taskControlListener);

    void loadUrl(String url, boolean isTempLock);

    void reloadPage();

    void onResume();

    void onPause();

    void stopLoading();

    void goBack();

    boolean canGoBack2();

    void goForward();

    boolean canGoForward();

    void setSearchMode(boolean isSearchMode, boolean animated);

    /**
     * The script's result is delivered through resultCallback rather than as a return value.
     */
    void evaluateJavascript(String js, boolean rerunOnFail,
                            ResultCallback<String>resultCallback);

    void loadJavascript(String js);

    void setJavaScriptEnabled(boolean enabled);

    View getView();

    View getProviderWebView();

    void destroy();

    String getUrl();

    int getType();

    String getTitle();

    Bitmap getFavicon();

    void setForceRoom(boolean isForceRoom);

    int getProgress();

    void setSwipeRefresh(boolean canSwipe);

    boolean canGoBack();

    void setOverScrollEnabled(boolean enabled);

    void setFindListener(FindListener findListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns the VideoInfo entries the page exposes, as a list.
     */
    List<VideoInfo> getVideos();

    boolean isFullscreen();

    void setFullscreen(boolean isFullscreen);

    void onDestroyView();

    String getUserAgentString();

    void pauseTimers();

    void resumeTimers();

    void clearMatches();

    boolean hasPendingLoad();

    int getSecurityLevel();
}
