/*
 * Layout ids for these screens. Each constant holds the same value as the R.layout field of the
 * same name, so callers can use LayoutRes without importing R.
 */
package res;

import com.calnevia.browser.plus.R;

/**
 * Layouts of the bookmark and history screens (aliases of R.layout).
 */
public final class LayoutRes {
    /**
     * Names must match R.layout exactly, so renaming a layout file means renaming its constant
     * here, or the build fails.
     */
    public static final int activity_add_bookmark_folder = R.layout.activity_add_bookmark_folder;
    public static final int activity_bookmark_history = R.layout.activity_bookmark_history;
    public static final int activity_choose_bookmark_folder = R.layout.activity_choose_bookmark_folder;
    public static final int empty_bookmark = R.layout.empty_bookmark;
    public static final int empty_history = R.layout.empty_history;
    public static final int fragment_bookmark = R.layout.fragment_bookmark;
    public static final int fragment_history = R.layout.fragment_history;
    public static final int item_bookmark = R.layout.item_bookmark;
    public static final int item_bookmark_choose_folder = R.layout.item_bookmark_choose_folder;
    public static final int view_import_bookmarks = R.layout.view_import_bookmarks;
}
