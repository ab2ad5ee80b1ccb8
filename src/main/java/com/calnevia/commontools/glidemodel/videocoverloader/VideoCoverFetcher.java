/*
 * Uses MediaMetadataRetriever to decode one frame of the video at VideoCover.path. Each loadData
 * call creates its own retriever and reports a single success or failure to the callback. The
 * retriever is released on every path, and errors from release itself are swallowed. No state
 * outlives the call, so cleanup and cancel do nothing.
 */
package com.calnevia.commontools.glidemodel.videocoverloader;

import com.bumptech.glide.load.data.DataFetcher;
import com.common.tools.media.video.VideoCover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.Keep;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.util.HashMap;

/**
 * Glide data fetcher that loads a frame of a video as its cover bitmap.
 */
@Keep
public class VideoCoverFetcher implements DataFetcher<Bitmap> {
    private final VideoCover videoCover;

    public VideoCoverFetcher(VideoCover videoCover) {
        this.videoCover = videoCover;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
        Bitmap bitmap = null;
        MediaMetadataRetriever videoRetriever = null;
        try {
            videoRetriever = new MediaMetadataRetriever();
            // The empty map supplies no request headers.
            videoRetriever.setDataSource(videoCover.path, new HashMap<>());
            // With no time given the retriever chooses a representative frame itself; it can
            // return null, which is reported as a failure below.
            bitmap = videoRetriever.getFrameAtTime();
        } catch (Exception e) {
            callback.onLoadFailed(new Exception("load video cover failed"));
            // The retriever is null only if its constructor threw, leaving nothing to release.
            if (videoRetriever != null) {
                try {
                    videoRetriever.release();
                } catch (Exception e2) {
                }
            }
            return;
        } catch (Throwable t) {
            callback.onLoadFailed(new Exception("load video cover failed"));
            if (videoRetriever != null) {
                try {
                    videoRetriever.release();
                } catch (Exception e2) {
                }
            }
            throw t;
        }
        if (bitmap != null) {
            callback.onDataReady(bitmap);
        } else {
            callback.onLoadFailed(new Exception("load video cover failed"));
        }
        // On the normal path release runs after the callback; a failure here is ignored because
        // the result has already been reported.
        try {
            videoRetriever.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void cleanup() {
        // Nothing to clean up.
    }

    @Override
    public void cancel() {
        // Cannot cancel.
    }

    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
