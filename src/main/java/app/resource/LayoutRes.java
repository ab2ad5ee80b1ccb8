/*
 * The values are layout resource ids, passed to setContentView or LayoutInflater.inflate. Each
 * field name comes from the layout file's name, so renaming a file changes the R field and breaks
 * the alias here.
 */
package app.resource;

import com.calnevia.browser.plus.R;

/**
 * Layouts of the download screens (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int activity_download_path_setting = R.layout.activity_download_path_setting;
    public static final int activity_download_setting = R.layout.activity_download_setting;
    public static final int activity_downloadmanager = R.layout.activity_downloadmanager;
    public static final int empty_file_download = R.layout.empty_file_download;
    public static final int fragment_downloaded = R.layout.fragment_downloaded;
    public static final int fragment_offline_page = R.layout.fragment_offline_page;
    /**
     * Every inflation of this layout creates a new view tree. The id only selects the XML file.
     */
    public static final int item_file_download = R.layout.item_file_download;
    public static final int item_file_download_section = R.layout.item_file_download_section;
    public static final int item_file_folder = R.layout.item_file_folder;
    public static final int item_offline_page = R.layout.item_offline_page;
    public static final int view_download_notification = R.layout.view_download_notification;
    public static final int view_web_download = R.layout.view_web_download;
}
