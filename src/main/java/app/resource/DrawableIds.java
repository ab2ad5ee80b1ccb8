/*
 * Holds drawable resource ids as int constants, each tagged @DrawableRes so that lint can flag one
 * being passed where another kind of resource is expected. There are no methods, no instances and
 * no mutable state. Code reads each id through the class name, for example DrawableIds.ic_search,
 * and hands it to a call that takes a drawable id.
 */
package app.resource;

import androidx.annotation.DrawableRes;

public abstract class DrawableIds {

    /**
     * Each literal has to equal the id that the build assigns to that drawable, because nothing
     * here looks the value up at run time.
     */
    @DrawableRes
    public static final int ic_default_favicon = 2131689518;


    @DrawableRes
    public static final int ic_foreground = 2131689531;

    @DrawableRes
    public static final int ic_launcher = 2131689534;

    @DrawableRes
    public static final int ic_launcher_ = 2131689535;

    @DrawableRes
    public static final int ic_launcher_player = 2131689536;

    @DrawableRes
    public static final int ic_round_launcher = 2131689546;

    @DrawableRes
    public static final int ic_search = 2131689547;

    @DrawableRes
    public static final int ic_back_normal = 2131689494;

    @DrawableRes
    public static final int ic_toolbar_more_normal = 2131689560;

    @DrawableRes
    public static final int menu_bg = 2131689634;

    @DrawableRes
    public static final int ic_selected = 2131689551;



    @DrawableRes
    public static final int ic_bottombar_bg = 2131689504;

    @DrawableRes
    public static final int ic_btn_play = 2131689507;

    @DrawableRes
    public static final int ic_btn_download = 2131689506;

    @DrawableRes
    public static final int app_download_icon = 2131689473;

    @DrawableRes
    public static final int app_play_icon = 2131689474;

    @DrawableRes
    public static final int bg_toolbar = 2131689478;

    @DrawableRes
    public static final int bg_bottombar = 2131689477;

    @DrawableRes
    public static final int ic_edit = 2131689521;

    @DrawableRes
    public static final int ic_back_white = 2131689496;

    @DrawableRes
    public static final int ic_clear = 2131689511;

    @DrawableRes
    public static final int ic_add_normal = 2131689492;

    @DrawableRes
    public static final int ic_qrcode_normal = 2131689543;

    @DrawableRes
    public static final int ic_no_record = 2131689537;


    /**
     * These ids come in pairs whose names differ only by the _night suffix, and each member of a
     * pair is a separate constant. A caller that switches on night mode has to name both of them,
     * the way WebDownloadDialog picks its own _night resources.
     */
    @DrawableRes
    public static final int urlbar_https_valid = 2131689673;
    @DrawableRes
    public static final int urlbar_https_valid_night = 2131689674;

    @DrawableRes
    public static final int urlbar_https_invalid = 2131689670;
    @DrawableRes
    public static final int urlbar_https_invalid_night = 2131689671;


    @DrawableRes
    public static final int ic_player_backward = 2131689539;

    @DrawableRes
    public static final int ic_player_forward = 2131689540;

    /**
     * The toolbar-more name appears in plain, _normal, _night and _press forms, and each is an
     * independent id. Changing or removing one of them leaves the others unaffected.
     */
    @DrawableRes
    public static final int ic_toolbar_more = 2131689558;

    @DrawableRes
    public static final int ic_toolbar_more_night = 2131689559;

    @DrawableRes
    public static final int edge_menu_bg = 2131689487;

    @DrawableRes
    public static final int ic_back_night = 2131689493;

    @DrawableRes
    public static final int ic_back_press = 2131689495;


    @DrawableRes
    public static final int ic_add_night = 2131689491;

    @DrawableRes
    public static final int ic_toolbar_more_press = 2131689561;

    @DrawableRes
    public static final int urlbar_https_invalid_warning = 2131689672;

    @DrawableRes
    public static final int urlbar_website_info = 2131689682;
    @DrawableRes
    public static final int urlbar_website_info_night = 2131689683;

    @DrawableRes
    public static final int ic_searchbar_voice = 2131689549;

    @DrawableRes
    public static final int ic_toolbar_back = 2131689555;
    @DrawableRes
    public static final int ic_toolbar_bg = 2131689556;
    @DrawableRes
    public static final int ic_settings_item_more = 2131689552;

    @DrawableRes
    public static final int url_enter_list_ico_search_sch = 2131689669;

    @DrawableRes
    public static final int url_enter_list_ico_history_sch = 2131689668;

    @DrawableRes
    public static final int ic_toolbar_home = 2131689557;

    @DrawableRes
    public static final int urlbar_input_clear = 2131689675;

    @DrawableRes
    public static final int ic_download_empty = 2131689520;


    /**
     * The pause and start ids are distinct, so a view that toggles between the two states must
     * swap between these two constants itself.
     */
    @DrawableRes
    public static final int download_pause = 2131689485;
    @DrawableRes
    public static final int download_start = 2131689486;



    /**
     * File-kind icons are grouped from here to the end of the class, with one constant per kind,
     * including folder and the unknown case.
     */
    @DrawableRes
    public static final int ic_file_apk = 2131689523;
    @DrawableRes
    public static final int ic_file_doc = 2131689524;
    @DrawableRes
    public static final int ic_file_folder = 2131689525;
    @DrawableRes
    public static final int ic_file_music = 2131689526;
    @DrawableRes
    public static final int ic_file_pic = 2131689527;
    @DrawableRes
    public static final int ic_file_unkown = 2131689528;

    @DrawableRes
    public static final int ic_file_video = 2131689529;
    @DrawableRes
    public static final int ic_file_zip = 2131689530;
}
