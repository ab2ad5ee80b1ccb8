/*
 * Hides or shows the soft keyboard for a view through InputMethodManager. Both do nothing for a
 * null view, and in that case hideKeyboard returns false.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class KeyboardUtils {
    public static boolean hideKeyboard(View input) {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        return false;
    }

    public static void showKeyboard(final View input) {
        if (input != null) {
            // The no-argument Handler binds to the calling thread's looper, so showKeyboard must
            // run on a thread that has one, such as the main thread.
            final Handler handler = new Handler();
            final AtomicInteger counter = new AtomicInteger();
            // Retries up to 10 times, 100 ms apart, while the view cannot take input yet
            new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.showSoftInput(input, 0);
                    } catch (IllegalArgumentException ignored) {
                        // Only an IllegalArgumentException triggers a retry. Counting the first
                        // direct call, this allows up to 11 attempts, after which the request is
                        // dropped.
                        if (counter.incrementAndGet() <= 10) {
                            handler.postDelayed(this, 100L);
                        }
                    }
                }
            }.run();
        }
    }
}
