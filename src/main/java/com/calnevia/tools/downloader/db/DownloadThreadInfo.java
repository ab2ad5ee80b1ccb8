/*
 * Holds one range's start and end offsets, the bytes done within it and a last flag, each as a
 * plain field with a getter and setter.
 */
package com.calnevia.tools.downloader.db;

import androidx.annotation.Keep;

/**
 * One byte range of a multi-thread download. Stored as JSON inside DownloadInfo.
 */
@Keep
public class DownloadThreadInfo {

    private long start;
    private long end;
    private long progress;
    private boolean last;

    /**
     * Leaves every field at zero or false until the setters fill them in.
     */
    public DownloadThreadInfo() {
    }

    public DownloadThreadInfo(long start, long end, boolean last) {
        this.start = start;
        this.end = end;
        this.last = last;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Synchronized so that additions to the same range from several threads are not lost.
     */
    public synchronized void increaseProgress(long size) {
        progress += size;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
