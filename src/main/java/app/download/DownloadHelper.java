/*
 * Starts a file download. It checks the url, makes sure storage permission is granted on the
 * Android versions that ask for it, then opens a WebDownloadDialog with the night-mode setting and
 * the cookie stored for the url. When the permission is missing, it either shows the app's storage
 * permission dialog, or stores the download arguments in the activity's intent and requests the
 * permission. In both cases it returns without downloading.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import compat.ColorResolver;

import app.component.WebSettingsManager;

import app.container.AppContainer;

import app.permission.PermissionHelper;

import app.resource.WebDownloadDialog;

import app.util.UrlUtils;

public abstract class DownloadHelper {

    public static void startDownload(Context context, String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String referer, String filename) {
        try {
            // An invalid url is dropped without any message.
            if (!UrlUtils.isValidUrl(url))
                return;

            // storage permission is only requested between API 23 and API 32
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                int permissionCheck = ColorResolver.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Without an Activity no dialog or permission request can be made, so the call
                    // just returns.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionHelper.showStoragePermissionDialog(activity, AppContainer.getInstance().getSettings().isNightMode());
                        } else {
                            // The arguments go onto the activity's current intent under fixed
                            // keys, with action 1, before the permission is requested with request
                            // code 2. Code that reads them back must use the same key names,
                            // including "fileName", and the same request code.
                            Intent intent = activity.getIntent();
                            intent.putExtra("action", 1);
                            intent.putExtra("url", url);
                            intent.putExtra("userAgent", userAgent);
                            intent.putExtra("contentDisposition", contentDisposition);
                            intent.putExtra("mimeType", mimeType);
                            intent.putExtra("contentLength", contentLength);
                            intent.putExtra("referer", referer);
                            intent.putExtra("fileName", filename);
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    // Whichever branch runs, a missing permission ends this call with no download.
                    return;
                }
            }

            final boolean isNightMode = AppContainer.getInstance().getSettings().isNightMode();
            String cookie = WebSettingsManager.getInstance().getCookieStore().call(url);
            new WebDownloadDialog(context, isNightMode).startDownload(
                    url, userAgent, cookie, contentDisposition, mimeType, contentLength, referer, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
