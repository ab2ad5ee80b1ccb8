package barcode;

/**
 * Zoom suggestion options accepted by {@link BarcodeScannerOptions}.
 */
public abstract class ZoomSuggestionOptions {

  /**
   * Abstract, so only subclasses can be created through this constructor.
   */
  public ZoomSuggestionOptions() {
  }
}
