/*
 * Holds three integer resource id constants for download and notification strings.
 */
package download;

public abstract class NotificationStringIds {
    public static final int download_manager = 2131886289;
    public static final int downloading = 2131886317;
    public static final int status_bar_notification_info_overflow = 2131886757;
}
