/*
 * Static entry points that set up the downloader singletons at startup, keep the download folder
 * the same in DownloadSettings and DownloadManager, and open the download screens. initDownloader
 * runs first, and setDownloadPath later writes a new folder to both singletons.
 */
package app.download2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnevia.browser.downloadprovider.DownloadManagerActivity;
import com.calnevia.browser.downloadprovider.settings.DownloadSettingActivity;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadJobService;
import com.calnevia.tools.downloader.DownloadService;
import com.calnevia.tools.downloader.DownloadManager;

import java.io.File;

import app.download.notification.DownloadNotification;

import logging.Logger;

import download.DownloadActions;

public abstract class DownloadLauncher {

    public static String getDownloadPath(Context context) {
        return DownloadActions.getNotificationAction(context);
    }

    /**
     * True while either the plain service or the job-based service reports itself running.
     */
    public static boolean isDownloadServiceRunning() {
        return DownloadService.running || DownloadJobService.isRunning;
    }

    /**
     * DownloadSettings must be initialised before its path and limits are read, and the manager
     * before its setters run. A DownloadNotification is installed as the manager's listener.
     */
    public static void initDownloader(Application application) {
        // init download settings.
        DownloadSettings downloadSettings = DownloadSettings.getInstance();
        downloadSettings.init(application);

        // init download manager.
        com.calnevia.tools.downloader.DownloadManager downloadManager = com.calnevia.tools.downloader.DownloadManager.getInstance();
        downloadManager.init(application);
        // The manager receives path and limits here; setDownloadPath below updates the path.
        downloadManager.setDownloadPath(downloadSettings.getDownloadPath());
        downloadManager.setMaxTaskCount(downloadSettings.getMaxCount());
        downloadManager.setMaxThreadCount(downloadSettings.getMaxThreadCount());
        downloadManager.setListener(new DownloadNotification(application));

        Logger.setDebugEnabled(false);
    }

    /**
     * Ignores null or empty paths and appends a separator, so /sdcard/Download is stored as
     * /sdcard/Download/ in both the settings and the manager.
     */
    public static void setDownloadPath(String downloadPath) {
        if (!TextUtils.isEmpty(downloadPath)) {
            if (!downloadPath.endsWith(File.separator)) {
                downloadPath += File.separator;
            }
            DownloadSettings.getInstance().setDownloadPath(downloadPath);
            // New requests that name no folder are saved to the manager's path.
            DownloadManager.getInstance().setDownloadPath(downloadPath);
        }
    }

    /**
     * Reuses the caller's intent, keeping its extras, and retargets it at DownloadManagerActivity,
     * so the caller's intent object is modified. NEW_TASK is added only for a non-Activity
     * context, which cannot start an activity without it.
     */
    public static void startDownloadManager(Context context, Intent bundle, boolean nightMode) {
        bundle.setClass(context, DownloadManagerActivity.class);
        bundle.putExtra("nightMode", nightMode);
        if(!(context instanceof Activity))
            bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(bundle);
    }

    public static void startDownloadManagerPage(Context context, int selectedPage, boolean nightMode) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("nightMode", nightMode);
        intent.putExtra("selectedPage", selectedPage);
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike the methods above, this adds no NEW_TASK flag, so it relies on context being an
     * Activity.
     */
    public static void startDownloadSettings(Context context, boolean nightMode) {
        Intent intent = new Intent(context, DownloadSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }
}
