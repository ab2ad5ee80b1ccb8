package util;

import android.content.Context;

import download.DownloadStringIds;

/**
 * App-wide resource look-ups.
 */
public final class AppResources {

    private AppResources() {
    }

    /** The status-bar icon for app notifications: the app icon, or the download icon without one. */
    public static int getSmallIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : DownloadStringIds.download_start;
    }
}
