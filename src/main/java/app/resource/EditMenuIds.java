/*
 * Menu resource ids; @MenuRes lets lint check each place they are used.
 */
package app.resource;

import androidx.annotation.MenuRes;

public abstract class EditMenuIds {
    @MenuRes
    public static final int download_edit_menu = 2131623939;

    @MenuRes
    public static final int offline_edit_menu = 2131623941;
}
