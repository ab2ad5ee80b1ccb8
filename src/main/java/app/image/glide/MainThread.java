/*
 * Holds one Handler bound to the main Looper for posting, delaying and removing Runnables, and
 * checks whether the caller runs on the main thread. getHandler reads it inside a LOCK block.
 */
package app.image.glide;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static final Object LOCK = new Object();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(){
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so the result is false.
        return Looper.myLooper() == getHandler().getLooper();
    }

    public static Handler getHandler() {
        synchronized (LOCK) {
            return MAIN_HANDLER;
        }
    }

    /**
     * 往主线程发送消息
     */
    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * 移除主线程中尚未执行的消息
     */
    public static void removeCallbacks2(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    /**
     * 往主线程延迟发送消息
     */
    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
