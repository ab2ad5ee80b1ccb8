/*
 * Holds the latest screenshot bitmap in a single instance that is created lazily, without
 * synchronization.
 */
package app.capture;

import android.graphics.Bitmap;

public class ScreenshotHolder {
	public static ScreenshotHolder instance;
	public Bitmap bitmap;
	public int height;
	public int width;

	public static ScreenshotHolder getInstance() {
		if (ScreenshotHolder.instance == null) {
			ScreenshotHolder.instance = new ScreenshotHolder();
		}
		return ScreenshotHolder.instance;
	}

	/**
	 * The field is cleared only when it held a bitmap that was not yet recycled.
	 */
	public void clearBitmap() {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	/**
	 * Recycles the given bitmap without touching the held one.
	 */
	public void recycleBitmap(final Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
