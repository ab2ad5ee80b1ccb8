/*
 * Declares 46 named int constants in a class that cannot be instantiated directly. They are listed
 * in ASCII name order, and their values rise strictly in that same order, from 2131689473 to
 * 2131689683, with gaps. Each is a static final int set to a literal, so javac copies the number
 * into every class that reads it. Any value changed here therefore needs those readers recompiled.
 */
package app.res2;

public abstract class DrawableRes {
    /**
     * app_download_icon and app_play_icon take 2131689473 and 2131689474, then bg_bottombar jumps
     * to 2131689477. That leaves 2131689475 and 2131689476 unassigned here, so values follow the
     * name sort, not a dense index.
     */
    public static final int app_download_icon = 2131689473;
    public static final int app_play_icon = 2131689474;
    public static final int bg_bottombar = 2131689477;
    public static final int bg_toolbar = 2131689478;
    public static final int edge_menu_bg = 2131689487;
    /**
     * Each _night entry sorts just ahead of its _normal twin, with the next value up, e.g.
     * 2131689491 and 2131689492. The urlbar_https_ and urlbar_website_info entries have a _night
     * partner but no _normal one.
     */
    public static final int ic_add_night = 2131689491;
    public static final int ic_add_normal = 2131689492;
    public static final int ic_back_night = 2131689493;
    public static final int ic_back_normal = 2131689494;
    public static final int ic_back_press = 2131689495;
    public static final int ic_back_white = 2131689496;
    public static final int ic_bottombar_bg = 2131689504;
    public static final int ic_btn_download = 2131689506;
    public static final int ic_btn_play = 2131689507;
    public static final int ic_clear = 2131689511;
    public static final int ic_default_favicon = 2131689518;
    public static final int ic_edit = 2131689521;
    public static final int ic_foreground = 2131689531;
    public static final int ic_launcher = 2131689534;
    /**
     * ic_launcher_ differs from ic_launcher only by its trailing underscore and holds the next
     * value, 2131689535.
     */
    public static final int ic_launcher_ = 2131689535;
    public static final int ic_launcher_player = 2131689536;
    public static final int ic_no_record = 2131689537;
    public static final int ic_qrcode_normal = 2131689543;
    public static final int ic_round_launcher = 2131689546;
    public static final int ic_search = 2131689547;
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
    public static final int menu_bg = 2131689634;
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
}
