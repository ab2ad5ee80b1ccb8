/*
 * Static logging helpers that write to android.util.Log under a tag that init can change. info,
 * error and the single-argument debug do nothing. The varargs debug writes only while debugEnabled
 * is true, whereas log always writes at info level.
 */
package logging;

public abstract class Logger {
    public static boolean debugEnabled = false;

    public static void info(String msg) {
    }

    public static void debug(String msg) {
    }

    public static void error(String msg, Throwable cause) {
    }

    public static void setDebugEnabled(boolean isDebugEnabled) {
        debugEnabled = isDebugEnabled;
    }

    public static String tag = "Logger";

    public static void init(String logTag) {
        tag = logTag;
    }

    public static void log(Throwable cause, String msg, Object... args) {
        android.util.Log.i(tag, format(msg, args), cause);
    }

    public static void debug(String msg, Object... args) {
        if (debugEnabled) {
            android.util.Log.d(tag, format(msg, args));
        }
    }

    public static String format(String msg, Object... args) {
        // With null or empty args the message is returned as is, so a "%" in a plain message
        // cannot make String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
