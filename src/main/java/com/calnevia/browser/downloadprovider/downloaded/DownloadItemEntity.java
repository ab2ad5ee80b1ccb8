/*
 * Wraps one DownloadInfo as a list row of item type 1, which DownloadAdapter maps to the download
 * row layout and binds through getInfo.
 */
package com.calnevia.browser.downloadprovider.downloaded;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.tools.downloader.db.DownloadInfo;

public class DownloadItemEntity implements MultiItemEntity {
    public DownloadInfo info;

    public DownloadItemEntity(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return this.info;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
