/*
 * Static facade that starts analytics and error reporting, then forwards event logging to
 * AnalyticsLogger and error logging to the ErrorReporter singleton. init must run first, since it
 * sets the Firebase instance that the forwarded log calls use.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.crash.ErrorReporter;

public abstract class AppInitializer {

    public static void preInit(Context context) {
    }
    public static void init(Context context) {
        AnalyticsLogger.init(context);
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        errorReporter.setEnabled(true);


    }


    public static void onAppStart(Context context) {
    }

    public static void logEvent(String event) {

        AnalyticsLogger.logEvent(event);


    }


    public static void logEventParam(String event, String value) {
        AnalyticsLogger.logEventParam(event, value);
    }

    public static void trackInstallReferrer(Context context) {
        try {
            // The installer package name is null or empty when no installer is recorded, and both
            // cases are logged as "unknown".
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            logEventParam("install_referrer", TextUtils.isEmpty(installerPackageName) ? "unknown" : installerPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void logEventMap(String event, Map<String, String> params) {
        AnalyticsLogger.logEventMap(event, params);
    }

    public static void logError(Throwable th) {
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        errorReporter.report(th);
    }

    public static void logErrorWithMessage(String key, String value, Throwable th) {
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        // The pair becomes the message and th becomes the cause, e.g. key "screen" and value
        // "home" report "screen: home".
        errorReporter.report(new Exception(key + ": " + value, th));
    }


}
