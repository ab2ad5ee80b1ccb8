/*
 * Compresses a bitmap to PNG and stores the bytes as the favicon for the given key in the browser
 * database. A null bitmap leads to no work.
 */
package app.browser.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.calnevia.browser.core.db.BrowserDatabase;

import java.io.ByteArrayOutputStream;

import app.util.IoUtils;

public class ThumbnailSaveTask implements Runnable {

    public final String key;
    public final Context context;
    public final Bitmap bitmap;

    public ThumbnailSaveTask(Context context, String key, Bitmap bitmap) {
        this.context = context;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ByteArrayOutputStream outputStream = null;
        try {
            if (bitmap != null) {
                outputStream = new ByteArrayOutputStream();
                Bitmap thumbnail = new BitmapDrawable(context.getResources(), bitmap).getBitmap();
                // PNG is lossless, so the quality argument of 80 has no effect on the output.
                thumbnail.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                BrowserDatabase.getInstance().setFavicon(key, outputStream.toByteArray());
                // On success the stream is closed here. The catch block below closes it only when
                // an exception occurs.
                outputStream.close();
            }
        } catch (Exception e) {
            // Any failure is discarded once the stream has been closed.
            IoUtils.close(outputStream);
        }
    }
}
