/*
 * Each constant is the int of the R.id field with the same name, for use with findViewById or when
 * comparing a clicked view's id. The same id can sit in several layouts, so a lookup only finds
 * the view inside the hierarchy it searches.
 */
package app.res;

import com.calnevia.browser.plus.R;

/**
 * View ids of the bookmark and history screens (aliases of R.id).
 */
public final class IdRes {
    public static final int bookmark_edit_layout = R.id.bookmark_edit_layout;
    public static final int bookmark_location_info = R.id.bookmark_location_info;
    public static final int bookmark_menu_addto_home = R.id.bookmark_menu_addto_home;
    public static final int bookmark_menu_addto_speeddial = R.id.bookmark_menu_addto_speeddial;
    public static final int bookmark_menu_copy_link = R.id.bookmark_menu_copy_link;
    public static final int bookmark_menu_delete = R.id.bookmark_menu_delete;
    public static final int bookmark_menu_edit = R.id.bookmark_menu_edit;
    public static final int bookmark_menu_open_background = R.id.bookmark_menu_open_background;
    public static final int bookmark_normal_layout = R.id.bookmark_normal_layout;
    /**
     * bottombar and twelve other names here also appear in app.resource.IdRes with identical
     * values, because both copy the same R.id field. A file that imports both IdRes classes must
     * qualify one by package, since their simple names clash.
     */
    public static final int bottombar = R.id.bottombar;
    public static final int cancel = R.id.cancel;
    public static final int checkbox = R.id.checkbox;
    public static final int clear_select_all = R.id.clear_select_all;
    public static final int delete = R.id.delete;
    public static final int done = R.id.done;
    public static final int drag = R.id.drag;
    public static final int edit = R.id.edit;
    public static final int edittext_name = R.id.edittext_name;
    public static final int export_bookmarks = R.id.export_bookmarks;
    public static final int favicon = R.id.favicon;
    public static final int folder_title = R.id.folder_title;
    public static final int history_clear = R.id.history_clear;
    public static final int history_menu_copy_link = R.id.history_menu_copy_link;
    public static final int history_menu_delete = R.id.history_menu_delete;
    public static final int history_menu_open_background = R.id.history_menu_open_background;
    public static final int history_normal_layout = R.id.history_normal_layout;
    public static final int import_bookmarks = R.id.import_bookmarks;
    public static final int left_button = R.id.left_button;
    public static final int new_folder_layout = R.id.new_folder_layout;
    public static final int root_layout = R.id.root_layout;
    public static final int search_back = R.id.search_back;
    public static final int search_bar_layout = R.id.search_bar_layout;
    public static final int search_clear = R.id.search_clear;
    public static final int search_icon = R.id.search_icon;
    public static final int search_input = R.id.search_input;
    public static final int select_all = R.id.select_all;
    public static final int selected = R.id.selected;
    public static final int tablayout = R.id.tablayout;
    /**
     * findViewById returns the first view it finds with this id. For generic ids such as title and
     * url, start the lookup from the item or dialog root, not from the activity.
     */
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int url = R.id.url;
    public static final int viewpager = R.id.viewpager;
}
