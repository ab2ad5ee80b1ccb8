/*
 * On API 25 and below, shows toasts whose internal handler has been replaced by SafeHandler; newer
 * versions show a plain toast from the application context. The replacement is installed through
 * reflection on Toast's mTN field and that object's mHandler field, both cached in static fields
 * after the first lookup. Any failure along the way leaves the toast unhooked or unshown rather
 * than throwing.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastCompat {
    public static Field toastTnField;
    public static Field handlerField;

    // Wraps the toast's internal handler so exceptions while dispatching are swallowed
    public static class SafeHandler extends Handler {
        /**
         * The original handler; plain messages are passed on to it.
         */
        public Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Runnables posted to this handler run directly inside super.dispatchMessage;
                // other messages reach handleMessage and so the original handler.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            this.target.handleMessage(msg);
        }
    }

    public static void hookToast(Toast toast) {
        try {
            ensureReflectionFields();
            Object toastTn = toastTnField.get(toast);
            Handler originalHandler = (Handler) handlerField.get(toastTn);
            // The wrapper's no-argument Handler constructor binds it to the calling thread's
            // looper, so on a thread without one the constructor throws and the toast stays
            // unhooked.
            handlerField.set(toastTn, new SafeHandler(originalHandler));
        } catch (Exception ignored) {
        }
    }

    public static void ensureReflectionFields() {
        // The lookup repeats while either field is still null, so a partial failure is retried on
        // the next toast.
        if (toastTnField == null || handlerField == null) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                toastTnField = tnField;
                tnField.setAccessible(true);
                Field mHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                handlerField = mHandlerField;
                mHandlerField.setAccessible(true);
            } catch (Exception ignored) {
            }
        }
    }

    public static void showToastRes(Context context, int resId, int duration) {
        try {
            // N_MR1 is API 25, and the hook is applied only up to that version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Toast toast = Toast.makeText(context, resId, duration);
                hookToast(toast);
                toast.show();
            } else {
                Toast.makeText(context.getApplicationContext(), resId, duration).show();
            }
        } catch (Exception ignored) {
        }
    }

    public static void showToastText(Context context, CharSequence text, int duration) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Toast toast = Toast.makeText(context, text, duration);
                hookToast(toast);
                toast.show();
            } else {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        } catch (Exception ignored) {
        }
    }
}
