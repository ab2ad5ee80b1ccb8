/*
 * The values are drawable resource ids, for setBackgroundResource or a drawable lookup. Each
 * _night entry is its own drawable resource, separate from the entry without the suffix.
 */
package app.resource;

import com.calnevia.browser.plus.R;

/**
 * Bar backgrounds of the download screens (aliases of R.drawable).
 */
public final class BarDrawableIds {
    public static final int bg_bottom_dialog_shape_night = R.drawable.bg_bottom_dialog_shape_night;
    public static final int bottombar_bg = R.drawable.bottombar_bg;
    public static final int bottombar_bg_night = R.drawable.bottombar_bg_night;
    public static final int toolbar_bg = R.drawable.toolbar_bg;
    public static final int toolbar_bg_night = R.drawable.toolbar_bg_night;
    public static final int toolbar_more_selector = R.drawable.toolbar_more_selector;
}
