/*
 * Scan engine behind BarcodeScanner. Its isLoaded result becomes the scanner's thick-model flag,
 * and release runs on close.
 */
package app.barcode;

import com.google.mlkit.common.MlKitException;

import java.util.List;

import app.vision.image.InputImage;

public interface BarcodeBackend {
    List scan(final InputImage inputImage) throws MlKitException;

    boolean isLoaded() throws MlKitException;

    void release();
}
