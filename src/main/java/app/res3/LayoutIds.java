package app.res3;

import com.calnevia.browser.plus.R;

/**
 * Layouts of the capture and scrawl screens (aliases of R.layout).
 */
public final class LayoutIds {
    public static final int capture_path_modify = R.layout.capture_path_modify;
    public static final int capture_window = R.layout.capture_window;
    public static final int scrawl_save_toast = R.layout.scrawl_save_toast;
    public static final int scrawl_window = R.layout.scrawl_window;
    public static final int scrawl_window_whole = R.layout.scrawl_window_whole;
}
