/*
 * Shapes the notification for a single download on top of DownloadNotifier. It supplies the
 * layout, fills the title, size and state text from a DownloadInfo, and builds the intent that
 * fires the notification action when tapped. The base notifier decides when each of these is
 * called.
 */
package app.download.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;

import app.resource.IdRes;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;

import app.util.FileSizeUtils;

import download.DownloadActions;
import download.notification.DownloadNotifier;

public class DownloadNotification extends DownloadNotifier {

    public DownloadNotification(Context context) {
        super(context, context.getString(R.string.download_manager));
    }

    @Override
    public PendingIntent createContentIntent() {
        Intent intent = new Intent(DownloadActions.getNotificationAction(context));
        // A new task is needed because the activity is started from a notification rather than
        // from another activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later reject a PendingIntent that states neither mutability flag.
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent and
        // update it in place.
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_download_notification;
    }

    @Override
    public void bindRemoteViews(RemoteViews remoteViews, DownloadInfo download) {
        remoteViews.setTextViewText(IdRes.title, download.getFileName());
        String currentSize = FileSizeUtils.formatFileSize(context, download.getCurrentBytes());
        String totalSize = FileSizeUtils.formatFileSize(context, download.getTotalBytes());
        // Shown as current/total while the download is in progress; the success case below
        // replaces it with the total alone.
        remoteViews.setTextViewText(IdRes.info, currentSize + "/" + totalSize);
        int status = download.getStatus();
        // The case labels are the platform DownloadManager status values, so getStatusCode has to
        // map the stored status into that set; any other code leaves the state text as the layout
        // or an earlier bind left it.
        switch (DownloadStatusHelper.getStatusCode(status)) {
            case android.app.DownloadManager.STATUS_RUNNING:
                String speed = FileSizeUtils.formatFileSize(context, download.getSpeed());
                remoteViews.setTextViewText(IdRes.state, String.format("%s/s", speed));
                break;
            case android.app.DownloadManager.STATUS_PAUSED:
                remoteViews.setTextViewText(IdRes.state, context.getString(R.string.download_paused));
                break;
            case android.app.DownloadManager.STATUS_PENDING:
                remoteViews.setTextViewText(IdRes.state, context.getString(R.string.download_queued));
                break;
            case android.app.DownloadManager.STATUS_FAILED:
                remoteViews.setTextViewText(IdRes.state, context.getString(R.string.download_error));
                break;
            case android.app.DownloadManager.STATUS_SUCCESSFUL:
                remoteViews.setTextViewText(IdRes.state, context.getString(R.string.download_success));
                remoteViews.setTextViewText(IdRes.info, totalSize);
                break;
        }
    }
}
