/*
 * Helpers for letting the user supply a theme image. pickImage opens the system image picker,
 * cropImage opens the cropper sized to the screen, and saveUriToFile decodes an image Uri and
 * rewrites it as a JPEG inside the theme directory. Each helper runs on its own, and each swallows
 * its own failures.
 */
package com.calnevia.browser.settings.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.StoragePaths;
import app.util.DensityUtils;
import app.util.IoUtils;

/**
 * 图片/主题辅助类
 */
public abstract class ImageUtils {

	/**
	 * Returns the written file's path, or null when the Uri is null or any step fails. A decode
	 * that yields no bitmap fails at compress and also ends in null.
	 */
	public static String saveUriToFile(Context context, Uri uri) {
		InputStream is = null;
		OutputStream os = null;
		if (uri != null) {
			String desPath;
			try {
				// The name is the Uri's hash code, so the same Uri always maps to the same file,
				// and an older copy is deleted first.
				desPath = StoragePaths.getThemeDir(context) + uri.hashCode();
				File destFile = new File(desPath);
				if (destFile.exists()) {
					destFile.delete();
				}
				is = context.getContentResolver().openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				os = new FileOutputStream(destFile);
				// Re-encodes at quality 100, so the stored file is JPEG whatever the source format
				// was.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				return desPath;
			} catch (OutOfMemoryError e) {

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.close(is);
				IoUtils.close(os);
			}
		}
		else {
			IoUtils.close(is);
			IoUtils.close(os);
		}
		return null;
	}

	public static void cropImage(Activity fragment, Uri uri) {

		try {

			// Asks the cropper for output at full screen size, so the cropped image fits a
			// full-screen background.
			int screenWidth = DensityUtils.getScreenWidth(fragment);
			int screenHeight = DensityUtils.getScreenHeight(fragment);
			CropImage.activity(uri)
					.setRequestedSize(screenWidth, screenHeight)
					.start(fragment);

		} catch (Exception e) {

		}
	}

	public static void pickImage(Activity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// The result is delivered to the activity's onActivityResult with request code 1.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
		}
	}
}
