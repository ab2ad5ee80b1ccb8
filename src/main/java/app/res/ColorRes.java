/*
 * Each constant is the colour resource id copied from R.color, not a colour value. Resolve it
 * through a Resources colour lookup before using it as a colour.
 */
package app.res;

import com.calnevia.browser.plus.R;

/**
 * Colours of the bookmark and history screens (aliases of R.color).
 */
public final class ColorRes {
    public static final int content_bg = R.color.content_bg;
    public static final int content_bg_night = R.color.content_bg_night;
    public static final int default_text_color = R.color.default_text_color;
    public static final int default_text_color_night = R.color.default_text_color_night;
    public static final int gray_B9B9B9 = R.color.gray_B9B9B9;
    public static final int selector_color_checkbox_default = R.color.selector_color_checkbox_default;
    public static final int selector_color_checkbox_default_night = R.color.selector_color_checkbox_default_night;
    public static final int selector_color_text_default_night = R.color.selector_color_text_default_night;
}
