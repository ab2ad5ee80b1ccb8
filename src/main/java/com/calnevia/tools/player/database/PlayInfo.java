/*
 * Holds one saved playback record, which PlayInfoDao maps onto a row of the PLAY_INFO table: the
 * URL, the playback position and duration, and a time value. The DAO builds it through the
 * five-argument constructor when reading, and through the getters when writing.
 */
package com.calnevia.tools.player.database;

import androidx.annotation.Keep;

/**
 * How far a video was played, so playback can resume there.
 */
@Keep
public class PlayInfo {
    /**
     * Boxed so that null means the record has no row yet; PlayInfoDao.hasKey tests for null, and
     * updateKeyAfterInsert fills in the row id after an insert.
     */
    private Long id;
    /**
     * Must be set before the record is stored, because the DAO binds it with bindString into a NOT
     * NULL column.
     */
    private String url;
    private long position;
    private long duration;
    private long time;

    public PlayInfo() {
    }

    public PlayInfo(Long id, String url, long position, long duration, long time) {
        this.id = id;
        this.url = url;
        this.position = position;
        this.duration = duration;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
