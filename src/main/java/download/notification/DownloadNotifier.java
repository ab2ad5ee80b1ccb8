/*
 * Shows one notification per download using a custom RemoteViews layout that subclasses supply
 * with a content intent and a binding step. The first showProgress for an id builds and caches a
 * NotificationState. Later calls rebind the views and repost the same Notification. cancel removes
 * the notification and flags the cached state, so later progress for that id is ignored while the
 * state stays cached.
 */
package download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.LongSparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.receiver.DownloadReceiver;

import download.DownloadActions;
import util.AppResources;

/**
 * 处理任务和对应的通知更新
 */
public abstract class DownloadNotifier implements DownloadListener2 {
    public final Context context;
    public final NotificationManager notificationManager;
    public final LongSparseArray<NotificationState> notificationStates;
    public final int smallIcon;
    public DownloadNotifier(Context context, String channelId) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keyed by download id. Entries are never removed here, so a cancelled id stays
        // suppressed.
        this.notificationStates = new LongSparseArray<>(3);
        this.smallIcon = AppResources.getSmallIcon(context);
    }

    @Override
    public void showProgress(DownloadInfo info) {
        try {
            if(info.getNotify()) {
                // The long id is narrowed to int because notification ids and request codes are
                // ints.
                int id = info.getId().intValue();
                NotificationState state = this.notificationStates.get(id);
                if (state == null) {
                    state = new DownloadNotifier.NotificationState();
                    state.notificationId = id;
                    state.builder = this.createBuilder();
                    state.remoteViews = new RemoteViews(this.context.getPackageName(), this.getLayoutId());
                    // The clear intent uses the download id, so each notification's dismissal is
                    // reported separately.
                    state.notification = DownloadNotifier.NotificationState.build(state, info, this.createContentIntent(), this.createReceiverIntent(id), this.smallIcon);
                    this.notificationStates.put((long) id, state);
                } else if (state.cancelled) {
                    return;
                }
                // Rebinding changes the cached RemoteViews that the notification already uses, so
                // reposting the same Notification shows the new progress.
                this.bindRemoteViews(state.remoteViews, info);
                state.lastUpdateTime = System.currentTimeMillis();
                this.notificationManager.notify(state.notificationId, state.notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void cancel(DownloadInfo info) {
        try {
            int id = info.getId().intValue();
            this.notificationManager.cancel(id);
            DownloadNotifier.NotificationState state = this.notificationStates.get(id);
            if (state != null) {
                state.cancelled = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final PendingIntent createReceiverIntent(int id) {
        Intent intent = new Intent(DownloadActions.getNotificationClearedAction(this.context));
        intent.setClass(this.context, DownloadReceiver.class);
        intent.putExtra("id", id);
        // The id is used as the request code so each download gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. From API 31 a mutability flag is required,
        // hence FLAG_IMMUTABLE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public abstract PendingIntent createContentIntent();

    public abstract void bindRemoteViews(RemoteViews remoteViews, DownloadInfo info);

    public abstract int getLayoutId();

    public final NotificationCompat.Builder createBuilder() {
        // From API 26 notifications need a channel, and the fixed id "file_download" is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationCompat.Builder(this.context, "file_download") : new NotificationCompat.Builder(this.context);
    }

    public static class NotificationState {
        public int notificationId;
        public NotificationCompat.Builder builder;
        public Notification notification;
        public RemoteViews remoteViews;
        public long lastUpdateTime;
        public boolean cancelled;

        public static Notification build(DownloadNotifier.NotificationState state, DownloadInfo info, PendingIntent contentIntent, PendingIntent clearIntent, int smallIcon) {
            return state.buildNotification( info, contentIntent, clearIntent, smallIcon);
        }

        public final Notification buildNotification(DownloadInfo info, PendingIntent contentIntent, PendingIntent clearIntent, int smallIcon) {
            // Auto-cancel removes the notification when tapped. The delete intent fires when the
            // user dismisses it, notifying DownloadReceiver.
            this.builder.setContent(this.remoteViews).setAutoCancel(true).setContentIntent(contentIntent).setDeleteIntent(clearIntent).setTicker(info.getFileName()).setSmallIcon(smallIcon);

            return this.builder.build();
        }
    }
}
