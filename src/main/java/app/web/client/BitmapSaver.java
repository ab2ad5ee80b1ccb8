/*
 * Encodes a bitmap as PNG and stores the bytes in BlobStore under a file name. As a Runnable, it
 * can be posted to a worker thread.
 */
package app.web.client;

import app.browser.core.webview.storage.BlobStore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

public class BitmapSaver implements Runnable {
    public Context context;
    public String fileName;
    public Bitmap bitmap;

    public BitmapSaver(Context context, String fileName, Bitmap bitmap) {
        this.context = context;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            // A null bitmap makes the run a no-op, and nothing is stored.
            if (bitmap != null) {
                // Encode the bitmap as PNG and hand the bytes to the store under the given name.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                Bitmap b = bd.getBitmap();
                // PNG is lossless, so Android ignores the quality value 80 here.
                b.compress(Bitmap.CompressFormat.PNG, 80, baos);
                byte[] photoBytes = baos.toByteArray();
                BlobStore.getInstance().putBytes(fileName, photoBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
