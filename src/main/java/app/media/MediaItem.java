/*
 * Carries one detected media resource toward download: the page, source and media URLs, MIME type
 * and extension, plus title, duration, thumbnail and content values filled in later through
 * setters. isAudio classifies the item from its MIME type or extension.
 */
package app.media;

import app.util.MediaTypes;

public class MediaItem {
    public String   pageUrl;
    public String   url;
    public int      type;
    public String   mimeType;
    public String   extension;
    public String   title;
    public long     duration = 0;
    public String   imageUrl;
    /**
     * Shared slot: getReferer and getFileName both read it, and setFileName overwrites it, so once
     * a file name is set the referer is no longer available.
     */
    public String   sourceUrl;
    public long     contentLength;
    public String   contentDisposition;
    public String   contentType;

    /**
     * Parameter order differs from field order: the second argument is the source URL and the
     * fourth is the media URL, so swapping them silently misroutes both.
     */
    public MediaItem(String pageUrl, String sourceUrl, int type, String url, String mimeType, String extension) {
        this.pageUrl = pageUrl;
        this.sourceUrl = sourceUrl;
        this.type = type;
        this.url = url;
        this.mimeType = mimeType;
        this.extension = extension;
    }

    /**
     * True when the MIME type starts with "audio/" (ignoring case) or the extension exactly
     * equals an entry of MediaTypes.AUDIO_EXTENSIONS; null fields fall through to false.
     */
    public boolean isAudio() {
        String mimeType = this.mimeType;
        // regionMatches with ignoreCase compares the first six characters, so "Audio/MPEG"
        // matches, while the shorter "audio" alone does not.
        if (mimeType != null && mimeType.regionMatches(true, 0, "audio/", 0, 6)) {
            return true;
        }
        if (this.extension != null) {
            int i = 0;
            while (true) {
                String[] audioExtensions = MediaTypes.AUDIO_EXTENSIONS;
                if (i >= audioExtensions.length) {
                    break;
                } else if (audioExtensions[i].equals(this.extension)) {
                    return true;
                } else {
                    i++;
                }
            }
        }
        return false;
    }

    public String getTitle() {
        return this.title;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getUrl() {
        return this.url;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    /**
     * Returns sourceUrl, so before setFileName is called this yields the page passed to the
     * constructor, not a file name.
     */
    public String getFileName() {
        return this.sourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The page the item was found on: the constructor's second argument, until setFileName
     * stores the download name in the same slot.
     */
    public String getReferer() {
        return this.sourceUrl;
    }

    public void setFileName(String fileName) {
        this.sourceUrl = fileName;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
