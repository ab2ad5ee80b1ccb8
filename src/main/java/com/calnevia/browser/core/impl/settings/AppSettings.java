/*
 * Keeps the browser's user settings in a private SharedPreferences file named "webconfig" and
 * applies them to live web-settings objects. Callers register each IKWebSettings, and optionally a
 * StatusListener, through attachSettings. That method first runs applyDefaults so the object
 * starts from the stored values, then adds it to webSettingsList; detachSettings later removes it
 * by identity. Setters write one key with apply(); some then walk webSettingsList under its lock
 * to update each registered object, while night mode and page color go to statusListeners instead.
 * User-agent strings come from a string-array resource, a database-selected entry for type 4, or
 * the cached system default.
 */
package com.calnevia.browser.core.impl.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebSettings;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calnevia.browser.core.apis.IKWebSettings;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.UserAgent;

import java.util.Iterator;
import java.util.LinkedList;

import app.component.ArrayResourceIds;

import app.util.NetworkUtils;
import app.util.UrlUtils;

import app.callback.StatusListener;

/**
 * Central class for all application settings with change-notification,
 * lifecycle of {@link IKWebSettings} and {@link StatusListener}.
 */
public class AppSettings implements IWebSettings {
    /**
     * Set only by getInstance(Context) on its first call; an AppSettings built directly with new
     * is a separate object and is not stored here.
     */
    public static AppSettings instance = null;

    /**
     * Cached system user-agent shared by every instance; both getUserAgentString2 and
     * applyDefaults write it only while it is still null, so whichever fills it first wins.
     */
    public static String defaultUserAgent = null;

    public final Context context;
    /**
     * Used to read ua_value_array and font_size_value_array afresh on each lookup rather than
     * caching them.
     */
    public final Resources resources;
    public final SharedPreferences preferences;
    /**
     * One editor shared by every setter; apply() updates the in-memory preferences at once and
     * writes to disk in the background, so a getter called right after a setter already sees the
     * new value.
     */
    public final SharedPreferences.Editor editor;
    /**
     * Doubles as the lock for every iteration, add and remove, so a setter's loop never runs while
     * attach or detach changes the list.
     */
    public final LinkedList<IKWebSettings> webSettingsList;
    /**
     * Guarded the same way by its own monitor; entries receive night-mode and page-color changes.
     */
    public final LinkedList<StatusListener> statusListeners;

    /**
     * getDir creates these directories if needed, and applyDefaults hands the paths to each
     * attached settings object.
     */
    public final String appCachePath;
    public final String databasePath;
    public final String geolocationPath;

    public AppSettings(Context context) {
        this.context = context;
        this.resources = context.getResources();

        // Every key read or written below lives in this one file, and clearSettings wipes all of
        // it.
        this.preferences = context.getSharedPreferences("webconfig", Context.MODE_PRIVATE);
        this.editor = preferences.edit();

        this.appCachePath = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
        this.databasePath = context.getDir("databases", Context.MODE_PRIVATE).getPath();
        this.geolocationPath = context.getDir("geolocation", Context.MODE_PRIVATE).getPath();

        this.webSettingsList = new LinkedList<>();
        this.statusListeners = new LinkedList<>();
    }

    /** Returns or lazily creates the singleton instance. */
    public static AppSettings getInstance(Context context) {
        // The context passed on the first call is the one kept; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** Returns the singleton instance (may be null if not yet initialized). */
    public static AppSettings getInstance() {
        return instance;
    }

    @Override
    public int getUserAgent() {
        // Defaults to 0 when nothing is stored; the value is an index that resolveUserAgent maps
        // to a string.
        return preferences.getInt("user_agent", 0);
    }

    @Override
    public void setUserAgent(int type) {
        editor.putInt("user_agent", type).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                // Each registered object gets the string that resolveUserAgent builds for the new
                // type, including the type-4 database lookup and the empty-string fallback.
                webSettings.setUserAgentString(resolveUserAgent(type));
            }
        }
    }

    @Override
    public String getHomepageUrl() {
        String homepage = preferences.getString("homepage_url", "");
        if (UrlUtils.isValidUrl(homepage)) {
            return UrlUtils.normalizeUrl(homepage);
        }

        if (!"v://newtab/".equals(homepage)) {
            homepage = "v://newtab/";
        }
        return homepage;
    }

    @Override
    public void setHomepageUrl(String homepage) {
        // Stored exactly as given with no validation; getHomepageUrl does the checking when the
        // value is read.
        editor.putString("homepage_url", homepage).apply();
    }

    @Override
    public int getAccessLocation() {
        return preferences.getInt("access_location", 0);
    }

    @Override
    public void setAccessLocation(int location) {
        editor.putInt("access_location", location).apply();
    }

    @Override
    public boolean isAcceptCookies() {
        return preferences.getBoolean("accept_cookies", true);
    }

    @Override
    public void setAcceptCookies(boolean enabled) {
        // Persisting before taking the lock matters. An attachSettings running at the same time
        // either reads the new value in applyDefaults, or adds its object before this loop runs
        // and is then updated by it.
        editor.putBoolean("accept_cookies", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setAcceptCookies(enabled);
            }
        }
    }

    @Override
    public void setSaveFormData(boolean enabled) {
        // The key spelling "save_fromdata" is shared with isSaveFormData, so any rename must
        // change both together.
        editor.putBoolean("save_fromdata", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setSaveFormData(enabled);
            }
        }
    }

    @Override
    public boolean isSaveFormData() {
        return preferences.getBoolean("save_fromdata", true);
    }

    @Override
    public void setRememberPasswords(boolean enabled) {
        editor.putBoolean("remember_passwords", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setSavePassword(enabled);
            }
        }
    }

    @Override
    public boolean isRememberPasswords() {
        return preferences.getBoolean("remember_passwords", true);
    }

    @Override
    public boolean isForceZoom() {
        return preferences.getBoolean("force_zoom", false);
    }

    @Override
    public void setForceZoom(boolean enabled) {
        // Like the ad-block, video-gesture, SSL, pull-refresh, third-party-cookie, third-app and
        // do-not-track setters, this only stores the value; no attached settings object is updated
        // here.
        editor.putBoolean("force_zoom", enabled).apply();
    }

    @Override
    public boolean isAdBlockHint() {
        return preferences.getBoolean("ad_block_hint", true);
    }

    @Override
    public void setAdBlockHint(boolean enabled) {
        editor.putBoolean("ad_block_hint", enabled).apply();
    }

    @Override
    public boolean isAdBlock() {
        return preferences.getBoolean("ad_block", true);
    }

    @Override
    public void setAdBlock(boolean enabled) {
        editor.putBoolean("ad_block", enabled).apply();
    }

    @Override
    public long getAdBlockCount() {
        // Stored as a long with a default of 0; nothing in this class increments it, so callers
        // read, add and write it back.
        return preferences.getLong("ad_block_count", 0);
    }

    @Override
    public void setAdBlockCount(long count) {
        editor.putLong("ad_block_count", count).apply();
    }

    @Override
    public boolean isPowerAdBlock() {
        return preferences.getBoolean("power_adblock", false);
    }

    @Override
    public void setPowerAdBlock(boolean enabled) {
        editor.putBoolean("power_adblock", enabled).apply();
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return preferences.getBoolean("enable_javascript", true);
    }

    @Override
    public void setNightMode(boolean enabled) {
        editor.putBoolean("night_mode", enabled).apply();
        // Night mode reaches registered settings only through listeners (onNightModeChanged), not
        // webSettingsList; dark mode itself is applied only in applyDefaults.
        synchronized (statusListeners) {
            for (StatusListener listener : statusListeners) {
                listener.onNightModeChanged(enabled);
            }
        }
    }

    @Override
    public boolean isNightMode() {
        return preferences.getBoolean("night_mode", false);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        editor.putBoolean("enable_javascript", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setJavaScriptEnabled(enabled);
            }
        }
    }

    @Override
    public int getOpenLink() {
        // Defaults to 1, which isOpenLinkInNewWindow treats as opening a new window; any other
        // number means opening in place.
        return preferences.getInt("open_link", 1);
    }

    @Override
    public void setOpenLink(int openLink) {
        editor.putInt("open_link", openLink).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                // Pushes the derived boolean rather than the int. For example, openLink 1 gives
                // every object setSupportMultipleWindows(true), while 0 or 2 gives false.
                webSettings.setSupportMultipleWindows(isOpenLinkInNewWindow());
            }
        }
    }

    @Override
    public boolean isVideoGesture() {
        return preferences.getBoolean("video_gesture", true);
    }

    @Override
    public void setVideoGesture(boolean enabled) {
        editor.putBoolean("video_gesture", enabled).apply();
    }

    @Override
    public int getSslWarning() {
        return preferences.getInt("ssl_warning", 0);
    }

    @Override
    public void setSslWarning(int level) {
        editor.putInt("ssl_warning", level).apply();
    }

    @Override
    public boolean isIncognitoMode() {
        return preferences.getBoolean("incognito_mode", false);
    }

    @Override
    public void setIncognitoMode(boolean enabled) {
        editor.putBoolean("incognito_mode", enabled).apply();

        // The stored form and password choices are read once before the loop, so leaving incognito
        // can restore them on each object.
        boolean saveFromdata = isSaveFormData();
        boolean rememberPasswords = isRememberPasswords();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setPrivateBrowsing(enabled);
                // Entering incognito forces both kinds of saving off whatever the stored choices
                // are. Leaving restores the stored choices: save_fromdata true with
                // remember_passwords false gives form saving on and password saving off.
                if (enabled) {
                    webSettings.setSaveFormData(false);
                    webSettings.setSavePassword(false);
                } else {
                    webSettings.setSaveFormData(saveFromdata);
                    webSettings.setSavePassword(rememberPasswords);
                }
            }
        }
    }

    @Override
    public boolean isPullRefresh() {
        return preferences.getBoolean("pull_refresh", true);
    }

    @Override
    public void setPullRefresh(boolean enabled) {
        editor.putBoolean("pull_refresh", enabled).apply();
    }

    @Override
    public boolean isThirdPartyCookies() {
        return preferences.getBoolean("3rdparty_cookies", false);
    }

    @Override
    public void setThirdPartyCookies(boolean enabled) {
        editor.putBoolean("3rdparty_cookies", enabled).apply();
    }

    @Override
    public String getWebPageColor() {
        return preferences.getString("web_page_color", "#ffffff");
    }

    @Override
    public void setWebPageColor(String hexColor) {
        // Only a non-empty string of exactly 7 characters, such as "#1a2b3c", is accepted. "#fff"
        // or "" is dropped silently, with no write and no listener call, and the characters
        // themselves are not checked.
        if (!TextUtils.isEmpty(hexColor) && hexColor.length() == 7) {
            editor.putString("web_page_color", hexColor).apply();
            synchronized (statusListeners) {
                for (StatusListener listener : statusListeners) {
                    listener.onWebPageColorChanged(hexColor);
                }
            }
        }
    }

    public boolean isDefaultWebPageColor() {
        // The comparison is exact and case-sensitive, so a stored "#FFFFFF" counts as non-default.
        return "#ffffff".equals(preferences.getString("web_page_color", "#ffffff"));
    }

    @Override
    public boolean isWebViewCache() {
        // With no stored value, the default depends on the device: true when total memory is at
        // least 4 GiB, otherwise false.
        return preferences.getBoolean("webview_cache", hasLargeMemory());
    }

    @Override
    public void setWebViewCache(boolean enabled) {
        editor.putBoolean("webview_cache", enabled).apply();
    }

    @Override
    public boolean isThirdApp() {
        return preferences.getBoolean("third_app", true);
    }

    @Override
    public void setThirdApp(boolean enabled) {
        editor.putBoolean("third_app", enabled).apply();
    }

    @Override
    public boolean isDoNotTrack() {
        return preferences.getBoolean("do_not_track", false);
    }

    @Override
    public void setDoNotTrack(boolean enabled) {
        editor.putBoolean("do_not_track", enabled).apply();
    }

    @Override
    public boolean isTextForceZoom() {
        return preferences.getBoolean("text_force_zoom", false);
    }

    @Override
    public void setTextForceZoom(boolean enabled) {
        editor.putBoolean("text_force_zoom", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                // The mapping is inverted: force zoom on selects NORMAL and off selects
                // TEXT_AUTOSIZING, and applyDefaults uses the same mapping.
                webSettings.setLayoutAlgorithm(enabled ? IKWebSettings.LayoutAlgorithm.NORMAL : IKWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
        }
    }

    @Override
    public int getTextSize() {
        int size = preferences.getInt("text_size", 100);
        // Stored values outside 50..200 inclusive read back as 100. For example, 250 becomes 100,
        // while 50 and 200 are returned unchanged.
        if (size < 50 || size > 200) {
            size = 100;
        }
        return size;
    }

    @Override
    public void setTextSize(int textSize) {
        // Out-of-range sizes return without writing or pushing anything, so the stored text size
        // always stays within 50..200.
        if (textSize < 50 || textSize > 200) {
            return;
        }

        editor.putInt("text_size", textSize).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setTextZoom(textSize);
            }
        }
    }

    @Override
    public BlockImageMode getBlockImageMode() {
        // Stored as the enum ordinal, and anything outside 0..2 reads as Default. Reordering or
        // inserting constants in BlockImageMode therefore changes the meaning of values already
        // saved.
        int value = preferences.getInt("load_images", BlockImageMode.Default.ordinal());
        if (value < BlockImageMode.Default.ordinal() || value > BlockImageMode.BlockImageMobileNet.ordinal()) {
            value = BlockImageMode.Default.ordinal();
        }
        return BlockImageMode.values()[value];
    }

    @Override
    public void setBlockImageMode(BlockImageMode mode) {
        editor.putInt("load_images", mode.ordinal()).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                // Pushes the resolved decision rather than the mode. For BlockImageMobileNet, the
                // network state at this moment decides, and a later switch between Wi-Fi and
                // mobile data takes effect only when this setter or applyDefaults runs again.
                webSettings.setBlockNetworkImage(shouldBlockImages());
            }
        }
    }

    @Override
    public boolean isUseWideViewPort() {
        return preferences.getBoolean("use_wide_viewport", true);
    }

    @Override
    public void setUseWideViewPort(boolean enabled) {
        editor.putBoolean("use_wide_viewport", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setUseWideViewPort(enabled);
            }
        }
    }

    @Override
    public boolean isLoadWithOverviewMode() {
        return preferences.getBoolean("load_overview_mode", true);
    }

    @Override
    public void setLoadWithOverviewMode(boolean enabled) {
        editor.putBoolean("load_overview_mode", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setLoadWithOverviewMode(enabled);
            }
        }
    }

    @Override
    public boolean isJavaScriptCanOpenWindows() {
        return preferences.getBoolean("javascript_open_windows", true);
    }

    @Override
    public void setJavaScriptCanOpenWindows(boolean enabled) {
        editor.putBoolean("javascript_open_windows", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
            }
        }
    }

    @Override
    public boolean isAllowFileAccess() {
        return preferences.getBoolean("allow_file_access", true);
    }

    @Override
    public int getFontSize() {
        return preferences.getInt("font_size", 1);
    }

    @Override
    public void setFontSize(int index) {
        String[] values = resources.getStringArray(ArrayResourceIds.font_size_value_array);
        // The index must lie within font_size_value_array; an index equal to the array length or a
        // negative index is ignored without a write.
        if (index < 0 || index >= values.length) {
            return;
        }
        editor.putInt("font_size", index).apply();
        // Each array entry is parsed as an int; for example "100" gives text zoom 100. font_size
        // is stored first, so if setTextSize rejects the parsed value, the index changes but
        // text_size keeps its old value.
        setTextSize(Integer.parseInt(values[index]));
    }

    @Override
    public boolean isBuiltInZoomControls() {
        return preferences.getBoolean("builtin_zoom_controls", true);
    }

    @Override
    public boolean isDatabaseEnabled() {
        return preferences.getBoolean("database_enabled", true);
    }

    @Override
    public void setDatabaseEnabled(boolean enabled) {
        editor.putBoolean("database_enabled", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setDatabaseEnabled(enabled);
            }
        }
    }

    @Override
    public boolean isAllowContentAccess() {
        return preferences.getBoolean("allow_content_access", true);
    }

    @Override
    public void setAllowFileAccess(boolean enabled) {
        editor.putBoolean("allow_file_access", enabled).apply();
        synchronized (webSettingsList) {
            for (IKWebSettings webSettings : webSettingsList) {
                webSettings.setAllowFileAccess(enabled);
            }
        }
    }

    @Override
    public int getMixedContentMode() {
        // Defaults to WebSettings.MIXED_CONTENT_NEVER_ALLOW. The value is only stored, and
        // applyDefaults does not apply it.
        return preferences.getInt("mixed_content_mode", WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    @Override
    public void setMixedContentMode(int mode) {
        editor.putInt("mixed_content_mode", mode).apply();
    }

    @Override
    public boolean isDisplayZoomControls() {
        return preferences.getBoolean("display_zoom_controls", false);
    }

    @Override
    public void clearSettings() {
        // Every getter then returns its coded default. Attached settings objects and the cached
        // defaultUserAgent keep their current state until something applies values again.
        editor.clear().apply();
    }

    /**
     * Retrieve the user-agent string from system, reading it from a temporary WebView if not cached yet
     * @return Default user-agent string
     */
    @Override
    public String getUserAgentString2() {
        // Tries only while nothing is cached. A failure or an empty string leaves the cache null,
        // so the next call builds another temporary WebView; unlike applyDefaults, this path keeps
        // the "; wv" marker.
        if (defaultUserAgent == null) {
            try {
                WebView webView = new WebView(context);
                String userAgent = webView.getSettings().getUserAgentString();
                if( !TextUtils.isEmpty(userAgent) ) {
                    defaultUserAgent = userAgent;
                }
                // The temporary view exists only to read its default string and is destroyed
                // straight after.
                webView.destroy();
            } catch (Exception e) {
                // ignored, the cached value stays unchanged
            }
        }

        return defaultUserAgent;
    }

    /**
     * Get the fourth entry of the user-agent array, or an empty string if the array doesn't have four entries
     * @return user-agent
     */
    public String getDesktopUserAgent() {
        String[] keys = resources.getStringArray(ArrayResourceIds.ua_value_array);
        int defaultIndex = keys.length == 4 ? 3 : 0;

        String userAgent = "";
        if (keys.length == 4) {
            userAgent = keys[defaultIndex];
        }
        return userAgent;
    }

    /**
     * Registers web settings and applies the stored settings to them
     */
    public void attachSettings(IKWebSettings webSettings, StatusListener statusListener) {
        // applyDefaults runs before the add and inside the same lock, so no setter loop can reach
        // the object before it holds the stored values.
        synchronized (webSettingsList) {
            applyDefaults(webSettings);
            webSettingsList.add(webSettings);
        }
        // A null listener is allowed, and then only the web settings are registered. Neither list
        // checks for duplicates, so attaching the same object twice stores it twice.
        if (statusListener != null) {
            synchronized (statusListeners) {
                statusListeners.add(statusListener);
            }
        }
    }

    /**
     * Unregisters web settings and their listener
     */
    public void detachSettings(IKWebSettings webSettings, StatusListener statusListener) {
        synchronized (webSettingsList) {
            // Matches by identity (==), not equals, and stops at the first match, so an object
            // attached twice needs two detach calls.
            Iterator<IKWebSettings> iterator = webSettingsList.iterator();
            while (iterator.hasNext()) {
                IKWebSettings item = iterator.next();
                if (item == webSettings) {
                    iterator.remove();
                    break;
                }
            }
        }
        if (statusListener != null) {
            synchronized (statusListeners) {
                Iterator<StatusListener> iterator = statusListeners.iterator();
                while (iterator.hasNext()) {
                    StatusListener item = iterator.next();
                    if (item == statusListener) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Apply the stored settings to the given web settings
     */
    public final void applyDefaults(IKWebSettings webSettings) {
        // The first attached object's own user-agent, with "; wv" stripped, becomes the shared
        // default unless getUserAgentString2 filled it earlier.
        if (defaultUserAgent == null) {
            defaultUserAgent = stripWebViewMarker(webSettings.getUserAgentString());
        }

        webSettings.setJavaScriptEnabled(isJavaScriptEnabled());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(isJavaScriptCanOpenWindows());

        // resolveUserAgent falls back to getUserAgentString2, which returns the cache seeded just
        // above instead of creating a WebView.
        webSettings.setUserAgentString(resolveUserAgent(getUserAgent()));
        webSettings.setLayoutAlgorithm(isTextForceZoom() ? IKWebSettings.LayoutAlgorithm.NORMAL : IKWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setUseWideViewPort(isUseWideViewPort());
        webSettings.setLoadWithOverviewMode(isLoadWithOverviewMode());
        webSettings.setSupportMultipleWindows(isOpenLinkInNewWindow());
        // Zoom support, UTF-8 encoding and 8-point minimum font sizes are fixed here and backed by
        // no preference; DOM storage, app cache and geolocation below are likewise always switched
        // on.
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);

        webSettings.setBuiltInZoomControls(isBuiltInZoomControls());
        // getTextSize already clamps stored values, so the zoom applied here is always between 50
        // and 200.
        webSettings.setTextZoom(getTextSize());

        webSettings.setAcceptCookies(isAcceptCookies());
        webSettings.setBlockNetworkImage(shouldBlockImages());

        // Either the object's own private-browsing flag or the stored incognito setting is enough
        // to switch off form and password saving.
        if (webSettings.isPrivateBrowsing() || isIncognitoMode()) {
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
        } else {
            webSettings.setSaveFormData(isSaveFormData());
            webSettings.setSavePassword(isRememberPasswords());
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(isDatabaseEnabled());
        webSettings.setAppCacheEnabled(true);

        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(databasePath);
        webSettings.setGeolocationDatabasePath(geolocationPath);

        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowFileAccess(isAllowFileAccess());
        webSettings.setAllowContentAccess(isAllowContentAccess());

        // Dark mode is only ever switched on here; with night mode off nothing is called, so the
        // object keeps whatever dark-mode state it already had.
        if (isNightMode() && webSettings.isDarkModeSupported()) {
            webSettings.setDarkMode(true);
        }
    }

    /**
     * Resolve the user-agent string for a type. Type 4 uses the user-agent selected in the database,
     * an empty value falls back to the system default.
     * @param type user-agent type
     * @return user-agent string
     */
    public final String resolveUserAgent(int type) {
        String[] keys = resources.getStringArray(ArrayResourceIds.ua_value_array);
        String userAgent = "";
        // The type indexes ua_value_array, and an out-of-range type keeps the empty string. For
        // example, type 9 with a five-entry array ends in the getUserAgentString2 fallback below.
        if(type >= 0 && type < keys.length) {
            userAgent = keys[type];
        }

        if (type == 4) {
            // A database selection overrides the array entry for type 4; with no selection, the
            // array entry stays, or the system default if that entry is empty.
            UserAgent selectedUA = BrowserDatabase.getInstance().getSelectedUserAgent();
            if (selectedUA != null) {
                userAgent = selectedUA.getValue();
            }
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getUserAgentString2();
        }
        return userAgent;
    }

    /**
     * Resolve the user-agent string for a type without an instance; an empty value falls back to the cached default
     * @param context - context used to read the user-agent array
     * @param type - user-agent type
     * @return user-agent string
     */
    public static String getUserAgentValue(Context context, int type) {
        String[] keys = context.getResources().getStringArray(ArrayResourceIds.ua_value_array);
        String userAgent = "";
        if (type >= 0 && type < keys.length) {
            userAgent = keys[type];
        }

        if (type == 4) {
            UserAgent selectedUA = BrowserDatabase.getInstance().getSelectedUserAgent();
            if (selectedUA != null) {
                userAgent = selectedUA.getValue();
            }
        }

        // Returns the cached default directly without filling it. The result is null when no
        // settings object has been attached and getUserAgentString2 has not run yet.
        return TextUtils.isEmpty(userAgent) ? defaultUserAgent : userAgent;
    }

    /**
     * Remove the WebView marker from a user-agent string
     * @param UA - user-agent string
     * @return modified UA
     */
    public static String stripWebViewMarker (String UA) {
        try {
            // Every occurrence of the exact sequence "; wv" is removed. A null UA throws inside
            // the try and is returned unchanged as null.
            if (UA.contains("; wv")) {
                UA = UA.replace("; wv","");
            }
        } catch (Exception e) {
            // do nothing
        }
        return UA;
    }

    /**
     * Whether the device has at least 4 GB of memory; false if it can't be read
     */
    public final boolean hasLargeMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The threshold is 4 × 1024³ = 4,294,967,296 bytes. The L suffix keeps the product in
            // long arithmetic, because in int it would overflow to 0.
            if (memoryInfo.totalMem >= 4L * 1024 * 1024 * 1024) {
                return true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Return whether links open in a new window
     * @return boolean value
     */
    public final boolean isOpenLinkInNewWindow() {
        // Only the exact value 1 counts; 0, 2 or any negative number means links open in place.
        return 1 == getOpenLink();
    }

    /**
     * Return whether images should be blocked for the current mode and network
     * @return boolean value
     */
    public final boolean shouldBlockImages() {
        BlockImageMode mode = getBlockImageMode();
        // Default never blocks and BlockImage always blocks. BlockImageMobileNet blocks whenever
        // NetworkUtils reports no Wi-Fi connection, for example on mobile data.
        if (mode == BlockImageMode.Default) {
            return false;
        } else if (mode == BlockImageMode.BlockImage) {
            return true;
        } else if (mode == BlockImageMode.BlockImageMobileNet) {
            return !NetworkUtils.isWifiConnected(context);
        } else {
            return false;
        }
    }

    /**
     * Return whether pages' JavaScript alert, confirm and prompt dialogs are blocked
     * @return boolean value
     */
    public boolean isBlockJsDialogs() {
        // The key is "block_popup_window" despite the method name; no setter in this class writes
        // it, and it defaults to false.
        return preferences.getBoolean("block_popup_window", false);
    }

    /**
     * Return whether resource sniffing is enabled
     * @return boolean value
     */
    public boolean isVideoDownloadEnabled() {
        // The key is "resources_sniffer" and defaults to true; no setter in this class writes it.
        return preferences.getBoolean("resources_sniffer", true);
    }
}
