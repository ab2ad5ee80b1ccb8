package com.calnevia.commontools.glidemodel.videocoverloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.signature.ObjectKey;
import com.common.tools.media.video.VideoCover;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * Glide model loader that loads a {@link Bitmap} cover for a {@link VideoCover}.
 */
@Keep
public class VideoCoverLoader implements ModelLoader<VideoCover, Bitmap> {

    /**
     * A {@link ModelCache} so that equal models share one cached instance.
     */
    private final ModelCache<VideoCover, VideoCover> modelCache = new ModelCache<>(16);

    @Override
    public LoadData<Bitmap> buildLoadData(VideoCover model, int width, int height, Options options) {
        // Width and height are fixed at 0, so one cache entry serves a model at any requested
        // size. The cache holds up to 16 entries.
        VideoCover currentOma = modelCache.get(model, 0, 0);
        if (currentOma == null) {
            // No cached instance for this model yet, so add it.
            modelCache.put(model, 0, 0, model);
            currentOma = model;
        }
        // The cache key relies on VideoCover's equals and hashCode.
        return new LoadData<>(new ObjectKey(currentOma), new VideoCoverFetcher(currentOma));
    }

    @Override
    public boolean handles(VideoCover model) {
        // Every VideoCover is accepted. Paths that cannot be read fail later in the fetcher.
        return true;
    }
}
