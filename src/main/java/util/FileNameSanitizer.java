package util;

import android.text.TextUtils;

import java.io.File;

import app.util.FileUtils;

/**
 * File name cleaning and folder checks for the download path and the bookmark export.
 */
public class FileNameSanitizer {

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean ensureDirectory(String path) {
        return FileUtils.ensureDirectory(path);
    }

    /**
     * True for an existing (or creatable) folder the app can write to.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return FileUtils.ensureDirectory(path) && dir.canWrite();
    }

    /**
     * True for a typed folder path whose names hold no forbidden characters and that can be
     * used as a folder.
     */
    public static boolean isValidName(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return false;
        }
        for (String part : path.split("/")) {
            if (!part.equals(FileUtils.sanitizeFileName(part))) {
                return false;
            }
        }
        return isValidPath(path);
    }
}
