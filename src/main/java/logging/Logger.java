package logging;

public abstract class Logger {
    public static boolean debugEnabled = false;

    public static void info(String msg) {
    }

    public static void debug(String msg) {
    }

    public static void error(String msg, Throwable cause) {
    }

    /**
     * Sets the single static flag shared by every caller in the process.
     */
    public static void setDebugEnabled(boolean isDebugEnabled) {
        debugEnabled = isDebugEnabled;
    }
}
