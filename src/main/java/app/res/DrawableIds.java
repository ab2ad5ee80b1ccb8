/*
 * Holds named int constants that callers refer to by name instead of by value. Most are constant
 * expressions, which javac copies into every class that uses them. Ten are blank finals that the
 * static initializer at the end assigns, so reading one of those loads this class and runs that
 * block first. Values rise strictly in declaration order, with gaps between some neighbours.
 */
package app.res;

/**
 * Declared abstract and holding only static fields, so no instance is needed and none can be
 * created directly.
 */
public abstract class DrawableIds {

    public static final int app_download_icon = 2131689473;

    public static final int app_play_icon = 2131689474;

    public static final int bg_bottombar = 2131689477;

    public static final int bg_toolbar = 2131689478;

    public static final int bookmark_add_to_bookmark = 2131689479;

    public static final int bookmark_add_to_home = 2131689480;

    public static final int bookmark_add_to_speeddial = 2131689481;

    public static final int bookmark_addto_selected = 2131689482;

    public static final int download_pause = 2131689485;

    public static final int download_start = 2131689486;

    /**
     * Blank final: with no initializer on this line it is not a compile-time constant, and the
     * compiler requires the static block below to assign it exactly once, or the class fails to
     * compile.
     */
    public static final int edge_menu_bg;

    public static final int history_collapse_white;

    public static final int history_expand_white;

    public static final int ic_add_night = 2131689491;

    public static final int ic_add_normal = 2131689492;

    public static final int ic_back_night = 2131689493;

    public static final int ic_back_normal = 2131689494;

    public static final int ic_back_press = 2131689495;

    public static final int ic_back_white = 2131689496;

    /**
     * Like edge_menu_bg, these four blank finals get their values in the static block, so none of
     * them can serve as a switch case label, where only constant expressions are allowed.
     */
    public static final int ic_bookmark_drag;

    public static final int ic_bookmark_drag_night;

    public static final int ic_bookmark_edit;

    public static final int ic_bookmark_edit_night;

    public static final int ic_bookmark_empty = 2131689501;

    public static final int ic_bookmark_folder;

    public static final int ic_bookmark_folder_night;

    public static final int ic_bottombar_bg = 2131689504;

    public static final int ic_brightness = 2131689505;

    public static final int ic_btn_download = 2131689506;

    public static final int ic_btn_play = 2131689507;

    public static final int ic_button_watch = 2131689508;

    public static final int ic_circle_selected = 2131689509;

    public static final int ic_circle_selector = 2131689510;

    public static final int ic_clear = 2131689511;

    public static final int ic_close = 2131689512;

    /**
     * Assigned 2131689518 in the static block, which falls between ic_close at 2131689512 and
     * ic_default_video_poster at 2131689519 and so keeps the list ascending.
     */
    public static final int ic_default_favicon;

    public static final int ic_default_video_poster = 2131689519;

    public static final int ic_download_empty = 2131689520;

    public static final int ic_edit = 2131689521;

    public static final int ic_file_apk = 2131689523;

    public static final int ic_file_doc = 2131689524;

    public static final int ic_file_folder = 2131689525;

    public static final int ic_file_music = 2131689526;

    public static final int ic_file_pic = 2131689527;

    public static final int ic_file_unkown = 2131689528;

    public static final int ic_file_video = 2131689529;

    public static final int ic_file_zip = 2131689530;

    public static final int ic_foreground = 2131689531;

    public static final int ic_history_empty = 2131689532;

    public static final int ic_image_floating_button = 2131689533;

    public static final int ic_launcher = 2131689534;

    public static final int ic_launcher_ = 2131689535;

    public static final int ic_launcher_player = 2131689536;

    public static final int ic_no_record = 2131689537;

    public static final int ic_no_video_download_white = 2131689538;

    public static final int ic_player_backward = 2131689539;

    public static final int ic_player_forward = 2131689540;

    public static final int ic_pro_tag = 2131689541;

    public static final int ic_qrcode_normal = 2131689543;

    public static final int ic_round_launcher = 2131689546;

    public static final int ic_search = 2131689547;

    public static final int ic_search_back = 2131689548;

    public static final int ic_searchbar_voice = 2131689549;

    public static final int ic_selected = 2131689551;

    public static final int ic_settings_item_more = 2131689552;

    public static final int ic_toolbar_back = 2131689555;

    public static final int ic_toolbar_bg = 2131689556;

    public static final int ic_toolbar_home = 2131689557;

    public static final int ic_toolbar_more = 2131689558;

    public static final int ic_toolbar_more_night = 2131689559;

    public static final int ic_toolbar_more_normal = 2131689560;

    public static final int ic_toolbar_more_press = 2131689561;

    public static final int ic_video_checked = 2131689562;

    public static final int ic_video_checked_pro = 2131689563;

    public static final int ic_video_floating_button = 2131689564;

    public static final int ic_volume = 2131689565;

    public static final int ic_volume_mute = 2131689566;

    /**
     * The sequence jumps here from 2131689566 to 2131689633; a new constant needs a value that
     * keeps the list ascending and distinct from every other one.
     */
    public static final int icon_security_warning = 2131689633;

    public static final int menu_bg = 2131689634;

    public static final int no_dialog_arrow = 2131689663;

    public static final int url_enter_list_ico_history_sch = 2131689668;

    public static final int url_enter_list_ico_search_sch = 2131689669;

    public static final int urlbar_https_invalid = 2131689670;

    public static final int urlbar_https_invalid_night = 2131689671;

    public static final int urlbar_https_invalid_warning = 2131689672;

    public static final int urlbar_https_valid = 2131689673;

    public static final int urlbar_https_valid_night = 2131689674;

    public static final int urlbar_input_clear = 2131689675;

    public static final int urlbar_website_info = 2131689682;

    public static final int urlbar_website_info_night = 2131689683;

    public static final int video_item_radio_selected = 2131689684;

    /**
     * At 2131689685 this is the highest value in the list.
     */
    public static final int video_item_radio_unselected = 2131689685;

    static {
        // Runs once, when the class is initialized; each line fills one blank final declared
        // above. A value changed here reaches callers at runtime without recompiling them, unlike
        // the inlined constants, whose old values stay copied into callers until those are
        // rebuilt.
        edge_menu_bg = 2131689487;
        history_collapse_white = 2131689488;
        history_expand_white = 2131689489;
        ic_bookmark_drag = 2131689497;
        ic_bookmark_drag_night = 2131689498;
        ic_bookmark_edit = 2131689499;
        ic_bookmark_edit_night = 2131689500;
        ic_bookmark_folder = 2131689502;
        ic_bookmark_folder_night = 2131689503;
        ic_default_favicon = 2131689518;
    }

}
