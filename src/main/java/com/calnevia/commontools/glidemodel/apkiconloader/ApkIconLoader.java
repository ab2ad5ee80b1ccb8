/*
 * Loads icons for ApkIcon models through Glide. buildLoadData first swaps the incoming model for
 * an equal one already held in a 16-entry ModelCache. It then pairs an ObjectKey of that model
 * with an ApkIconFetcher, which is built with the shared PackageManager. The nested
 * ApkIconSignature is a separate Key that feeds a file's modification time and absolute path into
 * Glide's disk-cache digest.
 */
package com.calnevia.commontools.glidemodel.apkiconloader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.io.File;
import java.security.MessageDigest;

/**
 * ApkIcon泛型实体的图片获取器
 */

@Keep
public class ApkIconLoader implements ModelLoader<ApkIcon, Drawable> {
    public final ModelCache<ApkIcon, ApkIcon> modelCache;
    public PackageManager packageManager;

    public ApkIconLoader(PackageManager packageManager) {
        this.packageManager = packageManager;
        // Holds up to 16 models, and each model takes one entry whatever size is requested.
        this.modelCache = new ModelCache<ApkIcon, ApkIcon>(16L);
    }

    /**
     * 从模型缓存中取出相同的模型，没有则放入缓存
     */
    private ApkIcon getCacheData(ApkIcon url, int width, int height, Options options) {
        // Width and height are fixed at 0, so a 100x100 request and a 48x48 request resolve to the
        // same cached instance. The width, height and options passed in go unused.
        ApkIcon cacheModel = modelCache.get(url, 0, 0);
        if (cacheModel == null) {
            modelCache.put(url, 0, 0, url);
        } else {
            url = cacheModel;
        }
        return url;
    }

    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(ApkIcon url,
                                                        int width, int height, Options options) {
        url = getCacheData(url, width, height, options);
        return new ModelLoader.LoadData<Drawable>(new ObjectKey(url), new ApkIconFetcher(
                packageManager, url));
    }

    @Override
    public boolean handles(ApkIcon url) {
        // Every ApkIcon is accepted, with no check on its content.
        return true;
    }

    /**
     * ApkIcon签名
     */
    @Keep
    public static class ApkIconSignature implements Key {

        public StringBuilder stringBuilder;
        public final File file;

        public ApkIconSignature(String filePath) {
            this.file = new File(filePath);
            this.stringBuilder = new StringBuilder();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                long lastModify = this.file.lastModified();
                // The builder is reused across calls, so it is cleared first. For example, a
                // lastModified of 0 (a missing file) and the path /a.apk give "0/a.apk".
                this.stringBuilder.setLength(0);
                this.stringBuilder.append(lastModify).append(this.file.getAbsolutePath());
                byte[] data = this.stringBuilder.toString().getBytes();
                messageDigest.update(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
