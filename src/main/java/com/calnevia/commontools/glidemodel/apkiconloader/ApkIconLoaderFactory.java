/*
 * Builds ApkIconLoader instances for Glide from a stored Context, giving each new loader that
 * Context's PackageManager.
 */
package com.calnevia.commontools.glidemodel.apkiconloader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

/**
 * ApkIcon图片获取器工厂
 * <p>
 * 用于通过此工厂创建真正的ApkIcon获取器
 */
@Keep
public class ApkIconLoaderFactory implements ModelLoaderFactory<ApkIcon, Drawable> {
    public Context context;

    public ApkIconLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader<ApkIcon, Drawable> build(MultiModelLoaderFactory multiFactory) {
        // Each call returns a fresh loader, so models cached by one loader are not seen by
        // another.
        return new ApkIconLoader(this.context.getPackageManager());
    }

    @Override
    public void teardown() {

    }
}
