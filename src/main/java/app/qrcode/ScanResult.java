/*
 * Holds the fields decoded from one scan; the no-argument form, with every field null, stands for
 * a scan that did not return RESULT_OK. toString gives one labelled line per field.
 */
package app.qrcode;

public final class ScanResult {

	public final String contents;
	public final String format;
	/**
	 * The array given to the constructor is stored as is.
	 */
	public final byte rawBytes[];
	public final Integer orientation;
	public final String errorCorrectionLevel;
	public final String imagePath;
	
	public ScanResult()
	{
		this(null, null, null, null, null, null);
	}

	public ScanResult(final String contents, final String format, final byte rawBytes[], final Integer orientation, final String errorCorrectionLevel, final String imagePath) {
		this.contents = contents;
		this.format = format;
		this.rawBytes = rawBytes;
		this.orientation = orientation;
		this.errorCorrectionLevel = errorCorrectionLevel;
		this.imagePath = imagePath;
	}

	public String getContents()
	{
		return contents;
	}

	public String toString()
	{
		// A null array is reported as 0 bytes, and null fields print as "null".
		int byteCount = 0;
		if (rawBytes != null) {
			byteCount = rawBytes.length;
		}
		return (new StringBuilder())
				.append("Format: ").append(format)
				.append('\n')
				.append("Contents: ").append(contents)
				.append('\n')
				.append("Raw bytes: (").append(byteCount).append(" bytes)")
				.append('\n')
				.append("Orientation: ").append(orientation)
				.append('\n')
				.append("EC level: ").append(errorCorrectionLevel)
				.append('\n')
				.append("Barcode image: ").append(imagePath)
				.append('\n').toString();
	}
}
