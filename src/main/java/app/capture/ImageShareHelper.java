/*
 * Puts a save confirmation overlay on top of an activity and opens a saved screenshot in an
 * outside image viewer. The constructor sets the shared static cacheDir, builds a SaveToast that
 * points back to this helper, and adds the toast's view to the activity's content frame. Tapping
 * the toast's button calls openImage, which reads imagePath, so imagePath must be set before then.
 * When a media scan completes, the scanned uri is opened, and then the scanner is disconnected and
 * cleared.
 */
package app.capture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.FileProviderAuthority;
import app.util.StoragePaths;

public class ImageShareHelper implements MediaScannerConnection.MediaScannerConnectionClient {
	/**
	 * Resolved once, when the class is first loaded.
	 */
	public static final File externalStorageDir;
	public static File cacheDir;
	public Activity activity;
	public MediaScannerConnection scanner;
	public SaveToast saveToast;
	public String imagePath;

	static {
		externalStorageDir = Environment.getExternalStorageDirectory();
		cacheDir = null;
	}

	public ImageShareHelper(final Activity activity) {
		this.activity = activity;
		// Each new instance overwrites this static field, so every caller of getCacheDir sees the
		// directory set by the most recent constructor.
		cacheDir = new File(StoragePaths.getScreenshotDir(this.activity.getApplicationContext()));
		this.saveToast = new SaveToast(activity, this);
		final View toastView = this.saveToast.getToastView();
		final FrameLayout layout = (FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// The overlay spans the whole content frame.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Added as the last child with MATCH_PARENT in both directions, so the overlay is drawn
		// above the existing content.
		layout.addView(toastView, params);

	}

	/**
	 * The context is used only while no directory has been set yet; after a constructor has run,
	 * the stored directory is returned.
	 */
	public static File getCacheDir(final Context context) {
		if (ImageShareHelper.cacheDir == null) {
			ImageShareHelper.cacheDir = new File(StoragePaths.getScreenshotDir(context));
		}
		return ImageShareHelper.cacheDir;
	}

	public void showSaveToast() {
		this.saveToast.showToast();
	}

	/**
	 * Does nothing when imagePath is null or empty, or when it names no existing file.
	 */
	public void openImage() {
		if (!TextUtils.isEmpty(this.imagePath)) {
			final File f = new File(this.imagePath);
			if (f.exists()) {
				final Intent intent = new Intent("android.intent.action.VIEW");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					final Uri contentUri = FileProvider.getUriForFile(this.activity, FileProviderAuthority.getFileProviderAuthority(this.activity), f);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(contentUri, "image/*");
				} else {
					// Older versions take the plain file uri and start the viewer in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					final Uri u = Uri.fromFile(f);
					intent.setDataAndType(u, "image/*");
				}
				// With no installed viewer, the exception is swallowed and nothing visible
				// happens.
				try {
					this.activity.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			}
		}
	}

	public void onMediaScannerConnected() {
	}

	public void onScanCompleted(final String path, final Uri uri) {
		try {
			if (uri != null) {
				final Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(uri);
				this.activity.startActivity(intent);
			}
		} finally {
			// Runs in the finally block, so the connection is released and the field reset even
			// when startActivity throws.
			this.scanner.disconnect();
			this.scanner = null;
		}
	}
}
