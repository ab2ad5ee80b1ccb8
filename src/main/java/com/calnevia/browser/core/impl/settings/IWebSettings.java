package com.calnevia.browser.core.impl.settings;

/**
 * Abstraction for all user-configurable browser settings.
 * Concrete implementation is {@link AppSettings}.
 */
public interface IWebSettings {

    /** Controls when images are blocked during page load. */
    enum BlockImageMode {
        /**
         * The ordinal of each constant is what AppSettings stores under "load_images", so
         * reordering or inserting constants changes the meaning of values already saved. On read,
         * anything outside Default..BlockImageMobileNet falls back to Default. The upper bound
         * there is BlockImageMobileNet itself, so a constant appended after it would be read back
         * as Default. Default never blocks images, BlockImage always blocks them, and
         * BlockImageMobileNet blocks them whenever the device is not on Wi-Fi.
         */
        Default, BlockImage, BlockImageMobileNet
    }

    /**
     * Return the stored user-agent type, an index into <code><i>ua_value_array</i></code>
     * @return User-Agent type code
     */
    int getUserAgent();

    /** Sets the user-agent type (refer to <code><i>ua_value_array</i></code>). */
    void setUserAgent(int type);

    /**
     * Return the homepage URL. A stored value that is a valid URL is returned in its normalized form,
     * anything else yields the new-tab page.
     * @return Web page URL
     */
    String getHomepageUrl();

    /** Sets the homepage URL used when opening a new tab. */
    void setHomepageUrl(String homepage);

    /**
     * Return the location used for a new tab page
     * @return constant access location value
     */
    int getAccessLocation();

    /** Sets where the new-tab location should point. */
    void setAccessLocation(int location);

    /**
     * Return the accepted cookie setting or default setting
     * @return accept or not - value
     */
    boolean isAcceptCookies();

    /** Enables or disables cookie support. */
    void setAcceptCookies(boolean accept);

    /**
     * Set whether website form just filled automatically
     * @param enabled - If true, save website form just filled
     */
    void setSaveFormData(boolean enabled);

    /**
     * Return if save website form just filled or not
     * @return save or not - value
     */
    boolean isSaveFormData();

    /**
     * Set whether website password just filled automatically
     * @param enabled - If true, save website password just filled
     */
    void setRememberPasswords(boolean enabled);

    /**
     * Return if save website password just filled or not
     * @return save or not - value
     */
    boolean isRememberPasswords();

    /**
     * Return if force zoom or not
     * @return force zoom - value
     */
    boolean isForceZoom();

    /** Sets whether viewport-forced zoom is active. */
    void setForceZoom(boolean enabled);

    /**
     * Return whether need to hint ad-block message
     * @return need hint or not - value
     */
    boolean isAdBlockHint();

    /**
     * Set whether need to hint ad-block message
     * @param enabled - If true, need hint
     */
    void setAdBlockHint(boolean enabled);

    /**
     * Set whether ad-block enabled (enabled by default)
     * @param enabled - If true, block ad
     */
    void setAdBlock(boolean enabled);

    /**
     * Return if ad-block enabled
     * @return ad-block - value
     */
    boolean isAdBlock();

    /**
     * Return ad-block count
     * @return count
     */
    long getAdBlockCount();

    /**
     * Set ad-block count
     */
    void setAdBlockCount(long count);

    /**
     * Set whether power ad-block enabled (disabled by default)
     * @param enabled - If true, active power ad-block
     */
    void setPowerAdBlock(boolean enabled);

    /**
     * Return if power ad-block enabled
     * @return power ad-block - value
     */
    boolean isPowerAdBlock();

    /**
     * Set whether javaScript enabled (enabled by default)
     * @param enabled - If true, active javaScript
     */
    void setJavaScriptEnabled(boolean enabled);

    /**
     * Return if javaScript enabled
     * @return javaScript - value
     */
    boolean isJavaScriptEnabled();

    /**
     * Set night mode when browsing web pages
     * @param enabled - If true, use night mode
     */
    void setNightMode(boolean enabled);

    /**
     * Return if night mode setting
     * @return night mode - value
     */
    boolean isNightMode();

    /**
     * Set whether to open a new window. 1: open a new window 0: In-place Open
     * @param openLink - type
     */
    void setOpenLink(int openLink);

    /**
     * Return open link type
     * @return - type
     */
    int getOpenLink();

    /**
     * Set video full screen gesture enabled (enabled by default)
     * @param enabled - If true, active video full screen gesture
     */
    void setVideoGesture(boolean enabled);

    /**
     * Return if video full screen gesture enabled
     * @return enabled - value
     */
    boolean isVideoGesture();

    /**
     * Set level of SSL warning
     * @param level - Level of SSL warning
     */
    void setSslWarning(int level);

    /**
     * Return level of SSL warning
     * @return Level of SSL warning
     */
    int getSslWarning();

    /**
     * Set whether to enable incognito mode, disabled by default
     */
    void setIncognitoMode(boolean enabled);

    /**
     * Return if it is incognito mode
     * @return - value
     */
    boolean isIncognitoMode();

    /**
     * Set whether pull-to-refresh is enabled, enabled by default
     */
    void setPullRefresh(boolean enabled);

    /**
     * Return whether pull-to-refresh is enabled
     */
    boolean isPullRefresh();

    /**
     * Set the third-party cookies option, disabled by default
     */
    void setThirdPartyCookies(boolean enabled);

    /**
     * Return the third-party cookies option
     */
    boolean isThirdPartyCookies();

    /**
     * Set the web page rendering color
     */
    void setWebPageColor(String color);

    /**
     * Return the web page rendering color
     * Default is white
     * #ffffff
     */
    String getWebPageColor();

    /**
     * Set whether the WebView cache is used
     */
    void setWebViewCache(boolean enabled);

    /**
     * Return whether the WebView cache is used
     */
    boolean isWebViewCache();

    /**
     * Set whether third-party application, enabled by default
     */
    void setThirdApp(boolean enabled);

    /**
     * Return if third-party application
     */
    boolean isThirdApp();

    /**
     * Set whether to send "Do not track", disabled by default
     */
    void setDoNotTrack(boolean enabled);

    /**
     * Return whether to send "Do not track"
     */
    boolean isDoNotTrack();

    /**
     * Set whether text is scaled
     */
    void setTextForceZoom(boolean enabled);

    /**
     * Return whether text is scaled
     */
    boolean isTextForceZoom();

    /**
     * Set the text size
     */
    void setTextSize(int textSize);

    /**
     * Return the text size
     */
    int getTextSize();

    /**
     * Set when images are blocked
     */
    void setBlockImageMode(BlockImageMode mode);

    /**
     * Return when images are blocked
     */
    BlockImageMode getBlockImageMode();

    /** Resets all stored preferences to their defaults. */
    void clearSettings();

    /** Returns the system default user-agent string. */
    String getUserAgentString2();

    /** Pages laid out with the viewport meta tag's width. */
    boolean isUseWideViewPort();

    void setUseWideViewPort(boolean enabled);

    /** Pages first shown zoomed out to fit the screen. */
    boolean isLoadWithOverviewMode();

    void setLoadWithOverviewMode(boolean enabled);

    /** Scripts may open windows without a user gesture. */
    boolean isJavaScriptCanOpenWindows();

    void setJavaScriptCanOpenWindows(boolean enabled);

    /** Pages may read files of the device. */
    boolean isAllowFileAccess();

    /** The on-screen zoom buttons are shown. */
    boolean isDisplayZoomControls();

    /** Index into font_size_value_array of the pages' text zoom. */
    int getFontSize();

    void setFontSize(int index);

    boolean isBuiltInZoomControls();

    boolean isDatabaseEnabled();

    void setDatabaseEnabled(boolean enabled);

    boolean isAllowContentAccess();

    void setAllowFileAccess(boolean enabled);

    /** WebSettings.MIXED_CONTENT_* mode of the pages. */
    int getMixedContentMode();

    void setMixedContentMode(int mode);
}
