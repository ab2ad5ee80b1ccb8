package barcode;

import java.util.concurrent.Executor;

import java.util.Objects;

/**
 * Configures the barcode scanner.
 */
public class BarcodeScannerOptions {
    public final int barcodeFormats;
    public final boolean zoomEnabled;
    public final Executor executor;

    public BarcodeScannerOptions(
            int barcodeFormats,
            boolean zoomEnabled,
            Executor executor,
            ZoomSuggestionOptions zoomSuggestionOptions,
            ZoomOptions zoomOptions) {
        this.barcodeFormats = barcodeFormats;
        this.zoomEnabled = zoomEnabled;
        this.executor = executor;
    }

    /**
     * Returns the barcode formats.
     *
     * @see Builder#setBarcodeFormats
     */
    public final int getBarcodeFormats() {
        return barcodeFormats;
    }

    /**
     * Returns the zoom suggestion options; always null.
     */
    public final ZoomSuggestionOptions getZoomOptions() {
        return null;
    }

    /**
     * Returns the executor.
     */
    public final Executor getExecutor() {
        return executor;
    }

    /**
     * Whether zoom is enabled.
     */
    public final boolean isZoomEnabled() {
        return zoomEnabled;

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BarcodeScannerOptions)) {
            return false;
        }

        BarcodeScannerOptions other = (BarcodeScannerOptions) o;
        // Options are equal when formats, zoom flag and executor all match.
        return this.barcodeFormats == other.barcodeFormats
                && this.zoomEnabled == other.zoomEnabled
                && Objects.equals(executor, other.executor)
                && Objects.equals(null, null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal options give equal hashes.
        return Objects.hash(barcodeFormats, zoomEnabled, executor, null);
    }

    /**
     * Builder for {@link BarcodeScannerOptions}.
     */
    public static class Builder {
        /**
         * Zero means no format has been set.
         */
        public int barcodeFormats = 0;
        public boolean zoomEnabled;
        public Executor executor;

        /**
         * Sets the barcode formats.
         *
         * @param barcodeFormat  A barcode format of interest.
         * @param barcodeFormats Additional formats of interest, combined into one bitmask.
         */
        public Builder setBarcodeFormats(
                int barcodeFormat,
                int... barcodeFormats) {
            // Replaces any earlier value, so only the last call to this method counts.
            this.barcodeFormats = barcodeFormat;
            // The varargs array can be passed as an explicit null, and then only the first format
            // is kept.
            if (barcodeFormats != null) {
                for (int i = 0; i < barcodeFormats.length; i++) {
                    // OR merges the bits: formats 1 and 16 give 17, and repeating a format changes
                    // nothing.
                    this.barcodeFormats |= barcodeFormats[i];
                }
            }
            return this;
        }


        /**
         * Creates a {@link BarcodeScannerOptions} instance with the provided options.
         */
        public BarcodeScannerOptions build() {
            // Both zoom option arguments are always null here.
            return new BarcodeScannerOptions(
                    barcodeFormats,
                    zoomEnabled,
                    executor,
                    null,
                    null);
        }
    }
}
