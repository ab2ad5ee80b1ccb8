package app.crash;

import android.util.Log;

/**
 * Reports caught errors while enabled. No crash-reporting service is linked, so a report goes to
 * the log only.
 */
public class ErrorReporter {

    public static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private boolean enabled;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void report(Throwable throwable) {
        if (enabled && throwable != null) {
            Log.e(TAG, "reported error", throwable);
        }
    }
}
