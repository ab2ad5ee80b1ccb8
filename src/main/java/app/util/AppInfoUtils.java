package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about this app and other installed packages, read from the PackageManager.
 */
public class AppInfoUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Package, version name and version code in one line, e.g. "com.example_1.2_12".
     */
    public static String getAppInfo(Context context) {
        return context.getPackageName() + "_" + getVersionName(context) + "_" + getVersionCode(context);
    }

    /**
     * True on a first install that was never updated.
     */
    public static boolean isNewInstall(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.firstInstallTime == info.lastUpdateTime;
    }

    /**
     * The global edition is used everywhere except with a Chinese (mainland) locale.
     */
    public static boolean isGlobalVersion(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null || !Locale.CHINA.getCountry().equals(locale.getCountry());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
