/*
 * Declares the settings surface that a browser engine's web view must expose, mostly as setters
 * with a few queries, so callers can configure a page view without touching a concrete engine
 * class. No implementation is part of this interface, so what each call does depends on the engine
 * behind it.
 */
package com.calnevia.browser.core.apis;

public interface IKWebSettings {

    /**
     * Text layout modes passed to setLayoutAlgorithm; the interface only names them and leaves the
     * mapping to each implementation.
     */
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    void setJavaScriptEnabled(boolean enable);

    void setSavePassword(boolean enable);

    /**
     * Paired with setPrivateBrowsing, so the mode can be read back as state rather than only
     * switched on or off.
     */
    boolean isPrivateBrowsing();

    void setAcceptCookies(boolean enable);

    boolean isDarkModeSupported();

    void setLoadsImagesAutomatically(boolean enable);

    void setUseWideViewPort(boolean enable);

    void setGeolocationEnabled(boolean enable);

    void setTextZoom(int textZoom);

    void setMinimumFontSize(int size);

    void setPrivateBrowsing(boolean privateBrowsing);

    void setLayoutAlgorithm(LayoutAlgorithm l);

    void setMinimumLogicalFontSize(int size);

    void setDomStorageEnabled(boolean enabled);

    void setBuiltInZoomControls(boolean enabled);

    void setAppCachePath(String appCachePath);

    void setAppCacheEnabled(boolean enabled);

    void setUserAgentString(String userAgent);

    void setLoadWithOverviewMode(boolean allow);

    void setSupportZoom(boolean allow);

    void setDefaultTextEncodingName(String encoding);

    void setDatabasePath(String databasePath);

    void setSaveFormData(boolean flag);

    void setJavaScriptCanOpenWindowsAutomatically(boolean enabled);

    void setBlockNetworkImage(boolean block);

    void setSupportMultipleWindows(boolean support);

    void setGeolocationDatabasePath(String databasePath);

    void setDatabaseEnabled(boolean flag);

    String getUserAgentString();

    void setAllowContentAccess(boolean allow);

    void setAllowFileAccess(boolean allow);

    void setDarkMode(boolean enable);
}
