/*
 * Each constant is the int of the R.id field with the same name. Thirteen names shared with
 * app.res.IdRes hold identical values: bottombar, cancel, checkbox, clear_select_all, delete,
 * done, edit, root_layout, select_all, tablayout, title, toolbar and viewpager. A view found
 * through either class is therefore the same view.
 */
package app.resource;

import com.calnevia.browser.plus.R;

/**
 * View ids of the download screens (aliases of R.id).
 */
public final class IdRes {
    public static final int bottombar = R.id.bottombar;
    public static final int cancel = R.id.cancel;
    /**
     * The two card ids are distinct, so a click handler can tell the cards apart by comparing the
     * view id with each one.
     */
    public static final int cardview_normal_download = R.id.cardview_normal_download;
    public static final int cardview_video_download = R.id.cardview_video_download;
    public static final int checkbox = R.id.checkbox;
    public static final int clear_select_all = R.id.clear_select_all;
    public static final int default_download_path = R.id.default_download_path;
    public static final int delete = R.id.delete;
    public static final int done = R.id.done;
    public static final int download = R.id.download;
    public static final int download_copy_link = R.id.download_copy_link;
    public static final int download_edit_layout = R.id.download_edit_layout;
    public static final int download_menu_delete = R.id.download_menu_delete;
    public static final int download_menu_delete_all = R.id.download_menu_delete_all;
    public static final int download_menu_redownload = R.id.download_menu_redownload;
    public static final int download_normal_layout = R.id.download_normal_layout;
    public static final int edit = R.id.edit;
    /**
     * Like any id here, findViewById returns null if the inflated layout does not contain this id.
     */
    public static final int empty_view = R.id.empty_view;
    public static final int external_storage_layout = R.id.external_storage_layout;
    public static final int file_path_list_layout = R.id.file_path_list_layout;
    public static final int file_path_normal_layout = R.id.file_path_normal_layout;
    /**
     * filename and hint_download_filename are separate ids, so setting text on one leaves the
     * other unchanged.
     */
    public static final int filename = R.id.filename;
    public static final int hint_download_filename = R.id.hint_download_filename;
    public static final int hint_download_savepath = R.id.hint_download_savepath;
    public static final int icon_download_state = R.id.icon_download_state;
    public static final int icon_file_type = R.id.icon_file_type;
    public static final int info = R.id.info;
    public static final int internal_storage_layout = R.id.internal_storage_layout;
    public static final int progress = R.id.progress;
    public static final int root_layout = R.id.root_layout;
    /**
     * save_path and savepath are two different R fields with different ints, even though their
     * names differ only by an underscore.
     */
    public static final int save_path = R.id.save_path;
    public static final int savepath = R.id.savepath;
    public static final int select_all = R.id.select_all;
    /**
     * Each setting_* id names its own view. A switch on the clicked view's id needs one case for
     * each constant it handles.
     */
    public static final int setting_download_auto_reconnect_layout = R.id.setting_download_auto_reconnect_layout;
    public static final int setting_download_count_layout = R.id.setting_download_count_layout;
    public static final int setting_download_new_task_layout = R.id.setting_download_new_task_layout;
    public static final int setting_download_notification_layout = R.id.setting_download_notification_layout;
    public static final int setting_download_path_layout = R.id.setting_download_path_layout;
    public static final int setting_download_thread_count_layout = R.id.setting_download_thread_count_layout;
    public static final int setting_download_use_third_downloader_layout = R.id.setting_download_use_third_downloader_layout;
    public static final int setting_sniffer_resource_layout = R.id.setting_sniffer_resource_layout;
    public static final int setting_video_download_button_layout = R.id.setting_video_download_button_layout;
    public static final int setting_video_download_notification_layout = R.id.setting_video_download_notification_layout;
    public static final int size_info = R.id.size_info;
    public static final int snack_bar_anchor_stub = R.id.snack_bar_anchor_stub;
    public static final int split_line = R.id.split_line;
    public static final int state = R.id.state;
    public static final int tablayout = R.id.tablayout;
    public static final int title = R.id.title;
    /**
     * title, title_external and title_internal are three separate ids, and they are not derived
     * from one another.
     */
    public static final int title_external = R.id.title_external;
    public static final int title_internal = R.id.title_internal;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;
    public static final int value = R.id.value;
    public static final int viewpager = R.id.viewpager;
}
