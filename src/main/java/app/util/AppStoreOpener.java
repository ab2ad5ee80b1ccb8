package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in the store and hands store, phone, mail and SMS links to the apps that
 * handle them.
 */
public class AppStoreOpener {

    public static final String MARKET_DETAILS = "market://details?id=";
    public static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens this app's own store page.
     */
    public static void open(Activity activity) {
        openInAppStore(activity, activity.getPackageName());
    }

    /**
     * Opens the store app on the package's page, or the store's web page when no store app is
     * installed.
     */
    public static void openInAppStore(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (!startView(context, MARKET_DETAILS + packageName)) {
            startView(context, WEB_DETAILS + packageName);
        }
    }

    /**
     * True when the URL is a store, phone, mail or SMS link; such a link is handed to its app here.
     */
    public static boolean isHandledScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("market://")) {
            startView(context, url);
            return true;
        }
        if (lower.startsWith("tel:") || lower.startsWith("mailto:") || lower.startsWith("sms:")
                || lower.startsWith("smsto:")) {
            startView(context, url);
            return true;
        }
        return false;
    }

    private static boolean startView(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
