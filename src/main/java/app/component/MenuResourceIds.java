package app.component;

import com.calnevia.browser.plus.R;

/** Defines resource ids for all menu resources. */
public abstract class MenuResourceIds {

    /**
     * Copies generated R.menu ids; each must name an existing menu file.
     */
    public static final int pure_context_menu = R.menu.pure_context_menu;
    public static final int download_edit_menu = R.menu.download_edit_menu;
    public static final int offline_edit_menu = R.menu.offline_edit_menu;
}
