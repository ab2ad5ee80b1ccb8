/*
 * Wraps a DownloadInfo record as a list entry whose item type is 1, so a multi-type adapter can
 * tell it apart from the type-0 search text entries.
 */
package app.history.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.tools.downloader.db.DownloadInfo;

public class DownloadItem implements MultiItemEntity {

    public DownloadInfo downloadInfo;

    public DownloadItem(DownloadInfo downloadInfo){
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
