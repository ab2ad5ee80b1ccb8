/*
 * Opens a URL by starting an activity for a package-specific action, which initOpenUrlAction must
 * build before openUrl is called.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public abstract class IntentUtils {
    public static String openUrlAction;

    public static void initOpenUrlAction(Context context) {
        openUrlAction = context.getPackageName() + ".intent.action.OPENURL";
    }

    public static void openUrl(Context context, String url, boolean newTab) {
        try {
            Intent i = new Intent(openUrlAction);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires the
                // new-task flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // An empty or null url sends the intent with neither data nor the InNewTab extra.
            if (!TextUtils.isEmpty(url)) {
                i.putExtra("InNewTab", newTab);
                i.setData(Uri.parse(url));
            }
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
