/*
 * Lets a concrete tab implement only its title, type, URL, view and teardown: every other tab call
 * here is ignored and every query answers as an idle page with no history, until a subclass
 * overrides it.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.webview.listener.ValueReceiver;
import app.webview.listener.FindResultListener;

import app.browser.tabs.Tab;
import app.browser.tabs.LoadRequest;

/**
 * No-op base implementation of {@link app.browser.tabs.Tab}. Subclasses override only the
 * methods they need; everything else returns false, null, 0 or an empty string.
 */
public abstract class DefaultTabCallback implements Tab {

    // Left to subclasses: destroy, getTitle, getType, getUrl, getView.

    @Override
    public void evaluateJavascript(String script, boolean immediately) {}

    @Override
    public void loadRequest(LoadRequest request) {}

    @Override
    public void reload() {}

    @Override
    public void goBack() {}

    @Override
    public void showVideos() {}

    @Override
    public void resumeTimers() {}

    @Override
    public void pauseTimers() {}

    @Override
    public void clearMatches() {}

    /**
     * Default tabs report not scrollable, not loading and not in desktop mode until a subclass
     * overrides these.
     */
    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * The requested mode and reload flag are dropped, so isDesktopMode keeps returning false.
     */
    @Override
    public void setDesktopMode(boolean desktop, boolean reload) {}

    @Override
    public void findAllAsync(String text) {}

    @Override
    public void activateVideoButton() {}

    @Override
    public void setForceZoom(boolean forceZoom) {}

    @Override
    public void setSwipeRefresh(boolean enabled) {}

    /**
     * Activity results are ignored, so a tab that starts an activity for a result must override
     * this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {}

    /**
     * The listener is not stored, so findAllAsync and findNext never report matches to it.
     */
    @Override
    public void setFindListener(FindResultListener listener) {}

    /**
     * The callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueReceiver callback) {}

    @Override
    public void findNext(boolean forward) {}

    @Override
    public void goForward() {}

    @Override
    public View getProviderWebView() {
        return null;
    }

    /**
     * An empty string rather than null, so callers can use the result without a null check.
     */
    @Override
    public String getUserAgentString() {
        return "";
    }

    @Override
    public void onResume() {}

    @Override
    public void clearFormData() {}

    /**
     * Both history checks answer false, matching goBack and goForward doing nothing.
     */
    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void stopLoading() {}

    @Override
    public boolean isDesktopMode() {
        return false;
    }

    @Override
    public void activateImageButton() {}

    @Override
    public void onPause() {}

    @Override
    public void showSecurityInfo() {}

    /**
     * Progress and security level both stay 0 because nothing is ever loaded here.
     */
    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }
}
