/*
 * Declares the preference store the app reaches through AppContainer's settings field. It has
 * typed getters and setters for display, navigation, privacy, search and language options, plus
 * version tracking. Two calls carry state between them: isFirstLaunch depends on an earlier
 * checkVersion, and shouldLoadDefaultWebsites changes its own answer when read.
 */
package app.theme;

public interface SettingsSource {

    void setUiMode(int mode);
    String getTheme();
    void setFullscreen(boolean enable);
    void setTheme(String theme);
    void clear();
    boolean isNightMode();
    boolean isFullscreen();
    void setRotation(int rotation);
    void setClearHistoryOnExit(boolean enable);
    void setTransLanguage(String language);
    boolean isHomePageLogo();
    void setClearDataSelects(Integer[] indexes);
    /**
     * Sets the version state that isFirstLaunch later reports.
     */
    void checkVersion();
    void setNotificationRemind(boolean enable);
    boolean isFirstLaunch();
    void setCardMostVisit(boolean enable);
    void setSlideBack(boolean enable);
    String getTransLanguage();
    boolean isSlideBack();
    void setAppLanguage(String language);
    Integer[] getClearDataSelects();
    void setBottomBarMode(int mode);
    void setSearchEngine(String engine);
    int getBottomBarMode();
    boolean isClearHistoryOnExit();
    boolean isAutoHideToolbar();
    void setRestoreTabOnStart(boolean restore);
    boolean isNotificationRemind();
    int getRotation();
    boolean isCardMostVisit();
    int getUiMode();
    void setHomePageLogo(boolean homePageLogo);
    String getSearchEngine();
    void setAutoHideToolbar(boolean autoHide);
    boolean isRestoreTabOnStart();
    boolean isStandardUiMode();
    String getAppLanguage();
    void setNightMode(boolean nightMode);
    /**
     * True only until the default websites have been seeded once.
     */
    boolean shouldLoadDefaultWebsites();
    boolean isNotificationPermissionRequested();
    void setNotificationPermissionRequested(boolean requested);
}
