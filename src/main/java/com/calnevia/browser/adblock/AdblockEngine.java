/*
 * Wraps a native ad-blocking library behind static methods that share one volatile loaded flag.
 * initEngine sets the flag from the native init result. The two query methods answer false while
 * the flag is false or when the native call throws. destroyDelayed clears the flag at once but
 * frees the native engine only later, so a quick re-init can keep it.
 */
package com.calnevia.browser.adblock;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * native广告拦截引擎
 */
public class AdblockEngine {
    public static volatile boolean loaded = false;

    public static native boolean init(Context context, String v8pathor, String ruleFile);
    public static native void release();
    public static native boolean matches(String url, String mime);
    public static native boolean hostMatches(String url);
    public static native String getScript(Context context, String name);

    static {
        System.loadLibrary("adblock");
    }

    public static boolean initEngine(Context context, String v8engineFile, String ruleFile) {
        if (!loaded) {
            try {
                File file = new File(v8engineFile);
                // A missing engine file skips the native init and returns the current flag, which
                // is still false here.
                if (file.exists()) {
                    synchronized (AdblockEngine.class) {
                        loaded = init(context, v8engineFile, ruleFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }

    public static void destroy() {
        release();
    }

    public static boolean isHostBlocked(String host) {
        boolean ret = false;
        try {
            if (loaded && hostMatches(host)) {
                ret = true;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static boolean isUrlBlocked(String host, String url) {
        boolean ret = false;
        try {
            if (loaded && matches(url, host)) {
                ret = true;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static void destroyDelayed() {
        if (loaded) {
            loaded = false;
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The release 200 ms later is skipped if initEngine has set
            // loaded again in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (AdblockEngine.class) {
                        if (!loaded) {
                            destroy();
                        }
                    }
                }
            },200);

        }
    }
}
