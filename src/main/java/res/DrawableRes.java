/*
 * Drawable ids for these screens. Each constant holds the same value as the R.drawable field of
 * the same name, so callers can use DrawableRes without importing the app's R class.
 */
package res;

import com.calnevia.browser.plus.R;

/**
 * Drawables of the bookmark, history and scrawl screens (aliases of R.drawable).
 */
public final class DrawableRes {
    /**
     * The edit box, URL bar, bottom bar and toolbar backgrounds come in a plain version and a
     * _night version; the first two also have a _theme version. Code that picks a variant must
     * keep the names paired.
     */
    public static final int bg_editbox_shape = R.drawable.bg_editbox_shape;
    public static final int bg_editbox_shape_night = R.drawable.bg_editbox_shape_night;
    public static final int bg_editbox_shape_theme = R.drawable.bg_editbox_shape_theme;
    public static final int bg_urlbar_shape = R.drawable.bg_urlbar_shape;
    public static final int bg_urlbar_shape_night = R.drawable.bg_urlbar_shape_night;
    public static final int bg_urlbar_shape_theme = R.drawable.bg_urlbar_shape_theme;
    public static final int bottombar_bg = R.drawable.bottombar_bg;
    public static final int bottombar_bg_night = R.drawable.bottombar_bg_night;
    public static final int toolbar_bg = R.drawable.toolbar_bg;
    public static final int toolbar_bg_night = R.drawable.toolbar_bg_night;
    /**
     * These entries have no paired variants. Renaming any drawable resource means renaming its
     * constant here as well, or the build fails.
     */
    public static final int pen_selected_white = R.drawable.pen_selected_white;
    public static final int scrawl_selected_black = R.drawable.scrawl_selected_black;
    public static final int toolbar_more_selector = R.drawable.toolbar_more_selector;
}
