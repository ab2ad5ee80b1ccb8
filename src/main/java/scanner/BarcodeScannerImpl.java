/*
 * Builds barcode scanners backed by zxing. process runs decode on the calling thread and completes
 * its task either with the list of codes or with any exception decode throws. decode turns the
 * input into a luminance source, taken from the bitmap (rotated upright) when there is one, or
 * else from the media image's Y plane. It then asks the MultiFormatReader for one code, so the
 * list holds zero or one entry.
 */
package scanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.vision.image.InputImage;
import barcode.BarcodeScanner;
import barcode.BarcodeScannerOptions;

/**
 * Makes the barcode scanners that BarcodeScanning hands out. Each scanner decodes the image with
 * zxing on the calling thread and completes its task with the codes found (an empty list when
 * there are none).
 */
public class BarcodeScannerImpl {

    public BarcodeScanner createDefault() {
        return new ZxingScanner();
    }

    public BarcodeScanner create(BarcodeScannerOptions options) {
        // Every scanner it returns is a ZxingScanner.
        return new ZxingScanner();
    }

    public static final class ZxingScanner implements BarcodeScanner {

        /**
         * Each scanner has its own reader, which keeps state between decodes; decode resets it
         * after each image.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        @Override
        public Task process(InputImage image) {
            TaskCompletionSource source = new TaskCompletionSource();
            try {
                // A NotFoundException is caught inside decode and gives an empty list. Any other
                // failure reaches the catch below and fails the task.
                source.setResult(decode(image));
            } catch (Exception e) {
                source.setException(e);
            }
            return source.getTask();
        }

        public final List<barcodes.ScannedBarcode> decode(InputImage image) {
            List<barcodes.ScannedBarcode> found = new ArrayList<>();
            LuminanceSource luminance = image.getBitmap() != null ? fromBitmap(image.getBitmap(), image.getRotationDegrees()) : fromMediaImage(image.getMediaImage());
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(luminance)));
                found.add(new barcodes.ScannedBarcode(result.getText(), result.getBarcodeFormat().name()));
            } catch (NotFoundException e) {
                // No code in this image.
            } finally {
                // Runs after both success and failure, so the next image starts from a clean
                // reader.
                reader.reset();
            }
            return found;
        }

        private static LuminanceSource fromBitmap(Bitmap bitmap, int rotation) {
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // The bitmap is rotated before decoding, so the code is read in the upright frame.
                // For example, a 640×480 bitmap with rotation 90 becomes 480×640.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }

        // The Y plane of a YUV_420_888 frame is its grey picture.
        private static LuminanceSource fromMediaImage(Image image) {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int width = image.getWidth();
            int height = image.getHeight();
            int stride = plane.getRowStride();
            // Rows are copied at full stride, so padding bytes come along. For example, width 640,
            // stride 704 and height 480 gives a 337,920-byte array.
            byte[] data = new byte[stride * height];
            buffer.rewind();
            // The copy is limited to the bytes left in the buffer; any bytes not filled stay zero.
            buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
            // The source uses the stride as its data width and crops to the real width and height
            // from the top-left corner.
            return new PlanarYUVLuminanceSource(data, stride, height, 0, 0, width, height, false);
        }

        @Override
        public void close() {
        }
    }
}
