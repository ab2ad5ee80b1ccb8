package barcode;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import connection.Preconditions;

import scanner.BarcodeScannerImpl;

/**
 * Entry point for creating barcode scanners.
 */

public abstract class BarcodeScanning {

  /**
   * Returns the default barcode detector.
   *
   */
  public static BarcodeScanner getClient() {
    // Uses the process-wide ML Kit context, and no options are checked on this path.
    return MlKitContext.getInstance().get(BarcodeScannerImpl.class).createDefault();
  }

  /**
   * Returns a barcode detector for the provided options {@code options}.
   *
   * @param options A {@link BarcodeScannerOptions} instance that encodes which barcode formats are
   *                being detected.
   */
  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    // Null options fail here with this message, before any component lookup runs.
    Preconditions.checkNotNullWithMessage(options,
            "You must provide a valid BarcodeScannerOptions.");
    return MlKitContext.getInstance().get(BarcodeScannerImpl.class).create(options);
  }
}
