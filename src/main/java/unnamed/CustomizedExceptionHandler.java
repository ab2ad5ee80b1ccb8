package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.container.AppContainer;
import app.util.IoUtils;

/**
 * Uncaught-exception handler: writes the stack trace of the crash to a file in the given folder
 * under the app's files directory, then hands the exception on to the handler that was the
 * default before it.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {

    public final String folderName;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomizedExceptionHandler(String folderName) {
        this.folderName = folderName;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            writeStackTrace(thread, throwable);
        } catch (Throwable ignored) {
            // Writing the trace must never hide the original crash.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Returns the written file, or null when no files directory could be found.
     */
    public File writeStackTrace(Thread thread, Throwable throwable) throws Exception {
        Context context = findContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "stacktrace_" + time + ".txt");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileOutputStream(file));
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.flush();
        } finally {
            IoUtils.closeQuietly(writer);
        }
        return file;
    }

    /**
     * The application context from AppContainer; before AppContainer is built, the current
     * application of the process.
     */
    public Context findContext() {
        AppContainer container = AppContainer.getInstance();
        if (container != null && container.context != null) {
            return container.context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
