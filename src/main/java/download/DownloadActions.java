/*
 * Builds intent action strings by prefixing the app's package name. For package "a.b",
 * getRetryAction gives "a.b.downloader.intent.action.RETRY".
 */
package download;

import android.content.Context;

public abstract class DownloadActions {
    public static String getNotificationAction(Context context) {
        // Unlike the other actions, this one has no ".downloader" segment after the package name.
        return context.getPackageName() + ".intent.action.DOWNLOAD_NOTIFICATION";
    }

    public static String getInQueueAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.IN_QUEUE";
    }

    public static String getOutQueueAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.OUT_QUEUE";
    }

    public static String getRetryAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.RETRY";
    }

    public static String getNotificationClearedAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.NOTIFICATION_CLEARED";
    }
}
