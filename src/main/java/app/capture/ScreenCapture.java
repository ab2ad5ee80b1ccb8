/*
 * Takes a screenshot of an activity window into the shared ScreenshotHolder, and starts the
 * capture activity with the window's geometry and orientation. captureScreen renders the decor
 * view's drawing cache and crops it to the visible frame, less bottomHeight at the bottom. It then
 * recycles the previously held screenshot and stores the new one. getScreenOrientation turns the
 * configuration and the display rotation into an ActivityInfo constant, which startCaptureActivity
 * sends as an extra.
 */
package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import com.calnevia.browser.screenshot.CaptureWindow;

public abstract class ScreenCapture {

	public static void captureScreen(final Activity activity, final int bottomHeight) {
		Bitmap bitmap = null;
		// Any exception or OutOfMemoryError is swallowed, and a failure before the holder is
		// updated leaves the previous screenshot in place.
		try {
			final View rootView = activity.getWindow().getDecorView();
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache();
			bitmap = rootView.getDrawingCache();

			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			final Rect rect = new Rect();
			rootView.getWindowVisibleDisplayFrame(rect);
			final int width = displayMetrics.widthPixels;
			// The crop starts at the top of the visible frame and spans the full display width;
			// for example, top 60, bottom 1920 and bottomHeight 120 give a height of 1740 starting
			// at y = 60.
			final int height = rect.bottom - rect.top - bottomHeight;
			final Bitmap screenShot = Bitmap.createBitmap(bitmap, 0, rect.top, width, height);
			rootView.destroyDrawingCache();

			// The old screenshot is recycled before the new one is stored, so only one bitmap is
			// held at a time.
			ScreenshotHolder.getInstance().clearBitmap();
			ScreenshotHolder.getInstance().bitmap = screenShot;
		} catch (OutOfMemoryError ex) {
		} catch (Exception ex) {
		} finally {
			// the drawing cache bitmap is always released, also when the capture failed
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * In landscape, rotation 0 or 90 maps to LANDSCAPE and 180 or 270 to REVERSE_LANDSCAPE; in
	 * portrait, 90 or 180 maps to REVERSE_PORTRAIT and 0 or 270 to PORTRAIT; any other
	 * configuration maps to PORTRAIT.
	 */
	public static int getScreenOrientation(final Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		switch (orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				switch (rotation) {
					case Surface.ROTATION_0:
					case Surface.ROTATION_90:
						return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					default:
						return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			case Configuration.ORIENTATION_PORTRAIT:
				final int rotation2 = activity.getWindowManager().getDefaultDisplay().getRotation();
				switch (rotation2) {
					case Surface.ROTATION_90:
					case Surface.ROTATION_180:
						return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					default:
						return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			default:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
	}

	public static void startCaptureActivity(final Activity activity) {
		final Intent intent = new Intent(activity, CaptureWindow.class);
		final Rect rect = new Rect();
		// The raw edges of the frame are sent, so BottomHeight and RightWidth are coordinates, not
		// sizes; a frame with top 60 and bottom 1920 sends TopHeight 60 and BottomHeight 1920.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		final int topHeight = rect.top;
		final int bottomHeight = rect.bottom;
		final int leftWidth = rect.left;
		final int rightWidth = rect.right;
		intent.putExtra("Orientation", getScreenOrientation(activity));
		intent.putExtra("TopHeight", topHeight);
		intent.putExtra("BottomHeight", bottomHeight);
		intent.putExtra("LeftWidth", leftWidth);
		intent.putExtra("RightWidth", rightWidth);
		activity.startActivity(intent);
	}
}
