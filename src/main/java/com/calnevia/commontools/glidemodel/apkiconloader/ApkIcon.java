package com.calnevia.commontools.glidemodel.apkiconloader;

/**
 * Glide model for the icon inside an APK file; equal paths share one cache entry.
 */
public class ApkIcon {

    public final String filePath;

    public ApkIcon(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApkIcon && filePath != null && filePath.equals(((ApkIcon) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
