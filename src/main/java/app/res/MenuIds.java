/*
 * Holds named int constants; three are blank finals set in the static initializer and read at
 * runtime, while the other three are compile-time constants inlined into callers.
 */
package app.res;

public abstract class MenuIds {

    public static final int bookmark_edit_menu;

    public static final int bookmark_folder_edit_menu;

    public static final int download_edit_menu = 2131623939;

    public static final int history_edit_menu;

    public static final int offline_edit_menu = 2131623941;

    public static final int pure_context_menu = 2131623942;

    static {
        bookmark_edit_menu = 2131623936;
        bookmark_folder_edit_menu = 2131623937;
        history_edit_menu = 2131623940;
    }

}
