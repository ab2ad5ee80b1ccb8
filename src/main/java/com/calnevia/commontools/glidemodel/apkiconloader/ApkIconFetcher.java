/*
 * Reads the launcher icon out of an APK file that need not be installed, given its path in
 * ApkIcon.filePath, and hands it to Glide. loadData parses the archive through PackageManager,
 * loads the icon synchronously and reports exactly one result to the callback. That result is the
 * Drawable, or a failure when the archive can't be parsed, has no icon, or decoding runs out of
 * memory. Nothing is kept between calls, so cleanup and cancel have no work to do.
 */
package com.calnevia.commontools.glidemodel.apkiconloader;

import com.bumptech.glide.load.data.DataFetcher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

@Keep
public class ApkIconFetcher implements DataFetcher<Drawable> {
    private PackageManager packageManager;
    private final ApkIcon apkIcon;

    public ApkIconFetcher(PackageManager packageManager, ApkIcon apkIcon) {
        this.packageManager = packageManager;
        this.apkIcon = apkIcon;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
        Drawable icon = null;
        try {
            // Returns null for a file that is not a readable APK, which falls through to the
            // failure at the end.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkIcon.filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Point the info at the archive so its icon can be loaded
                appInfo.sourceDir = apkIcon.filePath;
                appInfo.publicSourceDir = apkIcon.filePath;
                try {
                    // Running out of memory while decoding a large icon is treated as a missing
                    // icon, so it ends in the failure callback.
                    icon = appInfo.loadIcon(packageManager);
                } catch (OutOfMemoryError e1) {
                    icon = null;
                }
            }
        } catch (Exception e) {
            callback.onLoadFailed(new Exception("load apk icon failed"));
            return;
        } catch (Throwable t) {
            callback.onLoadFailed(new Exception("load apk icon failed"));
            throw t;
        }
        if (icon != null) {
            callback.onDataReady(icon);
            return;
        }
        callback.onLoadFailed(new Exception("load apk icon failed"));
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
    public Class<Drawable> getDataClass() {
        return Drawable.class;
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL because the icon comes from a file on the device.
        return DataSource.LOCAL;
    }
}
