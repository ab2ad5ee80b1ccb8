/*
 * Describes one downloadable variant of a video as strings (container, title, type code, URL,
 * thumbnail, duration, size, resolution) and orders variants from best to worst quality. compareTo
 * delegates to compareByQuality. Sorting a list of variants therefore puts the highest resolution
 * first. It falls back to the numeric type when resolutions are missing or cannot be parsed.
 */
package app.media;

public class MediaVariant implements Comparable {
    public String container;
    public String title;
    public String type;
    public String url;
    public String imageUrl;
    public String duration;
    public String size;
    public String resolution;

    @Override
    public final String toString() {
        // Omits container and resolution.
        StringBuilder sb = new StringBuilder();
        sb.append("title :");
        sb.append(this.title);
        sb.append(", type: ");
        sb.append(this.type);
        sb.append(", url: ");
        sb.append(this.url);
        sb.append(", imageUrl: ");
        sb.append(this.imageUrl);
        sb.append(", duration: ");
        sb.append(this.duration);
        sb.append(", size: ");
        sb.append(this.size);
        return sb.toString();
    }

    public MediaVariant() {
    }

    public MediaVariant(MediaVariant mediaVariant) {
        // Field-by-field copy; both objects then refer to the same String instances, which cannot
        // change.
        this.container = mediaVariant.container;
        this.title = mediaVariant.title;
        this.type = mediaVariant.type;
        this.url = mediaVariant.url;
        this.imageUrl = mediaVariant.imageUrl;
        this.duration = mediaVariant.duration;
        this.size = mediaVariant.size;
        this.resolution = mediaVariant.resolution;
    }

    // Higher resolution (last character dropped) first, then higher type number
    public int compareByQuality(MediaVariant mediaVariant) {
        String ownResolution = this.resolution;
        if (ownResolution != null && mediaVariant.resolution != null) {
            try {
                // Drops the unit character, so "1080p" becomes "1080". With "720p" on this side
                // and "1080p" on the other, the result is 1080 - 720 = 360, a positive value that
                // places this variant after the other.
                String ownNumber = ownResolution.substring(0, ownResolution.length() - 1);
                String otherResolution = mediaVariant.resolution;
                String otherNumber = otherResolution.substring(0, otherResolution.length() - 1);
                return Integer.parseInt(otherNumber) - Integer.parseInt(ownNumber);
            } catch (Exception ignored) {
            }
        }
        // Reached when either resolution is null or cannot be parsed, including an empty string,
        // where substring(0, -1) throws.
        String ownType = this.type;
        if (ownType == null || mediaVariant.type == null) {
            // If either type is missing, the two variants compare as equal.
            return 0;
        }
        try {
            // Same descending rule: an other type of "22" against an own type of "18" gives 4, so
            // the higher type sorts first. Non-numeric types compare as equal.
            return Integer.parseInt(mediaVariant.type) - Integer.parseInt(ownType);
        } catch (Exception ignored) {
            return 0;
        }
    }

    public String getDuration() {
        return this.duration;
    }

    public String getContainer() {
        return this.container;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean hasHttpUrl() {
        String url = this.url;
        // Prefix check only, so both http and https URLs pass.
        return url != null && url.startsWith("http");
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for any object that is not a MediaVariant.
        return compareByQuality((app.media.MediaVariant) other);
    }
}
