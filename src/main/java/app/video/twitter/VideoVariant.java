/*
 * Holds one video variant parsed from tweet JSON and orders variants by bitrate. setBitrate also
 * derives a resolution label from fixed bitrate thresholds, so quality always follows the last
 * bitrate set.
 */
package app.video.twitter;

public class VideoVariant implements Comparable {
    public int bitrate;
    public String contentType;
    public String quality;
    public String url;

    // Maps a bitrate in bits per second to a resolution label.
    public static String qualityForBitrate(int bitrate) {
        // Each bound is inclusive. For example, 832000 gives "360P", 832001 gives "480P", and
        // anything above 2176000 gives "720P".
        if (bitrate <= 256000) {
            return "240P";
        }
        if (bitrate <= 632000) {
            return "320P";
        }
        if (bitrate <= 832000) {
            return "360P";
        }
        if (bitrate <= 950000) {
            return "480P";
        }
        if (bitrate <= 2176000) {
            return "540P";
        }
        return "720P";
    }

    public int compareBitrate(VideoVariant other) {
        if (other != null) {
            // A negative result means this variant has the lower bitrate. A null argument counts
            // as equal.
            return this.bitrate - other.bitrate;
        }
        return 0;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when compared with anything but a VideoVariant.
        return compareBitrate((VideoVariant) another);
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getQuality() {
        return this.quality;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        this.quality = qualityForBitrate(bitrate);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
