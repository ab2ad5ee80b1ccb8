/*
 * Wraps one video entry with highQuality, preferred and visible flags, all false until callers set
 * them.
 */
package app.video.format;

import browser.media.VideoData;

public class SelectableFormat {
    public boolean highQuality = false;
    public  boolean preferred = false;
    public  VideoData.VideoEntry source;
    public  boolean visible = false;

    public SelectableFormat(VideoData.VideoEntry source) {
        this.source = source;
    }
}
