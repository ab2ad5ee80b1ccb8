/*
 * Declares the settings contract for a browser's web content. It pairs getters and setters for
 * text size and zoom, cache size and mode, JavaScript, DOM storage, file and content access,
 * cookies, geolocation, image loading, user agent and night mode. Implementations hold the values,
 * and callers read and change them through these methods. Image blocking uses the nested
 * BlockImageMode enum rather than a boolean flag.
 */
package com.vs.browser.core.impl.settings;

public interface IWebSettings {
    int getFontSize();
    void setFontSize(int size);
    void setCacheMaxSize(long maxSize);
    /**
     * Takes one of the three BlockImageMode values, and getBlockImageMode reads it back.
     */
    void setBlockImageMode(BlockImageMode blockImageMode);
    void setUserAgent(String UA);
    void setJavaScriptEnabled(boolean enabled);

    /**
     * The defaults that are restored are not stated here; they come from the implementation.
     */
    void resetSettings();

    void setMinFontSize(int fontSize);

    void setDefaultTextEncoding(String encoding);

    void setImagesEnabled(boolean enabled);

    int getTextZoom();

    void setTextZoom(int value);

    void setDomStorageEnabled(boolean enabled);

    /**
     * The mode is a plain int, so the implementation defines which values it accepts.
     */
    void setCacheMode(int value);

    void setLoadsImagesAutomatically(boolean value);

    boolean isSaveFormData();

    int getMixedContentMode();

    void setMixedContentMode(int mode);

    void setAllowFileAccess(boolean value);

    int getPluginState();

    void setPluginState(int state);

    void setSupportZoom(boolean enabled);

    void setBuiltInZoomControls(boolean enabled);

    boolean isBuiltInZoomControls();

    void setJavaScriptCanOpenWindows(boolean allow);

    boolean isJavaScriptCanOpenWindows();

    void setLoadWithOverviewMode(boolean overview);

    boolean isLoadWithOverviewMode();

    void setUseWideViewPort(boolean wide);

    boolean isUseWideViewPort();

    void setAllowContentAccess(boolean enabled);

    boolean isAllowContentAccess();

    void setGeolocationEnabled(boolean enabled);

    boolean isGeolocationEnabled();

    BlockImageMode getBlockImageMode();

    void setAcceptCookies(boolean flag);

    boolean isAcceptCookies();

    long getCacheMaxSize();

    void setDatabaseEnabled(boolean enabled);

    void setDisplayZoomControls(boolean enabled);

    boolean isDisplayZoomControls();

    String getUserAgent();

    String getDefaultTextEncoding();

    boolean isJavaScriptEnabled();

    String getCacheDirPath();

    boolean isSupportMultiWindow();

    boolean isSupportZoom();

    boolean isAllowFileAccess();

    int getCacheMode();

    int getDefaultFontSize();

    boolean isUseSavePassword();

    String getDatabasePath();

    boolean isNightMode();

    boolean isSavePassword();

    void setNightMode(boolean night);

    enum BlockImageMode {
        Default,
        BlockImage,//不加载图片
        BlockImageMobileNet,//移动网络时不加载图片
    }
}
