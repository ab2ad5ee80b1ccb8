package com.calnevia.browser.settings.defaultbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.calnevia.browser.plus.R;

import app.util.ToastCompat;

/**
 * Which app opens web links by default, and the system screens that change it.
 */
public class DefaultBrowserHelper {
    private static final Uri WEB_URI = Uri.parse("http://");

    private static String resolveDefault(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, WEB_URI),
                PackageManager.MATCH_DEFAULT_ONLY);
        // With no default the system resolver ("android") answers.
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static boolean hasDefaultBrowser(Context context) {
        String pkg = resolveDefault(context);
        return pkg != null && !"android".equals(pkg);
    }

    public static boolean isCurrentAppDefault(Context context) {
        return context.getPackageName().equals(resolveDefault(context));
    }

    public static String getDefaultBrowserPackage(Context context) {
        return hasDefaultBrowser(context) ? resolveDefault(context) : null;
    }

    /** The app's details screen, where its "open by default" choice is cleared. */
    public static void openDefaultAppSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    /** A web link with no default app makes the system ask which browser opens it. */
    public static void showDefaultBrowserChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")));
    }

    public static void showDefaultBrowserHint(Activity activity) {
        ToastCompat.showToastRes(activity, R.string.setting_default_browser_hint, Toast.LENGTH_LONG);
    }
}
