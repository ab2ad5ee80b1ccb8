/*
 * Builds TelemetryClient instances backed by TelemetryApi; create uses ClientSettings2.DEFAULT,
 * while createWithOptions takes options from the caller.
 */
package connection;

import android.content.Context;

import gms.impl.TelemetryApi;

public abstract class TelemetryLoggerFactory {
    public static TelemetryClient create(Context context) {
        return createWithOptions(context, ClientSettings2.DEFAULT);
    }

    public static TelemetryClient createWithOptions(Context context, ClientSettings2 options) {
        return new TelemetryApi(context, options);
    }
}
