package app.res2;

import com.calnevia.browser.plus.R;

/**
 * Window animation styles of the bottom dialogs (aliases of R.style).
 */
public final class AnimStyles {
    public static final int BottomToTopAnimDefault = R.style.BottomToTopAnimDefault;
}
