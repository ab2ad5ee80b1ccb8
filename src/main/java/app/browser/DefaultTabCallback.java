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
    public void loadUrl(String url, boolean override) {}

    @Override
    public void setPendingMessage(LoadRequest request) {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void navigateBack() {}

    @Override
    public void goForward() {}

    @Override
    public void reload() {}

    @Override
    public void stopLoading() {}

    /**
     * Default tabs report not pinned, not loading and not private until a subclass overrides
     * these.
     */
    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setFullscreen(boolean enabled, boolean hintFullscreen) {}

    @Override
    public void saveWebArchive(String path) {}

    @Override
    public void hideAll() {}

    @Override
    public void setForceRoom(boolean forceRoom) {}

    @Override
    public void setSwipeRefresh(boolean enabled) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setBlockImages(boolean block) {}

    @Override
    public void setFindListener(FindResultListener listener) {}

    @Override
    public void evaluateJavascript(String script, boolean untrusted, ValueReceiver callback) {}

    @Override
    public void setNetworkAvailable(boolean available) {}

    @Override
    public void clearHistory() {}

    /**
     * Returns null here, so callers must null-check before using the provider view.
     */
    @Override
    public View getProviderWebView() {
        return null;
    }

    @Override
    public String getUserAgentString() {
        // Empty rather than null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void pauseTimers() {}

    @Override
    public void resumeTimers() {}

    /**
     * With both checks false, back and forward navigation is reported unavailable unless
     * overridden.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean isLoading2() {
        return false;
    }

    /**
     * goBack and navigateBack are separate no-ops; overriding one leaves the other doing nothing.
     */
    @Override
    public void goBack() {}

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public void saveState() {}

    @Override
    public void clearCache2() {}

    @Override
    public void clearCache() {}

    /**
     * Progress and security level both default to 0.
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
