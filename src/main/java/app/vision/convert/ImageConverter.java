/*
 * Decodes the JPEG bytes in a camera image's first plane and returns a rotated copy when the
 * rotation is non-zero, through one shared instance.
 */
package app.vision.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Turns a JPEG camera frame into an upright bitmap.
 */
public class ImageConverter {

    private static final ImageConverter INSTANCE = new ImageConverter();

    public static ImageConverter getInstance() {
        return INSTANCE;
    }

    public Bitmap jpegToBitmap(Image image, int rotation) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // Rewinding reads from the start even if the buffer was read before; all remaining bytes
        // then become the array to decode.
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (rotation == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
