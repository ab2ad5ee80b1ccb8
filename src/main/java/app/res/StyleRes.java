package app.res;

import com.calnevia.browser.plus.R;

/**
 * Styles of the bookmark dialogs (aliases of R.style).
 */
public final class StyleRes {
    public static final int BottomViewTheme_Default = R.style.BottomViewTheme_Default;
}
