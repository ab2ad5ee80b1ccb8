/*
 * Holds one video entry whose playable variants are QualityInfo items, with getters and setters
 * for every field. Equality and hashing go by web_url, isValid reports whether any variants exist,
 * and sortVideos reorders the stored list in place so the highest quality comes first.
 */
package com.vs.browser.core.impl.js.hook;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
public class VideoData {
    private String group_id;
    private String name;
    private String thumbnail_url;
    private String video_duration;
    private List<QualityInfo> video_url_list;
    private String web_url;

    /**
     * Two entries are equal when they share the same web_url.
     */
    @Override
    public boolean equals(Object obj) {
        // 检查参数是否为VideoData类型
        if (!(obj instanceof VideoData)) return false;
        VideoData other = (VideoData) obj;

        // If either web_url is null, the check falls back to identity, so two entries without a
        // web_url are equal only when they are the same object.
        if (web_url != null && other.web_url != null)
            return web_url.equals(other.web_url);
        else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // This mirrors equals: entries with the same non-null web_url get the same hash, and the
        // rest fall back to the identity hash.
        return web_url != null ? web_url.hashCode() : super.hashCode();
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public List<QualityInfo> getVideo_url_list() {
        return video_url_list;
    }

    public String getWeb_url() {
        return web_url;
    }

    /**
     * A null list and an empty list both count as invalid.
     */
    public boolean isValid() {
        return video_url_list != null && !video_url_list.isEmpty();
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_url_list(List<QualityInfo> video_url_list) {
        this.video_url_list = video_url_list;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void sortVideos() {
        if (video_url_list != null) {
            // The list reference given to the setter is sorted in place, so the caller sees the
            // new order. Collections.sort is stable, so items that compare as equal keep their
            // original order.
            Collections.sort(video_url_list);
        }
    }

    @androidx.annotation.Keep
    public static class QualityInfo implements Comparable<QualityInfo> {
        private String format;
        private String m3u8_url;
        private boolean no_watermark;
        private String quality;
        private String size;
        private String video_url;

        // Orders by the numeric part of the quality label (last character dropped), highest first.
        @Override
        public int compareTo(QualityInfo videoQuality) {
            // A missing label on either side makes the pair compare as equal.
            if (quality == null || videoQuality.quality == null) {
                return 0;
            }
            try {
                // The last character is dropped, so "1080p" becomes "1080".
                String ownValue = quality.substring(0, quality.length() - 1);
                String otherValue = videoQuality.quality.substring(0, videoQuality.quality.length() - 1);
                int ownQuality = Integer.parseInt(ownValue);
                // Other minus own gives descending order. For this "1080p" and other "720p", the
                // result is 720 - 1080 = -320, so this item sorts first.
                return Integer.parseInt(otherValue) - ownQuality;
            } catch (Exception e) {
                // A label that does not parse, such as "hd", makes the pair compare as equal.
                return 0;
            }
        }

        public String getFormat() {
            return format;
        }

        public String getM3u8_url() {
            return m3u8_url;
        }

        public String getQuality() {
            return quality;
        }

        public String getSize() {
            return size;
        }

        public String getVideo_url() {
            return video_url;
        }

        public boolean isNo_watermark() {
            return no_watermark;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setM3u8_url(String m3u8_url) {
            this.m3u8_url = m3u8_url;
        }

        public void setNo_watermark(boolean no_watermark) {
            this.no_watermark = no_watermark;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
