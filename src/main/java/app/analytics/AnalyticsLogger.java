/*
 * Sends named analytics events to Firebase Analytics, each with a bundle of string parameters plus
 * four device fields from DeviceInfo. init stores the shared FirebaseAnalytics instance in a
 * static field that every logging method reads, so it must run before any event is logged.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.util.DeviceInfo;

public abstract class AnalyticsLogger {

    /**
     * Null until init runs; logEvent would then throw, while the other two logging methods catch
     * and drop the failure.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    /**
     * Every logging method adds these fields after the caller's parameters, so a caller key such
     * as "model" is overwritten.
     */
    public static void addDeviceInfo(Bundle bundle) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        bundle.putString("channel", deviceInfo.getChannel());
        bundle.putString("language", deviceInfo.getLanguage());
        bundle.putString("country", deviceInfo.getCountry());
        bundle.putString("model", deviceInfo.getModel());
    }


    public static void logEvent(String event) {
        Bundle bundle = new Bundle();
        addDeviceInfo(bundle);
        firebaseAnalytics.logEvent(event, bundle);
    }

    public static void logEventParam(String event, String value) {
        try {
            Bundle bundle = new Bundle();
            // The value is keyed by the event name itself, e.g. ("install_referrer", "unknown")
            // sends install_referrer=unknown plus the device fields.
            bundle.putString(event, value);
            addDeviceInfo(bundle);
            firebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {

        }
    }


    public static void logEventMap(String event, Map<String, String> params) {
        try {
            Bundle bundle = new Bundle();
            // A null map sends only the device fields.
            if(params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            addDeviceInfo(bundle);
            firebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {

        }
    }


}
