package barcodes;

/**
 * One code found in an image: its text and the zxing format it was read as.
 */
public class ScannedBarcode {

    public final String value;
    public final String format;

    public ScannedBarcode(String value, String format) {
        this.value = value;
        this.format = format;
    }

    public String getValue() {
        return value;
    }
}
