package com.calnevia.browser.core.apis;

/**
 * Settings the browser core applies to a web view. This interface checks no ranges, so any limits
 * on text zoom and font sizes rest with each implementation.
 */
public interface IKWebSettings {

    /**
     * Passed to setLayoutAlgorithm. The names mirror the layout algorithms of Android WebSettings.
     */
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    void setBlockNetworkImage(boolean enable);

    void setJavaScriptEnabled(boolean enable);

    boolean isCacheEnabled();

    void setDomStorageEnabled(boolean enable);

    boolean isSaveFormData();

    void setSaveFormData(boolean save);

    void setLoadsImagesAutomatically(boolean enable);

    void setUseWideViewPort(boolean use);

    void setTextZoom(int textZoom);

    void setMinimumFontSize(int size);

    void setSupportZoom(boolean support);

    void setLayoutAlgorithm(LayoutAlgorithm l);

    void setDefaultFontSize(int size);

    void setBuiltInZoomControls(boolean enabled);

    void setDefaultTextEncodingName(String encoding);

    void setDisplayZoomControls(boolean enabled);

    void setUserAgentSuffix(String suffix);

    void setAllowUniversalAccessFromFileUrls(boolean allow);

    void setAllowFileAccessFromFileUrls(boolean allow);

    void setCustomUserAgent(String ua);

    void setDatabasePath(String databasePath);

    void setDatabaseEnabled(boolean flag);

    void setGeolocationEnabled(boolean enabled);

    void setLoadWithOverviewMode(boolean overview);

    void setSupportMultipleWindows(boolean support);

    void setAppCachePath(String appCachePath);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    String getUserAgentString();

    void setAllowContentAccess(boolean allow);

    void setAllowFileAccess(boolean allow);

    void setDarkMode(boolean enable);
}
