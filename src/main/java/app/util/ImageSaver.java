package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap to a PNG file.
 */
public class ImageSaver {

    /**
     * Creates the parent folder when needed; returns false when the bitmap is missing or the file
     * cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
