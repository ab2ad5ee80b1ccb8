package com.calnevia.tools.downloader;

import android.text.TextUtils;

import com.calnevia.tools.downloader.db.DownloadInfo;

import java.io.File;

import app.download2.DownloadFiles;

/**
 * Builds the DownloadInfo row that DownloadManager.enqueue inserts: a pending (190) task saved to
 * the manager's download path unless another folder is given.
 */
public class DownloadRequest {

    private final DownloadInfo info = new DownloadInfo();
    private String contentDisposition;

    public DownloadRequest() {
        info.setStatus(190);
        info.setCreateDate(System.currentTimeMillis());
        setSavePath(DownloadManager.getInstance().getDownloadPath());
    }

    public DownloadRequest setUrl(String url) {
        info.setUrl(url);
        return this;
    }

    public DownloadRequest setFileName(String fileName) {
        info.setFileName(fileName);
        return this;
    }

    /** The folder; a trailing separator is added, since the full path is folder + file name. */
    public DownloadRequest setSavePath(String savePath) {
        if (!TextUtils.isEmpty(savePath) && !savePath.endsWith(File.separator)) {
            savePath += File.separator;
        }
        info.setSavePath(savePath);
        return this;
    }

    public DownloadRequest setCookie(String cookie) {
        info.setCookie(cookie);
        return this;
    }

    public DownloadRequest setReferer(String referer) {
        info.setReferer(referer);
        return this;
    }

    public DownloadRequest setUserAgent(String userAgent) {
        info.setUserAgent(userAgent);
        return this;
    }

    public DownloadRequest setM3u8(boolean m3u8) {
        info.setIsM3u8(m3u8);
        return this;
    }

    public DownloadRequest setMimeType(String mimeType) {
        info.setMimeType(mimeType);
        return this;
    }

    /** Used to name the file when no file name is given. */
    public DownloadRequest setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
        return this;
    }

    /** The page the download was started from. */
    public DownloadRequest setWebUrl(String webUrl) {
        info.setWebUrl(webUrl);
        return this;
    }

    public DownloadInfo getInfo() {
        if (TextUtils.isEmpty(info.getFileName())) {
            info.setFileName(DownloadFiles.guessFileName(info.getUrl(), contentDisposition, info.getMimeType()));
        }
        if (!TextUtils.isEmpty(info.getSavePath())) {
            new File(info.getSavePath()).mkdirs();
        }
        return info;
    }
}
