/*
 * Static guards that throw at once when an argument, state, reference or calling thread fails a
 * check. Otherwise they return quietly or hand back the checked value, so a caller can validate
 * and assign in one expression. Argument checks throw IllegalArgumentException, state and thread
 * checks IllegalStateException, and null checks NullPointerException. Message variants turn their
 * message object into text with String.valueOf.
 */
package connection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Objects;

import app.util.BackgroundExecutor;

public abstract class Preconditions {
    /**
     * Throws only when BackgroundExecutor.isMainThread() reports true; otherwise it does nothing.
     */
    public static void checkNotMainThread() {
        throwIfDebugEnabled("Must not be called on the main application thread");
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * The template is formatted only on failure, though the varargs array is still built on every
     * call.
     */
    public static void checkArgumentWithFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Compares the caller's looper with the handler's by identity; a thread with no looper fails
     * and is named in the message, e.g. "Must be called on main thread, but got null current
     * looper."
     */
    public static void checkHandlerThread(Handler handler) {
        String currentThreadName;
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();
        if (myLooper != looper) {
            if (myLooper != null) {
                currentThreadName = myLooper.getThread().getName();
            } else {
                currentThreadName = "null current looper";
            }
            throw new IllegalStateException("Must be called on " + looper.getThread().getName() + " thread, but got " + currentThreadName + ".");
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either throws; a
     * string of spaces passes.
     */
    public static String checkNotEmptyWithMessage(String string, Object errorMessage) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        throw new IllegalArgumentException(String.valueOf(errorMessage));
    }

    public static String checkNotEmpty(String string) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    public static void checkNotGoogleApiHandlerThread() {
        checkNotGoogleApiHandlerThreadWithMessage("Must not be called on GoogleApiHandler thread.");
    }

    /**
     * Matches the current looper thread by the exact name GoogleApiHandler; a thread with no
     * looper passes.
     */
    public static void checkNotGoogleApiHandlerThreadWithMessage(String errorMessage) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * The condition is BackgroundExecutor.isMainThread(), whatever message is passed; this is what
     * makes checkNotMainThread a main-thread guard.
     */
    public static void throwIfDebugEnabled(String errorMessage) {
        if (BackgroundExecutor.isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Returns the same reference, e.g. this.x = checkNotNull(x) checks and assigns at once.
     */
    public static Object checkNotNull(Object reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException("null reference");
    }

    public static Object checkNotNullWithMessage(Object reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    /**
     * Only zero is rejected, so negative values pass; the builder capacity sizes the buffer and
     * does not change the message.
     */
    public static long checkNonZeroLong(long value) {
        if (value != 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder(38);
        sb.append("Given Long is zero");
        throw new IllegalArgumentException(sb.toString());
    }

    public static int checkNonZeroInt(int value) {
        if (value != 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder(40);
        sb.append("Given Integer is zero");
        throw new IllegalArgumentException(sb.toString());
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkStateWithFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }
}
