/*
 * Switches an activity's window in or out of translucent mode. On Android 11 and later this uses
 * the public Activity.setTranslucent; on older versions it calls hidden Activity methods by
 * reflection. Both public methods lead to setTranslucent, which swallows every failure.
 */
package com.calnevia.commonview.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Switches an activity's window between translucent (the activity below shows through while it
 * is dragged away) and opaque.
 */
public class SwipeBackUtils {

    public static void convertActivityFromTranslucent(Activity activity) {
        setTranslucent(activity, false);
    }

    public static void convertActivityToTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    private static void setTranslucent(Activity activity, boolean translucent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(translucent);
            } else if (!translucent) {
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(activity);
            } else {
                Class<?> callback = null;
                // Finds the nested listener type by its simple name; if several types match, the
                // last one found is used.
                for (Class<?> c : Activity.class.getDeclaredClasses()) {
                    if (c.getSimpleName().contains("TranslucentConversionListener")) {
                        callback = c;
                    }
                }
                // The convertToTranslucent signature differs by version: from Lollipop on it also
                // takes ActivityOptions.
                Method method = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? Activity.class.getDeclaredMethod("convertToTranslucent", callback, android.app.ActivityOptions.class)
                        : Activity.class.getDeclaredMethod("convertToTranslucent", callback);
                method.setAccessible(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Both arguments are null, so no listener and no options are passed.
                    method.invoke(activity, null, null);
                } else {
                    // The cast passes a single null argument. A bare null would be read as a null
                    // varargs array.
                    method.invoke(activity, (Object) null);
                }
            }
        } catch (Throwable ignored) {
            // The window keeps its current mode when the platform offers no way to change it.
        }
    }
}
