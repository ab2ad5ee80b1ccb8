/*
 * Holds the video variants detected on one page, plus page-level metadata: name, thumbnail,
 * duration, page URL and group id. The list holds VideoEntry objects, one per downloadable
 * variant. sortVideos orders the list through VideoEntry's Comparable implementation, which puts
 * the highest numeric quality first. The fields are public as well as reachable through getters
 * and setters, and nothing validates them.
 */
package browser.media;

import java.util.Collections;
import java.util.List;

public class VideoData {

    public String groupId;
    public String name;
    public String thumbnailUrl;

    public boolean loaded;
    public String duration;
    public String webUrl;
    public List videoList;
    public String title;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public List getVideoList() {
        return videoList;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A null list and an empty list both mean there are no videos.
     */
    public boolean hasVideos() {
        return videoList != null && !videoList.isEmpty();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setVideoList(List videoList) {
        this.videoList = videoList;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setName(String name) {
        this.name = name;
    }



    /**
     * Sorts the list in place. Collections.sort is stable, so entries whose qualities compare
     * equal keep their parsed order. Any exception thrown while sorting, such as a
     * ClassCastException from an element that is not a VideoEntry, is swallowed.
     */
    public void sortVideos(){
        if (videoList != null) {
            try {
                Collections.sort(videoList);
            } catch (Exception e) {
            }
        }
    }

    /**
     * One downloadable variant: its direct URL, an optional m3u8 playlist URL, size, quality label
     * and format, all kept as the strings received.
     */
    public static class VideoEntry implements Comparable {
        public String url;
        public String size;
        public String title;
        public String quality;
        public String format;
        public String m3u8Url;

        public String getSize() {
            return size;
        }

        // Higher numeric quality (e.g. "720p") sorts first; unparsable values compare equal
        public int compareQuality(VideoEntry videoEntry) {
            // Drops the last character of each label and parses the rest. For "720p" against
            // "1080p", q1=720 and q2=1080, so the method returns 360 and this entry sorts after
            // the 1080p one. A null quality on either side returns 0. So does an empty label,
            // where substring(0, -1) throws, or a label like "HD" whose prefix is not an integer.
            if (quality!=null && videoEntry.quality!=null){
                int q1,q2;
                try {
                    String s1 = quality.substring(0, quality.length() - 1);
                    String s2 = videoEntry.quality.substring(0, videoEntry.quality.length() - 1);
                    q1 = Integer.parseInt(s1);
                    q2 = Integer.parseInt(s2);
                }catch (Exception e){
                    return 0;
                }
                return q2 - q1;
            }
            return 0;
        }

        public String getFormat() {
            return format;
        }

        public String getM3u8Url() {
            return m3u8Url;
        }

        public String getQuality() {
            return quality;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setM3u8Url(String m3u8Url) {
            this.m3u8Url = m3u8Url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int compareTo(Object o) {
            // Casts the argument, so comparing against anything other than a VideoEntry throws
            // ClassCastException.
            return compareQuality((VideoEntry)o);
        }
    }
}
