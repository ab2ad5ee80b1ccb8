package barcode;

/**
 * Zoom options accepted by {@link BarcodeScannerOptions}.
 */
public abstract class ZoomOptions {

  /**
   * Abstract, so only subclasses can be created through this constructor.
   */
  public ZoomOptions() {
  }
}
