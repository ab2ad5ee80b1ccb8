/*
 * Classifies media links by extension, MIME type and host. getExtension cuts the fragment and
 * query from a valid URL, takes the last path segment, and returns the text after its last dot. It
 * does so only when the whole segment matches the character-class regex from getAudioNameRegex.
 * isMedia compares an extension or MIME type against the fixed arrays.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class MediaTypes {

    public static final String[] MEDIA_EXTENSIONS = {"mp4", "avi", "mkv", "m3u8", "3gp", "rmvb", "flv", "webm", "mov", "mp3", "ape", "wav", "aac", "ogg"};
    public static final String[] VIDEO_MIME_TYPES = {"video/mp4", "video/3gp", "video/3gpp", "video/mpg", "video/mpeg", "video/x-matroska", "video/webm"};

    public static final String[] AUDIO_EXTENSIONS = {"mp3", "ape", "wav", "aac", "ogg"};

public static String getExtension(String url) {
        int queryIndex;
        int flagIndex;
        int lastDotIndex;
        String filename;
        String extension = "";
        if (UrlUtils.isValidUrl(url)) {
            int flagQueryIndex = url.lastIndexOf("#");
            // Only a positive index triggers the cut, so a '#' at index 0 is kept; the same holds
            // for '?' below.
            if (flagQueryIndex > 0) {
                url = url.substring(0, flagQueryIndex);
            }
            queryIndex = url.lastIndexOf("?");
            if (queryIndex > 0) url = url.substring(0, queryIndex);
            flagIndex = url.lastIndexOf("/");
            // A trailing slash is removed first, so "a.com/clip.mp4/" still yields the segment
            // "clip.mp4".
            if (flagIndex == url.length() - 1) {
                url = url.substring(0, url.length() - 1);
                flagIndex = url.lastIndexOf("/");
            }
            if (flagIndex >= 0) {
                filename = url.substring(flagIndex + 1);
            } else {
                filename = url;
            }
            // Any character outside the regex class gives "". For example, "my clip.mp4" fails on
            // the space, while "clip.v2.mp4" yields "mp4".
            if (!filename.isEmpty() && Pattern.matches(getAudioNameRegex(url), filename) && (lastDotIndex = filename.lastIndexOf(".")) >= 0) {
                extension = filename.substring(lastDotIndex + 1);
            }
        }
        return extension;
    }

    public static boolean isYoutubeUrl(String url) {
        return url != null && url.contains("youtube.com");
    }

    /**
     * Links containing imdb.com additionally allow '@' in the file name.
     */
    public static String getAudioNameRegex(String url) { return url.contains("imdb.com") ? "[a-zA-Z_0-9\\.\\-\\(\\)\\%\\@]+" : "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+";
    }

public static boolean isM3u8(String extension) {
        // Case-insensitive, unlike isMedia, which compares with exact equals.
        return "m3u8".equalsIgnoreCase(extension) || "m3u".equalsIgnoreCase(extension);
    }

    public  static boolean isYoutubeLink(String link) {
        return link != null && link.contains("youtube.com");
    }

    /**
     * Extensions are checked before MIME types. Both tests are exact and case-sensitive, so "MP4"
     * or "video/MP4" return false.
     */
    public static boolean isMedia(String mimeType, String extension) {
        if (extension != null) {
            for (String ext : MEDIA_EXTENSIONS) {
                if (ext.equals(extension)) {
                    return true;
                }
            }
        }
        if (mimeType != null) {
            for (String type : VIDEO_MIME_TYPES) {
                if (type.equals(mimeType)) {
                    return true;
                }
            }
        }
        return false;

    }
}
