package connection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Objects;

import app.util.BackgroundExecutor;

/**
 * Static guards that throw when a condition fails and otherwise return the checked value, so they
 * can wrap an argument inline.
 */
public abstract class Preconditions {
    /**
     * Throws only when BackgroundExecutor.isMainThread() reports true; otherwise it does nothing.
     */
    public static void checkNotMainThread() {
        throwIfDebugEnabled("Must not be called on the main application thread");
    }

    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing again.
     */
    public static void checkArgumentWithMessage(boolean z, Object obj) {
        if (!z) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    /**
     * The message is formatted only on failure, so passing arguments costs no formatting on
     * success.
     */
    public static void checkArgumentWithFormat(boolean z, String str, Object... objArr) {
        if (!z) {
            throw new IllegalArgumentException(String.format(str, objArr));
        }
    }

    /**
     * Compares loopers rather than threads. A caller on a thread with no looper always fails, and
     * the message says "null current looper".
     */
    public static void checkHandlerThread(Handler handler) {
        String str;
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();
        if (myLooper != looper) {
            if (myLooper != null) {
                str = myLooper.getThread().getName();
            } else {
                str = "null current looper";
            }
            throw new IllegalStateException("Must be called on " + looper.getThread().getName() + " thread, but got " + str + ".");
        }
    }

    /**
     * Both null and a zero-length string are rejected.
     */
    public static String checkNotEmptyWithMessage(String str, Object obj) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        throw new IllegalArgumentException(String.valueOf(obj));
    }

    public static String checkNotEmpty(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    public static void checkNotGoogleApiHandlerThread() {
        checkNotGoogleApiHandlerThreadWithMessage("Must not be called on GoogleApiHandler thread.");
    }

    /**
     * Matches by thread name only. A thread with no looper always passes.
     */
    public static void checkNotGoogleApiHandlerThreadWithMessage(String str) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
            throw new IllegalStateException(str);
        }
    }

    public static void throwIfDebugEnabled(String str) {
        if (BackgroundExecutor.isMainThread()) {
            throw new IllegalStateException(str);
        }
    }

    public static Object checkNotNull(Object obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("null reference");
    }

    public static Object checkNotNullWithMessage(Object obj, Object errorMessage) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    /**
     * Zero is the only rejected value; negative values pass.
     */
    public static long checkNonZeroLong(long j) {
        if (j != 0) {
            return j;
        }
        StringBuilder sb = new StringBuilder(38);
        sb.append("Given Long is zero");
        throw new IllegalArgumentException(sb.toString());
    }

    public static int checkNonZeroInt(int i) {
        if (i != 0) {
            return i;
        }
        StringBuilder sb = new StringBuilder(40);
        sb.append("Given Integer is zero");
        throw new IllegalArgumentException(sb.toString());
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }

    public static void checkStateWithFormat(boolean z, String str, Object... objArr) {
        if (!z) {
            throw new IllegalStateException(String.format(str, objArr));
        }
    }
}
