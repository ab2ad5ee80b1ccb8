package app.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File name and path helpers used by the download and offline-page code.
 */
public class FileUtils {

    /**
     * Characters that no file name may hold on Android's file systems.
     */
    public static final String ILLEGAL_CHARS = "[\\\\/:*?\"<>|\\x00-\\x1f]";

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return ensureDirectory(path);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * The extension after the last dot of the name, without the dot; "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The name without its extension (and without any folder part).
     */
    public static String getBaseName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return removeExtension(new File(fileName).getName());
    }

    public static String removeExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Replaces every character a file name may not hold with '_'.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        return fileName.replaceAll(ILLEGAL_CHARS, "_").trim();
    }
}
