/*
 * Carries a header title as item type 0, which DownloadAdapter binds to the section layout and
 * colors with its title color.
 */
package com.calnevia.browser.downloadprovider.downloaded;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DownloadSectionEntity implements MultiItemEntity {
    public String title;

    public DownloadSectionEntity(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
