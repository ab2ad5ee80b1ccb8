/*
 * Opens the QR scanner activity when the camera permission is granted. Otherwise it either shows
 * an explanation dialog or asks for the permission with request code 3, whose answer arrives in
 * the activity's permission result callback.
 */
package app.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.calnevia.browser.qrcode.QRCodeActivity;

import app.permission.PermissionHelper;
import compat.ColorResolver;

public abstract class QrScanLauncher {
	public static boolean hasCameraPermission(final Context context) {
		return ColorResolver.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
	}

	public static void launchScanner(final Activity activity) {
		if (hasCameraPermission(activity)) {
			final ScanIntentBuilder builder = new ScanIntentBuilder(activity);
			builder.setOrientationLocked(false);
			// Stored as an Integer, so putExtras adds it as an int extra.
			builder.addExtra("flag", 0);
			builder.setScannerClass(QRCodeActivity.class);
			builder.startScan();
		} else {
			// True when the user has denied the permission before but has not chosen to stop being
			// asked.
			final boolean shouldShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA");
			if (shouldShowPermission) {
				PermissionHelper.showCameraPermissionDialog(activity);
			} else {
				ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 3);
			}
		}
	}
}
