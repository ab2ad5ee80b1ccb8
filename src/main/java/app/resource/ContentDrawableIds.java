/*
 * Every constant here copies an R.color field, so it must go through a colour lookup, not
 * getDrawable. content_bg, default_text_color and the checkbox selectors hold the same ints as
 * their namesakes in app.res.ColorRes.
 */
package app.resource;

import com.calnevia.browser.plus.R;

/**
 * Colours of the download screens (aliases of R.color).
 */
public final class ContentDrawableIds {
    public static final int content_bg = R.color.content_bg;
    public static final int content_bg_gray = R.color.content_bg_gray;
    public static final int content_bg_night = R.color.content_bg_night;
    public static final int default_text_color = R.color.default_text_color;
    public static final int default_text_color_night = R.color.default_text_color_night;
    public static final int public_settings_card_color = R.color.public_settings_card_color;
    public static final int public_settings_card_color_night = R.color.public_settings_card_color_night;
    public static final int selector_color_checkbox_default = R.color.selector_color_checkbox_default;
    public static final int selector_color_checkbox_default_night = R.color.selector_color_checkbox_default_night;
    public static final int selector_color_text_default_night = R.color.selector_color_text_default_night;
    /**
     * This is a colour resource id like the others, so it must still be resolved before being used
     * as a colour.
     */
    public static final int transparent = R.color.transparent;
}
