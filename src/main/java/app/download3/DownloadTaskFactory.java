/*
 * Picks the task class for a download record: records flagged by getIsM3u8 get an M3u8Task, and
 * all others get a NormalDownloadTask.
 */
package app.download3;

import android.content.Context;

import com.calnevia.tools.downloader.db.DownloadInfo;

public abstract class DownloadTaskFactory {

    public static DownloadTask create(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.getIsM3u8()) {
            return new M3u8Task(context, downloadInfo);
        } else {
            return new NormalDownloadTask(context, downloadInfo);
        }
    }
}
