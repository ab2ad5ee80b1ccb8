/*
 * Reports the device's current connection through a single lookup, getActiveNetwork, which both
 * the Wi-Fi check and the label builder call, so any failure to reach the connectivity service
 * turns into null and then into false or "No network".
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection, read from the ConnectivityManager.
 */
public class NetworkUtils {

    public static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // A missing service or any exception during the lookup gives null, so callers need
            // only a null check.
            return null;
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A short label for the connection: "WiFi", the mobile network's type name, or "No network".
     */
    public static String describeNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "No network";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        String subtype = info.getSubtypeName();
        // A mobile connection reads as its type name plus subtype, for example type "MOBILE" with
        // subtype "LTE" gives "MOBILE LTE"; a null or empty subtype leaves the type name alone.
        return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + " " + subtype;
    }
}
