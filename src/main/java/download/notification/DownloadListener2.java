/*
 * Callback for reporting a download's progress or withdrawing its display.
 */
package download.notification;

import com.calnevia.tools.downloader.db.DownloadInfo;

public interface DownloadListener2 {
    void showProgress(DownloadInfo downloadInfo);
    void cancel(DownloadInfo downloadInfo);
}
