package app.util;

import app.executor.ExecutorHolder;
import app.image.MainThread;

/**
 * Background work goes to the shared pool (ExecutorHolder); post and postDelayed run on the main
 * thread (MainThread's handler).
 */
public class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        ExecutorHolder.getInstance().execute(runnable);
    }

    public static boolean isMainThread() {
        return MainThread.isMainThread();
    }

    public static void post(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        MainThread.removeCallbacks(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
