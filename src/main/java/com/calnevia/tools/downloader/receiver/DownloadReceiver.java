/*
 * Dispatches on the action. A connectivity change needs no id. Every other action needs an int
 * "id" extra that names a stored record, and the method returns early when that record is missing.
 * The RETRY broadcast matches the one DownloadJobService sends for successful tasks it started.
 */
package com.calnevia.tools.downloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;

import java.io.File;

import download.DownloadActions;

/**
 * Downloader broadcasts: a restored connection resumes the tasks waiting for network, a swiped-away
 * notification stops that task's notifications, and the queue's RETRY broadcast for a task either
 * media-scans its finished file or queues it again.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is ignored.
        if (action == null) {
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // Resumes tasks only when a network is connected and the auto-reconnect setting is on.
            // Records marked deleted are skipped.
            if (isConnected(context) && DownloadSettings.getInstance().isAutoReconnect()) {
                for (DownloadInfo info : downloadManager.getInfoManager().listPausedOrFailed()) {
                    if (!info.getDeleted()) {
                        downloadManager.resume(info.getId());
                    }
                }
            }
            return;
        }
        // The id arrives as an int extra. A missing extra gives -1, which is rejected before any
        // lookup.
        long id = intent.getIntExtra("id", -1);
        DownloadInfo info = id < 0 ? null : downloadManager.getInfo(id);
        if (info == null) {
            return;
        }
        if (DownloadActions.getNotificationClearedAction(context).equals(action)) {
            info.setNotify(false);
            downloadManager.getInfoManager().save(info);
        } else if (DownloadActions.getRetryAction(context).equals(action)) {
            // A successful task is media-scanned so its file shows up in media apps. Any other
            // status queues the task again through resume.
            if (DownloadStatusHelper.StatusChecker.isSuccess(info.getStatus())) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(info.getFullSaveFilePath())));
                context.sendBroadcast(scanIntent);
            } else {
                downloadManager.resume(id);
            }
        }
    }

    /**
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
