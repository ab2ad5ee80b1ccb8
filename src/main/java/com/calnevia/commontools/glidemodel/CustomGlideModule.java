/*
 * Registers two custom Glide model types: an ApkIcon request is turned into a Drawable and a
 * VideoCover request into a Bitmap, each by its own loader factory. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.calnevia.commontools.glidemodel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.common.tools.media.video.VideoCover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.bumptech.glide.Registry;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIcon;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIconLoaderFactory;
import com.calnevia.commontools.glidemodel.videocoverloader.VideoCoverLoaderFactory;

@Keep
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide's default options are left unchanged.
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Pairs each custom model type with a result type and the factory that builds its loader.
        registry.append(ApkIcon.class, Drawable.class, new ApkIconLoaderFactory(context));
        // append puts each loader after any loaders already registered for the same model and
        // result types.
        registry.append(VideoCover.class, Bitmap.class, new VideoCoverLoaderFactory());
    }
}
