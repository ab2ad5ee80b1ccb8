/*
 * Keeps download preferences in the private "downloads" SharedPreferences file behind one shared
 * static instance. init must be called with a Context before any getter or setter, because it
 * assigns both the preferences object and the context that getDownloadPath uses. Each getter
 * supplies its own default when its key is absent. Each setter writes one key with apply, so the
 * write is asynchronous and returns no result.
 */
package com.calnevia.browser.downloadprovider.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.StoragePaths;

public class DownloadSettings {
    public static final DownloadSettings instance = new DownloadSettings();

    private static final String ASK_NEW_TASK = "ask_new_task";
    private static final String DOWNLOAD_PATH = "download_path";
    private static final String DOWNLOAD_MAX_NUM = "download_max_num";
    private static final String DOWNLOAD_AUTO_RECONNECT = "download_auto_reconnect";
    private static final String DOWNLOAD_VIDEO_NOTIFICATION = "download_video_notification";
    private static final String DOWNLOAD_VIDEO_BUTTON = "download_video_button";
    private static final String DOWNLOAD_TIPS = "download_tips";
    private static final String DOWNLOAD_MAX_THREAD = "download_max_thread";

    /**
     * Null until init runs, and every accessor dereferences it.
     */
    public SharedPreferences preferences;
    public Context mContext;

    public static DownloadSettings getInstance() { return instance; }

    public void init(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /**
     * When nothing is stored, the defaults are 3 concurrent tasks and 5 threads.
     */
    public int getMaxCount() { return preferences.getInt(DOWNLOAD_MAX_NUM, 3); }
    public int getMaxThreadCount() { return preferences.getInt(DOWNLOAD_MAX_THREAD, 5); }
    public boolean isAutoReconnect() { return preferences.getBoolean(DOWNLOAD_AUTO_RECONNECT, true); }
    public boolean isAskNewTask() { return preferences.getBoolean(ASK_NEW_TASK, true); }
    public boolean isVideoNotificationEnabled() { return preferences.getBoolean(DOWNLOAD_VIDEO_NOTIFICATION, true); }
    public boolean isVideoButtonEnabled() { return preferences.getBoolean(DOWNLOAD_VIDEO_BUTTON, false); }
    /**
     * Returns the stored path, or the default download directory when the stored path is empty.
     */
    public String getDownloadPath() {
        String path = preferences.getString(DOWNLOAD_PATH, "");
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.getDownloadDir();
        }
        // Fall back to the default directory when the stored path lies outside the allowed locations
        if (StoragePaths.isAndroidQOrLater()) {
            // A path is kept only if it starts with the public storage root or contains this app's
            // files/download directory. A stored path that meets neither test is replaced by the
            // default directory.
            String allowedPrefix = "/Android/data/" + mContext.getPackageName() + "/files/download";
            if (!path.startsWith(StoragePaths.getPublicStorageRoot())
                    && !path.contains(allowedPrefix)) {
                path = StoragePaths.getDownloadDir();
            }
        }
        return path;
    }

    public boolean isThirdDownloaderEnabled() {
        // The key is a literal both here and in the setter, so the two must stay in step.
        return preferences.getBoolean("use_third_downloader", false);
    }

    public boolean isTipsEnabled() {
        // This literal matches the DOWNLOAD_TIPS value used by setTipsEnabled.
        return preferences.getBoolean("download_tips", true);
    }

    public void setAskNewTask(boolean b) {
        preferences.edit().putBoolean(ASK_NEW_TASK, b).apply();
    }

    public void setAutoReconnect(boolean b) {
        preferences.edit().putBoolean(DOWNLOAD_AUTO_RECONNECT, b).apply();
    }

    public void setMaxCount(int count) {
        preferences.edit().putInt(DOWNLOAD_MAX_NUM, count).apply();
    }

    public void setMaxThreadCount(int count) {
        preferences.edit().putInt(DOWNLOAD_MAX_THREAD, count).apply();
    }

    public void setVideoButtonEnabled(boolean b) {
        preferences.edit().putBoolean(DOWNLOAD_VIDEO_BUTTON, b).apply();
    }

    /**
     * Stored as given; getDownloadPath applies the empty and location checks each time it reads it
     * back.
     */
    public void setDownloadPath(String path) {
        preferences.edit().putString(DOWNLOAD_PATH, path).apply();
    }

    public void setVideoNotificationEnabled(boolean b) {
        preferences.edit().putBoolean(DOWNLOAD_VIDEO_NOTIFICATION, b).apply();
    }

    public void setThirdDownloaderEnabled(boolean b) {
        preferences.edit().putBoolean("use_third_downloader", b).apply();
    }

    public void setTipsEnabled(boolean b) {
        preferences.edit().putBoolean(DOWNLOAD_TIPS, b).apply();
    }

    public void clear() {
        // Removes every key in the downloads file, so all getters return their defaults
        // afterwards. The sniffer flag lives in another file and is not affected.
        preferences.edit().clear().apply();
    }
}
