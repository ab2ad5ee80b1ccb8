package com.common.tools.media.video;

/**
 * Glide model for the first frame of a video file or URL; equal paths share one cache entry.
 */
public class VideoCover {

    public final String path;

    public VideoCover(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoCover && path != null && path.equals(((VideoCover) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
