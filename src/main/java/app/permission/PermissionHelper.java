/*
 * Static permission helpers. They check and request storage and notification permissions behind
 * API-level gates and open the system notification or app-details settings screens. They also show
 * a dialog or snackbar about a missing permission whose settings action calls openAppSettings.
 * Most failures are caught and printed or ignored, so callers receive no exception.
 */
package app.permission;

import compat.ColorResolver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;

import app.res2.StringRes;

import app.util.AppInfoUtils;

import com.calnevia.browser.plus.R;

public abstract class PermissionHelper {

    public static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Only PERMISSION_DENIED fails the check, so an empty array returns true. A null array throws
     * inside the loop, which is caught, so it returns true as well.
     */
    public static boolean allGranted(int[] grantResults) {
        try {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Below API 23 this always returns false. Otherwise it returns true at the first denied
     * permission.
     */
    public static boolean isAnyPermissionDenied(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ColorResolver.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkStoragePermission(Context context) {
        int api = Build.VERSION.SDK_INT;
        // Checks only on API 23 through 32. Outside that range it returns true without checking
        // anything.
        if (api >= 23 && api < 33) {
            if (ColorResolver.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 identifies the result in onRequestPermissionsResult. A context
                // that is not an Activity cannot request, yet the method still returns false.
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                return false;
            }
        }
        return true;
    }

    public static void requestNotificationPermission(Activity activity) {
        try {
            // POST_NOTIFICATIONS is a runtime permission only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int result = ColorResolver.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
                if (result == PackageManager.PERMISSION_DENIED) {
                    boolean should = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.POST_NOTIFICATIONS);
                    // The rationale flag is false both before the first request and after a
                    // permanent denial. In both cases the user is sent to settings instead of
                    // being prompted.
                    if (should) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                    } else {
                        openNotificationSettings(activity);
                    }
                }
            } else {
                // Before API 33 no runtime permission exists, so the app-level
                // notifications-enabled switch is checked instead.
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    openNotificationSettings(activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Below API 26 this does nothing. The app-details fallback runs only when building or
     * launching the notification settings intent throws.
     */
    public static void openNotificationSettings(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", "file_download");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // fromParts builds a package:<name> URI, equal to the one openAppSettings builds
                // with parse.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no activity handling the intent are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public static void showCameraPermissionDialog(final Activity activity) {
        try {
            String appName = AppInfoUtils.getAppName(activity.getApplicationContext());
            // Both format arguments are the app name.
            String text = String.format(activity.getResources().getString(StringRes.permission_camera_lack_hint),
                    appName, appName);
            new MaterialDialog.Builder(activity)
                    .title(StringRes.permission_attention)
                    .content(text)
                    .positiveText(StringRes.settings)
                    .negativeText(StringRes.cancel)
                    .canceledOnTouchOutside(false)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // onAny receives every button, but only the positive button acts;
                            // cancelling just closes the dialog.
                            if (which == DialogAction.POSITIVE) {
                                openAppSettings(activity);
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLocationPermissionSnackbar(Activity activity, String actionName) {
        try {
            String appName = AppInfoUtils.getAppName(activity.getApplicationContext());
            // Argument order is the action name, then the app name.
            String text = String.format(activity.getResources().getString(StringRes.permission_location_lack_hint),
                    actionName, appName);
            Snackbar bar = Snackbar
                    .make(activity.findViewById(R.id.snack_bar_anchor_stub), text, Snackbar.LENGTH_LONG)
                    .setAction(StringRes.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings(activity);
                        }
                    });
            // A failure while adjusting the text view also skips bar.show, so the snackbar is not
            // displayed.
            try {
                View barView = bar.getView();
                TextView textView = (TextView) barView.findViewById(R.id.snackbar_text);
                if (textView != null) {
                    textView.setMaxLines(5);   // 最多显示5行
                }
                bar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showStoragePermissionDialog(final Activity activity, boolean isNightTheme) {
        try {
            String appName = AppInfoUtils.getAppName(activity.getApplicationContext());
            String text = String.format(activity.getResources().getString(StringRes.permission_storage_lack_hint),
                    appName, appName);
            new MaterialDialog.Builder(activity)
                    .theme(isNightTheme ? Theme.DARK : Theme.LIGHT)
                    .title(StringRes.permission_attention)
                    .content(text)
                    .positiveText(StringRes.settings)
                    .negativeText(StringRes.cancel)
                    .canceledOnTouchOutside(false)
                    .onAny((MaterialDialog dialog, DialogAction which) -> {
                        if (which == DialogAction.POSITIVE) {
                            openAppSettings(activity);
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
