/*
 * Holds named int identifiers as public static final fields, one per key, for other code to read
 * as StringRes.name. Most fields are constant variables set by a literal in their own declaration.
 * Sixteen are blank finals that get their numbers in the static initializer at the end, so the two
 * kinds behave differently when read from other classes. There are no methods and no mutable
 * state, so no call order applies, and the declaration order of the fields never changes any
 * value.
 */
package app.strings;

/**
 * Declared abstract so that new StringRes() does not compile; it has no instance members and
 * serves only as a holder reached through its static fields. A subclass would still see these same
 * static fields rather than copies.
 */
public abstract class StringRes {

    /**
     * A field set by a literal in its declaration is a constant variable: javac copies the number
     * into every class that reads it, and such a read does not trigger initialization of
     * StringRes. After changing one of these values, every class using it must be recompiled or it
     * keeps the old number. Continue is capitalized, and the capital C is what makes it legal,
     * since the lowercase word is a Java keyword.
     */
    public static final int Continue = 2131886080;
    /**
     * The two Ssl toast entries are 2131886082 and 2131886083, one above the other, while Continue
     * is 2131886080. The values need not be contiguous; each name only has to keep its own fixed
     * number.
     */
    public static final int SslExceptionAccessAllowedByUserToast = 2131886082;
    public static final int SslExceptionAccessDisallowedByUserToast = 2131886083;
    /**
     * The 27 abc_ names from here through abc_toolbar_collapse_description take consecutive
     * values: 2131886111 - 2131886085 + 1 = 27, so no number in that run is skipped.
     */
    public static final int abc_action_bar_home_description = 2131886085;
    public static final int abc_action_bar_up_description = 2131886086;
    public static final int abc_action_menu_overflow_description = 2131886087;
    public static final int abc_action_mode_done = 2131886088;
    public static final int abc_activity_chooser_view_see_all = 2131886089;
    public static final int abc_activitychooserview_choose_application = 2131886090;
    public static final int abc_capital_off = 2131886091;
    public static final int abc_capital_on = 2131886092;
    public static final int abc_menu_alt_shortcut_label = 2131886093;
    public static final int abc_menu_ctrl_shortcut_label = 2131886094;
    public static final int abc_menu_delete_shortcut_label = 2131886095;
    public static final int abc_menu_enter_shortcut_label = 2131886096;
    public static final int abc_menu_function_shortcut_label = 2131886097;
    public static final int abc_menu_meta_shortcut_label = 2131886098;
    public static final int abc_menu_shift_shortcut_label = 2131886099;
    public static final int abc_menu_space_shortcut_label = 2131886100;
    public static final int abc_menu_sym_shortcut_label = 2131886101;
    public static final int abc_prepend_shortcut_label = 2131886102;
    public static final int abc_search_hint = 2131886103;
    public static final int abc_searchview_description_clear = 2131886104;
    public static final int abc_searchview_description_query = 2131886105;
    public static final int abc_searchview_description_search = 2131886106;
    public static final int abc_searchview_description_submit = 2131886107;
    public static final int abc_searchview_description_voice = 2131886108;
    public static final int abc_shareactionprovider_share_with = 2131886109;
    public static final int abc_shareactionprovider_share_with_application = 2131886110;
    public static final int abc_toolbar_collapse_description = 2131886111;

    /**
     * The account_ entries run from 2131886118 to 2131886122, above the two accessibility_ entries
     * declared after them. Each constant carries its own literal, so moving a declaration never
     * renumbers anything.
     */
    public static final int account = 2131886118;
    public static final int account_device = 2131886119;
    public static final int account_expire = 2131886120;
    public static final int account_subs_manage = 2131886121;
    public static final int account_type = 2131886122;

    /**
     * At 2131886114 this value lies between abc_toolbar_collapse_description (2131886111) and
     * account (2131886118). Declaration order and numeric order disagree here, so code that walks
     * the values in numeric order cannot rely on the order of the fields in this class.
     */
    public static final int accessibility_http_auth_password_input = 2131886114;

    /**
     * 2131886115 is one above the password entry, so the two accessibility_http_auth_ names form a
     * pair of adjacent numbers.
     */
    public static final int accessibility_http_auth_username_input = 2131886115;



    /**
     * From ad_flag onward, names and values mostly rise together: ad_flag 2131886124, add
     * 2131886125, agree 2131886126, allow 2131886127. The gaps (app_link_detected is 2131886129,
     * not 2131886128) mean an identifier cannot be computed from a neighbour by adding one.
     */
    public static final int ad_flag = 2131886124;
    public static final int add = 2131886125;
    public static final int agree = 2131886126;
    public static final int allow = 2131886127;
    public static final int app_link_detected = 2131886129;
    public static final int app_name = 2131886130;
    public static final int appbar_scrolling_view_behavior = 2131886131;
    /**
     * The bookmark_ names span 2131886132 to 2131886158, one apart, counting the two blank finals
     * bookmark_hint_color (2131886143) and bookmark_menu_addto_speeddial (2131886153), whose
     * numbers come from the static block.
     */
    public static final int bookmark = 2131886132;
    public static final int bookmark_add_folder = 2131886133;
    public static final int bookmark_addto = 2131886134;
    public static final int bookmark_addto_bookmarks = 2131886135;
    public static final int bookmark_addto_home = 2131886136;
    public static final int bookmark_addto_speeddial = 2131886137;
    public static final int bookmark_delete = 2131886138;
    public static final int bookmark_export_bookmarks = 2131886139;
    public static final int bookmark_export_completed = 2131886140;
    public static final int bookmark_folder_location = 2131886141;
    public static final int bookmark_folder_name = 2131886142;
    /**
     * Blank final: with no initializer, Java requires the static block to assign it exactly once.
     * It is therefore not a constant variable. It cannot be a case label in a switch or an
     * annotation element value, and each read fetches the field at run time, which first
     * initializes StringRes.
     */
    public static final int bookmark_hint_color;
    public static final int bookmark_hint_title = 2131886144;
    public static final int bookmark_hint_url = 2131886145;
    public static final int bookmark_history = 2131886146;
    public static final int bookmark_import_bookmarks = 2131886147;
    public static final int bookmark_import_completed = 2131886148;
    public static final int bookmark_import_failed = 2131886149;
    public static final int bookmark_import_select_file = 2131886150;
    public static final int bookmark_menu_addto_bookmark = 2131886151;
    public static final int bookmark_menu_addto_home = 2131886152;
    /**
     * Also blank. The static block gives it 2131886153, the one number between
     * bookmark_menu_addto_home (2131886152) and bookmark_menu_edit (2131886154), so the bookmark_
     * run stays unbroken.
     */
    public static final int bookmark_menu_addto_speeddial;
    public static final int bookmark_menu_edit = 2131886154;
    public static final int bookmark_menu_open_background = 2131886155;
    public static final int bookmark_name_url = 2131886156;
    public static final int bookmark_new_folder = 2131886157;
    public static final int bookmark_root_folder = 2131886158;
    /**
     * bottom_sheet_behavior is 2131886159, directly before the five bottomsheet_ names at
     * 2131886160 to 2131886164. The underscore after bottom is part of the name, so the two
     * spellings are distinct fields.
     */
    public static final int bottom_sheet_behavior = 2131886159;
    public static final int bottomsheet_action_collapse = 2131886160;
    public static final int bottomsheet_action_expand = 2131886161;
    public static final int bottomsheet_action_expand_halfway = 2131886162;
    public static final int bottomsheet_drag_handle_clicked = 2131886163;
    public static final int bottomsheet_drag_handle_content_description = 2131886164;
    /**
     * The four brvah_ names take 2131886165 through 2131886168, in declaration order.
     */
    public static final int brvah_app_name = 2131886165;
    public static final int brvah_load_end = 2131886166;
    public static final int brvah_load_failed = 2131886167;
    public static final int brvah_loading = 2131886168;
    public static final int buy_it_now = 2131886169;
    /**
     * byteShort, gigabyteShort (2131886361), kilobyteShort (2131886398), megabyteShort
     * (2131886451), petabyteShort (2131886571) and terabyteShort (2131886759) sit at their
     * alphabetical places, so their values do not rise with the size each name refers to. Code
     * that picks one by magnitude must map every unit to its field explicitly; it cannot add an
     * offset to byteShort.
     */
    public static final int byteShort = 2131886170;
    /**
     * The seven call_notification_ names use 2131886171 through 2131886177 with no gap.
     */
    public static final int call_notification_answer_action = 2131886171;
    public static final int call_notification_answer_video_action = 2131886172;
    public static final int call_notification_decline_action = 2131886173;
    public static final int call_notification_hang_up_action = 2131886174;
    public static final int call_notification_incoming_text = 2131886175;
    public static final int call_notification_ongoing_text = 2131886176;
    public static final int call_notification_screening_text = 2131886177;
    /**
     * Blank final, set to 2131886178 in the static block. Because it is not a constant variable, a
     * switch over identifiers cannot use cancel as a case label, although an if comparison works.
     */
    public static final int cancel;

    /**
     * certificate_info_titile is 2131886180, two above cancel's 2131886178. The name is used
     * exactly as spelled, since Java matches field names character for character.
     */
    public static final int certificate_info_titile = 2131886180;
    public static final int certificate_time = 2131886181;
    public static final int character_counter_content_description = 2131886182;
    public static final int character_counter_overflowed_content_description = 2131886183;
    public static final int character_counter_pattern = 2131886184;
    public static final int choose_upload = 2131886185;
    public static final int clear = 2131886186;
    public static final int clear_clipboard = 2131886187;
    public static final int clear_text_end_icon_content_description = 2131886189;
    public static final int clipboard_cleared = 2131886190;
    /**
     * The 15 common_google_play_services_ names run from 2131886192 to 2131886206: 2131886206 -
     * 2131886192 + 1 = 15, one per field with no gap.
     */
    public static final int common_google_play_services_enable_button = 2131886192;
    public static final int common_google_play_services_enable_text = 2131886193;
    public static final int common_google_play_services_enable_title = 2131886194;
    public static final int common_google_play_services_install_button = 2131886195;
    public static final int common_google_play_services_install_text = 2131886196;
    public static final int common_google_play_services_install_title = 2131886197;
    public static final int common_google_play_services_notification_channel_name = 2131886198;
    public static final int common_google_play_services_notification_ticker = 2131886199;
    public static final int common_google_play_services_unknown_issue = 2131886200;
    public static final int common_google_play_services_unsupported_text = 2131886201;
    public static final int common_google_play_services_update_button = 2131886202;
    public static final int common_google_play_services_update_text = 2131886203;
    public static final int common_google_play_services_update_title = 2131886204;
    public static final int common_google_play_services_updating_text = 2131886205;
    public static final int common_google_play_services_wear_update_text = 2131886206;
    public static final int common_open_on_phone = 2131886207;
    public static final int common_signin_button_text = 2131886208;
    public static final int common_signin_button_text_long = 2131886209;
    /**
     * Blank final, assigned 2131886210 in the static block, which falls between
     * common_signin_button_text_long (2131886209) and contextmenu_copy_link_address (2131886211).
     */
    public static final int confirm;
    public static final int contextmenu_copy_link_address = 2131886211;
    public static final int contextmenu_copy_link_text = 2131886212;
    public static final int contextmenu_mark_ad = 2131886213;
    public static final int contextmenu_open_image = 2131886214;
    /**
     * This field and contextmenu_open_in_new_tab are blank finals that alternate with literal
     * fields. The static block assigns 2131886215 and 2131886217, so together with 2131886214,
     * 2131886216 and 2131886218 the numbers still rise one by one.
     */
    public static final int contextmenu_open_in_background;
    public static final int contextmenu_open_in_incognito_tab = 2131886216;
    public static final int contextmenu_open_in_new_tab;
    /**
     * contextmenu_save_image is 2131886218 and contextmenu_share_image is 2131886220, two apart
     * rather than one.
     */
    public static final int contextmenu_save_image = 2131886218;

    public static final int contextmenu_share_image = 2131886220;
    public static final int copy = 2131886221;
    public static final int copy_to_clipboard_success_message = 2131886222;
    /**
     * The five cpv_ names take 2131886223 through 2131886227.
     */
    public static final int cpv_custom = 2131886223;
    public static final int cpv_default_title = 2131886224;
    public static final int cpv_presets = 2131886225;
    public static final int cpv_select = 2131886226;
    public static final int cpv_transparency = 2131886227;

    /**
     * default_download_path jumps to 2131886240 from cpv_transparency at 2131886227. The values
     * keep increasing, but not by one.
     */
    public static final int default_download_path = 2131886240;

    /**
     * Blank final, assigned 2131886243 in the static block, one below deny (2131886244).
     */
    public static final int delete;
    public static final int deny = 2131886244;
    public static final int des_price_save = 2131886245;
    public static final int detected_failed_in_browser = 2131886246;
    public static final int detecting = 2131886247;

    /**
     * detecting_please_wait is 2131886248, one above detecting (2131886247), so the two are
     * separate identifiers even though one name starts with the other.
     */
    public static final int detecting_please_wait = 2131886248;


    public static final int dialog_ssl_content = 2131886249;
    public static final int dialog_ssl_title = 2131886250;
    public static final int disable = 2131886251;
    /**
     * The eight dkplayer_ names use 2131886252 through 2131886259.
     */
    public static final int dkplayer_continue_play = 2131886252;
    public static final int dkplayer_error_message = 2131886253;
    public static final int dkplayer_lock_tip = 2131886254;
    public static final int dkplayer_locked = 2131886255;
    public static final int dkplayer_replay = 2131886256;
    public static final int dkplayer_retry = 2131886257;
    public static final int dkplayer_unlocked = 2131886258;
    public static final int dkplayer_wifi_tip = 2131886259;
    public static final int done = 2131886260;
    /**
     * download through downloading spans 57 declarations and 57 consecutive values: 2131886317 -
     * 2131886261 + 1 = 57. Inserting a field here with a literal already in that range would give
     * two names the same number.
     */
    public static final int download = 2131886261;
    public static final int download_4_4_sdcard_save_folder = 2131886262;
    public static final int download_ask_always_ask = 2131886263;
    public static final int download_ask_download_directly = 2131886264;
    public static final int download_ask_new_task = 2131886265;
    public static final int download_auto_reconnect = 2131886266;
    public static final int download_cancel = 2131886267;
    public static final int download_cancel_all = 2131886268;
    public static final int download_confirm = 2131886269;
    public static final int download_delete_all_message = 2131886270;
    public static final int download_delete_all_offline_message = 2131886271;
    public static final int download_delete_all_title = 2131886272;
    public static final int download_delete_selected_message = 2131886273;
    public static final int download_delete_selected_offline_message = 2131886274;
    public static final int download_delete_selected_title = 2131886275;
    public static final int download_delete_source_file = 2131886276;
    public static final int download_error = 2131886277;
    public static final int download_from_app_error_tip = 2131886278;
    public static final int download_hint_add_task = 2131886279;
    public static final int download_hint_click_view = 2131886280;
    public static final int download_hint_file_has_saved = 2131886281;
    public static final int download_hint_file_not_exist = 2131886282;
    public static final int download_hint_filename = 2131886283;
    public static final int download_hint_savepath = 2131886284;
    public static final int download_in_browser = 2131886285;
    public static final int download_login_remind_info_one = 2131886286;
    public static final int download_login_remind_info_two = 2131886287;
    public static final int download_login_remind_title = 2131886288;
    public static final int download_manager = 2131886289;
    public static final int download_max_counts = 2131886290;
    public static final int download_max_thread = 2131886291;
    public static final int download_menu_delete_all = 2131886292;
    public static final int download_menu_redownload = 2131886293;
    public static final int download_network = 2131886294;
    public static final int download_network_mobile = 2131886295;
    public static final int download_network_wifi = 2131886296;
    public static final int download_notification = 2131886297;
    public static final int download_path = 2131886298;
    public static final int download_path_settings = 2131886299;
    public static final int download_paused = 2131886300;
    public static final int download_queued = 2131886301;
    public static final int download_retry = 2131886302;
    public static final int download_save_this_path = 2131886303;
    public static final int download_select_all = 2131886304;
    public static final int download_settings = 2131886305;
    public static final int download_size = 2131886306;
    public static final int download_sniffer_video = 2131886307;
    public static final int download_splash_hint = 2131886308;
    public static final int download_success = 2131886309;
    public static final int download_tips = 2131886310;
    public static final int download_use_third_download = 2131886311;
    public static final int download_video_button = 2131886312;
    public static final int download_video_notification = 2131886313;
    public static final int download_video_sniffer = 2131886314;
    public static final int download_wifi_only = 2131886315;
    public static final int downloaded = 2131886316;
    public static final int downloading = 2131886317;

    /**
     * Blank final, assigned 2131886320 in the static block, one below enable (2131886321).
     */
    public static final int edit;
    public static final int enable = 2131886321;
    public static final int error_a11y_label = 2131886322;
    public static final int error_icon_content_description = 2131886323;
    public static final int exit = 2131886324;
    /**
     * The nine exo_download_ names take 2131886325 through 2131886333 in declaration order.
     */
    public static final int exo_download_completed = 2131886325;
    public static final int exo_download_description = 2131886326;
    public static final int exo_download_downloading = 2131886327;
    public static final int exo_download_failed = 2131886328;
    public static final int exo_download_notification_channel_name = 2131886329;
    public static final int exo_download_paused = 2131886330;
    public static final int exo_download_paused_for_network = 2131886331;
    public static final int exo_download_paused_for_wifi = 2131886332;
    public static final int exo_download_removing = 2131886333;
    public static final int exposed_dropdown_menu_content_description = 2131886334;
    public static final int external_storage = 2131886335;
    public static final int fab_transformation_scrim_behavior = 2131886336;
    public static final int fab_transformation_sheet_behavior = 2131886337;
    /**
     * fileSizeSuffix is 2131886338 and fingerprints is 2131886340, two apart.
     */
    public static final int fileSizeSuffix = 2131886338;
    public static final int fingerprints = 2131886340;

    public static final int format_delete = 2131886346;
    public static final int free_account = 2131886347;
    public static final int free_download = 2131886348;
    /**
     * The eleven from_app names, from from_app through from_app_x, use 2131886349 to 2131886359
     * one apart.
     */
    public static final int from_app = 2131886349;
    public static final int from_app_copy_link = 2131886350;
    public static final int from_app_facebook = 2131886351;
    public static final int from_app_guide_copy_link = 2131886352;
    public static final int from_app_guide_share = 2131886353;
    public static final int from_app_guide_title = 2131886354;
    public static final int from_app_instagram = 2131886355;
    public static final int from_app_tiktok = 2131886356;
    public static final int from_app_title = 2131886357;
    public static final int from_app_view_guide = 2131886358;
    public static final int from_app_x = 2131886359;
    public static final int gigabyteShort = 2131886361;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886366;
    public static final int hint_bookmark_added = 2131886367;
    public static final int hint_bookmark_folder_empty = 2131886368;
    public static final int hint_bookmark_folder_exist = 2131886369;
    /**
     * hint_bookmark_title_empty and hint_bookmark_url_empty are blank finals. The static block
     * gives them 2131886370 and 2131886371, which sit between hint_bookmark_folder_exist
     * (2131886369) and hint_bookmark_url_exist (2131886372).
     */
    public static final int hint_bookmark_title_empty;
    public static final int hint_bookmark_url_empty;
    public static final int hint_bookmark_url_exist = 2131886372;
    public static final int hint_download_no_wifi_network = 2131886373;
    public static final int hint_download_warning = 2131886374;
    public static final int hint_install_apk_error = 2131886376;
    /**
     * hint_invalid_color and hint_invalid_url are blank finals set to 2131886377 and 2131886378 by
     * the static block, following hint_install_apk_error at 2131886376.
     */
    public static final int hint_invalid_color;
    public static final int hint_invalid_url;
    public static final int hint_no_download = 2131886379;

    public static final int hint_open_third_app_content = 2131886380;
    public static final int hint_open_third_app_title = 2131886381;
    public static final int hint_search_title = 2131886382;
    public static final int hint_speeddial_added = 2131886383;
    public static final int hint_speeddial_url_exist = 2131886384;

    public static final int history = 2131886388;
    public static final int history_delete_all_message = 2131886389;
    /**
     * history_delete_all_mostvisit_message and history_delete_all_title are blank finals. Their
     * static-block values 2131886390 and 2131886391 follow history_delete_all_message at
     * 2131886389.
     */
    public static final int history_delete_all_mostvisit_message;
    public static final int history_delete_all_title;

    /**
     * home_manage_cards and home_most_visit are blank finals set to 2131886392 and 2131886393,
     * directly before http_auth_title at 2131886394.
     */
    public static final int home_manage_cards;
    public static final int home_most_visit;

    public static final int http_auth_title = 2131886394;
    public static final int icon_content_description = 2131886395;
    public static final int internal_storage = 2131886396;
    public static final int item_view_role_description = 2131886397;
    public static final int kilobyteShort = 2131886398;
    /**
     * The five label_acc_ names take 2131886399 through 2131886403, followed by label_become_vip
     * and label_free_trial at 2131886404 and 2131886405.
     */
    public static final int label_acc_device = 2131886399;
    public static final int label_acc_expire = 2131886400;
    public static final int label_acc_miss_playstore = 2131886401;
    public static final int label_acc_subs_manage = 2131886402;
    public static final int label_acc_type = 2131886403;
    public static final int label_become_vip = 2131886404;
    public static final int label_free_trial = 2131886405;
    public static final int lbspermisinfo = 2131886406;
    public static final int lbspermistitle = 2131886407;
    public static final int limited_time_offer = 2131886408;
    public static final int link_copied = 2131886409;
    public static final int link_detected = 2131886410;
    public static final int link_not_detected = 2131886411;
    public static final int login = 2131886412;
    /**
     * The sixteen m3_ names run from 2131886413 to 2131886428 with no gap: 2131886428 - 2131886413
     * + 1 = 16.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131886413;
    public static final int m3_ref_typeface_brand_medium = 2131886414;
    public static final int m3_ref_typeface_brand_regular = 2131886415;
    public static final int m3_ref_typeface_plain_medium = 2131886416;
    public static final int m3_ref_typeface_plain_regular = 2131886417;
    public static final int m3_sys_motion_easing_emphasized = 2131886418;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886419;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886420;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131886421;
    public static final int m3_sys_motion_easing_legacy = 2131886422;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131886423;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131886424;
    public static final int m3_sys_motion_easing_linear = 2131886425;
    public static final int m3_sys_motion_easing_standard = 2131886426;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131886427;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131886428;
    /**
     * The material_ names take 22 consecutive values, 2131886429 through 2131886450, and
     * megabyteShort follows at 2131886451.
     */
    public static final int material_clock_display_divider = 2131886429;
    public static final int material_clock_toggle_content_description = 2131886430;
    public static final int material_hour_24h_suffix = 2131886431;
    public static final int material_hour_selection = 2131886432;
    public static final int material_hour_suffix = 2131886433;
    public static final int material_minute_selection = 2131886434;
    public static final int material_minute_suffix = 2131886435;
    public static final int material_motion_easing_accelerated = 2131886436;
    public static final int material_motion_easing_decelerated = 2131886437;
    public static final int material_motion_easing_emphasized = 2131886438;
    public static final int material_motion_easing_linear = 2131886439;
    public static final int material_motion_easing_standard = 2131886440;
    public static final int material_slider_range_end = 2131886441;
    public static final int material_slider_range_start = 2131886442;
    public static final int material_slider_value = 2131886443;
    public static final int material_timepicker_am = 2131886444;
    public static final int material_timepicker_clock_mode_description = 2131886445;
    public static final int material_timepicker_hour = 2131886446;
    public static final int material_timepicker_minute = 2131886447;
    public static final int material_timepicker_pm = 2131886448;
    public static final int material_timepicker_select_time = 2131886449;
    public static final int material_timepicker_text_input_mode_description = 2131886450;
    public static final int megabyteShort = 2131886451;

    /**
     * menu_bookmark_history is 2131886454, menu_how_to_download is 2131886462 and menu_screenshot
     * is 2131886471, so the menu_ names here are far from consecutive.
     */
    public static final int menu_bookmark_history = 2131886454;

    public static final int menu_how_to_download = 2131886462;

    public static final int menu_screenshot = 2131886471;
    public static final int menu_share = 2131886472;
    public static final int msg_camera_error = 2131886477;
    public static final int msg_camera_framework_bug = 2131886478;
    public static final int msg_error_ok = 2131886479;
    /**
     * The mtrl_ names span 62 declarations and 62 consecutive values, 2131886480 through
     * 2131886541, the longest unbroken run in the class.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886480;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131886481;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131886482;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131886483;
    public static final int mtrl_checkbox_button_icon_path_name = 2131886484;
    public static final int mtrl_checkbox_button_path_checked = 2131886485;
    public static final int mtrl_checkbox_button_path_group_name = 2131886486;
    public static final int mtrl_checkbox_button_path_name = 2131886487;
    public static final int mtrl_checkbox_button_path_unchecked = 2131886488;
    public static final int mtrl_checkbox_state_description_checked = 2131886489;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131886490;
    public static final int mtrl_checkbox_state_description_unchecked = 2131886491;
    public static final int mtrl_chip_close_icon_content_description = 2131886492;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886493;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886494;
    public static final int mtrl_picker_a11y_next_month = 2131886495;
    public static final int mtrl_picker_a11y_prev_month = 2131886496;
    public static final int mtrl_picker_announce_current_range_selection = 2131886497;
    public static final int mtrl_picker_announce_current_selection = 2131886498;
    public static final int mtrl_picker_announce_current_selection_none = 2131886499;
    public static final int mtrl_picker_cancel = 2131886500;
    public static final int mtrl_picker_confirm = 2131886501;
    public static final int mtrl_picker_date_header_selected = 2131886502;
    public static final int mtrl_picker_date_header_title = 2131886503;
    public static final int mtrl_picker_date_header_unselected = 2131886504;
    public static final int mtrl_picker_day_of_week_column_header = 2131886505;
    public static final int mtrl_picker_end_date_description = 2131886506;
    public static final int mtrl_picker_invalid_format = 2131886507;
    public static final int mtrl_picker_invalid_format_example = 2131886508;
    public static final int mtrl_picker_invalid_format_use = 2131886509;
    public static final int mtrl_picker_invalid_range = 2131886510;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131886511;
    public static final int mtrl_picker_navigate_to_year_description = 2131886512;
    public static final int mtrl_picker_out_of_range = 2131886513;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886514;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886515;
    public static final int mtrl_picker_range_header_selected = 2131886516;
    public static final int mtrl_picker_range_header_title = 2131886517;
    public static final int mtrl_picker_range_header_unselected = 2131886518;
    public static final int mtrl_picker_save = 2131886519;
    public static final int mtrl_picker_start_date_description = 2131886520;
    public static final int mtrl_picker_text_input_date_hint = 2131886521;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886522;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886523;
    public static final int mtrl_picker_text_input_day_abbr = 2131886524;
    public static final int mtrl_picker_text_input_month_abbr = 2131886525;
    public static final int mtrl_picker_text_input_year_abbr = 2131886526;
    public static final int mtrl_picker_today_description = 2131886527;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886528;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886529;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886530;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886531;
    public static final int mtrl_switch_thumb_group_name = 2131886532;
    public static final int mtrl_switch_thumb_path_checked = 2131886533;
    public static final int mtrl_switch_thumb_path_morphing = 2131886534;
    public static final int mtrl_switch_thumb_path_name = 2131886535;
    public static final int mtrl_switch_thumb_path_pressed = 2131886536;
    public static final int mtrl_switch_thumb_path_unchecked = 2131886537;
    public static final int mtrl_switch_track_decoration_path = 2131886538;
    public static final int mtrl_switch_track_path = 2131886539;
    public static final int mtrl_timepicker_cancel = 2131886540;
    public static final int mtrl_timepicker_confirm = 2131886541;
    /**
     * The no_ names take 2131886545 through 2131886553. no_bookmark and no_history are the two
     * lowest.
     */
    public static final int no_bookmark = 2131886545;
    public static final int no_history = 2131886546;
    public static final int no_video_found_msg = 2131886547;
    public static final int no_video_found_report = 2131886548;
    public static final int no_video_found_report_msg = 2131886549;
    public static final int no_video_found_report_title = 2131886550;
    public static final int no_video_found_title = 2131886551;
    public static final int no_video_resource = 2131886552;
    public static final int no_video_resource_title = 2131886553;
    public static final int not_now = 2131886554;
    public static final int not_support_youtube_video = 2131886555;
    public static final int offline_page = 2131886556;
    public static final int ok = 2131886557;
    public static final int open = 2131886558;
    public static final int password_toggle_content_description = 2131886559;
    public static final int path_password_eye = 2131886560;
    public static final int path_password_eye_mask_strike_through = 2131886561;
    public static final int path_password_eye_mask_visible = 2131886562;
    public static final int path_password_strike_through = 2131886563;
    /**
     * The seven permission_ names use 2131886564 through 2131886570. petabyteShort follows at
     * 2131886571.
     */
    public static final int permission_attention = 2131886564;
    public static final int permission_camera = 2131886565;
    public static final int permission_camera_lack_hint = 2131886566;
    public static final int permission_help = 2131886567;
    public static final int permission_help_text = 2131886568;
    public static final int permission_location_lack_hint = 2131886569;
    public static final int permission_storage_lack_hint = 2131886570;
    public static final int petabyteShort = 2131886571;
    /**
     * The nine plan_ names run from 2131886573 to 2131886581, one apart.
     */
    public static final int plan_free = 2131886573;
    public static final int plan_lifetime = 2131886574;
    public static final int plan_monthly = 2131886575;
    public static final int plan_monthly_free_trial = 2131886576;
    public static final int plan_tip_no_trial = 2131886577;
    public static final int plan_tip_trial = 2131886578;
    public static final int plan_tip_trial_des = 2131886579;
    public static final int plan_weekly = 2131886580;
    public static final int plan_yearly = 2131886581;
    public static final int preparing_ads = 2131886582;
    public static final int purchased_tips = 2131886584;
    public static final int pure_player = 2131886585;
    public static final int qa_youtube_dec_1 = 2131886586;
    /**
     * The eight qr_code_ names take 2131886587 through 2131886594.
     */
    public static final int qr_code_album = 2131886587;
    public static final int qr_code_camera_error = 2131886588;
    public static final int qr_code_caption = 2131886589;
    public static final int qr_code_image_invalid = 2131886590;
    public static final int qr_code_not_found = 2131886591;
    public static final int qr_code_select_image = 2131886592;
    public static final int qr_code_success = 2131886593;
    public static final int qr_code_title = 2131886594;
    public static final int remember_my_choice = 2131886597;
    public static final int remove_ads = 2131886598;
    /**
     * search is 2131886608 and search_menu_title is 2131886614, six apart.
     */
    public static final int search = 2131886608;
    public static final int search_menu_title = 2131886614;
    public static final int searchbar_scrolling_view_behavior = 2131886615;
    public static final int searchview_clear_text_content_description = 2131886616;
    public static final int searchview_navigation_content_description = 2131886617;

    /**
     * setting_this_adblock_number is 2131886723 and settings is 2131886738, the widest step
     * between neighbouring declarations in this part of the class.
     */
    public static final int setting_this_adblock_number = 2131886723;
    public static final int settings = 2131886738;
    public static final int sha1_fingerprint = 2131886739;
    public static final int sha256_fingerprint = 2131886740;
    public static final int share_link_chooser_title = 2131886741;
    public static final int side_sheet_accessibility_pane_title = 2131886742;
    public static final int side_sheet_behavior = 2131886743;
    /**
     * The twelve ssl_ names, from ssl_common_name to ssl_valid_title, use 2131886744 through
     * 2131886755 consecutively.
     */
    public static final int ssl_common_name = 2131886744;
    public static final int ssl_date_invalid = 2131886745;
    public static final int ssl_expired = 2131886746;
    public static final int ssl_idmismatch = 2131886747;
    public static final int ssl_invalid = 2131886748;
    public static final int ssl_invalid_message = 2131886749;
    public static final int ssl_invalid_title = 2131886750;
    public static final int ssl_organization = 2131886751;
    public static final int ssl_organization_unit = 2131886752;
    public static final int ssl_untrusted = 2131886753;
    public static final int ssl_valid_message = 2131886754;
    public static final int ssl_valid_title = 2131886755;
    public static final int start_subscribe = 2131886756;
    public static final int status_bar_notification_info_overflow = 2131886757;
    public static final int terabyteShort = 2131886759;
    public static final int text_issued_by = 2131886760;
    public static final int text_issued_to = 2131886761;
    public static final int text_valid = 2131886762;
    public static final int today = 2131886763;
    public static final int too_many_windows_dialog_message = 2131886765;
    public static final int two_days_ago = 2131886766;
    /**
     * The seven unit_ names take 2131886767 through 2131886773, alternating between the plain and
     * the -ly spelling of each period.
     */
    public static final int unit_lifetime = 2131886767;
    public static final int unit_month = 2131886768;
    public static final int unit_monthly = 2131886769;
    public static final int unit_week = 2131886770;
    public static final int unit_weekly = 2131886771;
    public static final int unit_year = 2131886772;
    public static final int unit_yearly = 2131886773;
    public static final int unknown_autority = 2131886774;

    public static final int upgrade_to_pro = 2131886778;
    public static final int upgrade_to_vip = 2131886779;
    public static final int valid_until = 2131886782;
    public static final int view_certificate = 2131886783;
    /**
     * vip through vip_welcome_title spans 15 declarations and 15 consecutive values: 2131886798 -
     * 2131886784 + 1 = 15.
     */
    public static final int vip = 2131886784;
    public static final int vip_account = 2131886785;
    public static final int vip_des_all_feature = 2131886786;
    public static final int vip_des_bypass = 2131886787;
    public static final int vip_des_fast_download = 2131886788;
    public static final int vip_des_no_ads = 2131886789;
    public static final int vip_des_no_limit = 2131886790;
    public static final int vip_feature = 2131886791;
    public static final int vip_plan_working = 2131886792;
    public static final int vip_user_free = 2131886793;
    public static final int vip_user_pro = 2131886794;
    public static final int vip_welcome_enjoy = 2131886795;
    public static final int vip_welcome_text2 = 2131886796;
    public static final int vip_welcome_text_days = 2131886797;
    public static final int vip_welcome_title = 2131886798;
    /**
     * The five web_ names use 2131886799 through 2131886803. website_settings follows at
     * 2131886804.
     */
    public static final int web_download_download = 2131886799;
    public static final int web_download_play_online = 2131886800;
    public static final int web_download_titile = 2131886801;
    public static final int web_image_selected_count = 2131886802;
    public static final int web_page_info_titile = 2131886803;
    public static final int website_settings = 2131886804;
    /**
     * yesterday at 2131886805 holds the largest value in the class, literal or assigned.
     */
    public static final int yesterday = 2131886805;

    static {
        // Runs once, when StringRes is initialized. A read of any of these sixteen blank finals
        // triggers that, but a read of a literal-initialized field does not. Each field here must
        // be assigned exactly once on every path: a second assignment or a dropped one is a
        // compile error, not a runtime fault.
        bookmark_hint_color = 2131886143;
        bookmark_menu_addto_speeddial = 2131886153;
        // cancel takes 2131886178, while the next literal field, certificate_info_titile, is
        // 2131886180. Blank finals are not required to fill every number between their neighbours.
        cancel = 2131886178;
        confirm = 2131886210;
        contextmenu_open_in_background = 2131886215;
        contextmenu_open_in_new_tab = 2131886217;
        // delete gets 2131886243 and edit gets 2131886320. Both are blank finals, so neither can
        // serve as a switch case label.
        delete = 2131886243;
        edit = 2131886320;
        hint_bookmark_title_empty = 2131886370;
        hint_bookmark_url_empty = 2131886371;
        hint_invalid_color = 2131886377;
        hint_invalid_url = 2131886378;
        // These four assignments cover 2131886390 through 2131886393. Together with
        // history_delete_all_message (2131886389) and http_auth_title (2131886394) they complete
        // one unbroken run of six numbers.
        history_delete_all_mostvisit_message = 2131886390;
        history_delete_all_title = 2131886391;
        home_manage_cards = 2131886392;
        home_most_visit = 2131886393;
    }
}
