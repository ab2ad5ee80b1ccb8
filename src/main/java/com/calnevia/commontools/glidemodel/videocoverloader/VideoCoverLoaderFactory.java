/*
 * Connects VideoCover models to Bitmap covers for Glide. build returns a new VideoCoverLoader,
 * which needs no other loaders, so multiFactory goes unused and teardown has nothing to release.
 */
package com.calnevia.commontools.glidemodel.videocoverloader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.common.tools.media.video.VideoCover;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * Creates {@link VideoCoverLoader}s that load {@link Bitmap}s from {@link VideoCover}s.
 */
@Keep
public class VideoCoverLoaderFactory implements ModelLoaderFactory<VideoCover, Bitmap> {

    @Override
    public void teardown() {
        // Do nothing.
    }

    @Override
    public ModelLoader<VideoCover, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new VideoCoverLoader();
    }
}
