/*
 * Declares 331 named int constants, sorted by ASCII name, so an upper-case first letter sorts
 * ahead of every lower-case name and related keys can sit far apart. Values climb strictly along
 * that order, from 2131886080 to 2131886802. Each is a compile-time constant that javac inlines
 * into its readers. The whole range lies above the highest value in DrawableRes, 2131689683, so no
 * number here equals one there.
 */
package app.res2;

/**
 * Abstract with no abstract methods: it only blocks direct instantiation and holds no state. Its
 * constants are read statically, e.g. StringRes.cancel, and a subclass would inherit them
 * unchanged.
 */
public abstract class StringRes {
    /**
     * Capitalised because continue is a reserved Java word and cannot be a field name; identifiers
     * are case-sensitive, so Continue is legal. The upper-case C also puts it first in the sort,
     * with the lowest value in the class, 2131886080.
     */
    public static final int Continue = 2131886080;
    /**
     * The jump from 2131886080 to 2131886085 leaves 2131886081 to 2131886084 unassigned in this
     * class. From here through 2131886111 the 27 abc_ names take consecutive values.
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
     * After 2131886111 the numbering skips six values to 2131886118, so values are not positional
     * indexes. Computing one constant from another by adding an offset can land on a number no
     * field here declares.
     */
    public static final int account = 2131886118;
    public static final int account_device = 2131886119;
    public static final int account_expire = 2131886120;
    public static final int account_subs_manage = 2131886121;
    public static final int account_type = 2131886122;
    public static final int ad_flag = 2131886124;
    public static final int add = 2131886125;
    public static final int agree = 2131886126;
    public static final int allow = 2131886127;
    public static final int app_link_detected = 2131886129;
    public static final int app_name = 2131886130;
    public static final int appbar_scrolling_view_behavior = 2131886131;
    /**
     * bookmark_delete (2131886138) and bookmark_new_folder (2131886157) are neighbours in the list
     * yet differ by 19, with nothing declared between them.
     */
    public static final int bookmark_delete = 2131886138;
    public static final int bookmark_new_folder = 2131886157;
    public static final int bottom_sheet_behavior = 2131886159;
    public static final int bottomsheet_action_collapse = 2131886160;
    public static final int bottomsheet_action_expand = 2131886161;
    public static final int bottomsheet_action_expand_halfway = 2131886162;
    public static final int bottomsheet_drag_handle_clicked = 2131886163;
    public static final int bottomsheet_drag_handle_content_description = 2131886164;
    /**
     * The four brvah_ names take consecutive values 2131886165 to 2131886168.
     */
    public static final int brvah_app_name = 2131886165;
    public static final int brvah_load_end = 2131886166;
    public static final int brvah_load_failed = 2131886167;
    public static final int brvah_loading = 2131886168;
    public static final int buy_it_now = 2131886169;
    /**
     * byteShort is the first of six size-unit names scattered by the sort: byteShort 2131886170,
     * kilobyteShort 2131886398, megabyteShort 2131886451, gigabyteShort 2131886361, terabyteShort
     * 2131886759, petabyteShort 2131886571. Their values do not rise in unit order (giga is below
     * mega, peta below tera), so stepping through units cannot be done with a fixed offset.
     */
    public static final int byteShort = 2131886170;
    /**
     * The seven call_notification_ names run consecutively from 2131886171 to 2131886177, and
     * cancel follows directly at 2131886178.
     */
    public static final int call_notification_answer_action = 2131886171;
    public static final int call_notification_answer_video_action = 2131886172;
    public static final int call_notification_decline_action = 2131886173;
    public static final int call_notification_hang_up_action = 2131886174;
    public static final int call_notification_incoming_text = 2131886175;
    public static final int call_notification_ongoing_text = 2131886176;
    public static final int call_notification_screening_text = 2131886177;
    public static final int cancel = 2131886178;
    public static final int character_counter_content_description = 2131886182;
    public static final int character_counter_overflowed_content_description = 2131886183;
    public static final int character_counter_pattern = 2131886184;
    public static final int clear = 2131886186;
    /**
     * clear_clipboard (2131886187) and clipboard_cleared (2131886190) are separate keys three
     * apart; swapping one for the other changes which key is referenced.
     */
    public static final int clear_clipboard = 2131886187;
    public static final int clear_text_end_icon_content_description = 2131886189;
    public static final int clipboard_cleared = 2131886190;
    /**
     * The 15 names starting common_google_play_services_ take consecutive values 2131886192
     * through 2131886206. common_open_on_phone and the two common_signin_ names continue the run
     * to 2131886209.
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
    public static final int confirm = 2131886210;
    public static final int contextmenu_copy_link_address = 2131886211;
    /**
     * copy and copy_to_clipboard_success_message are adjacent (2131886221, 2131886222), while
     * link_copied sits far away at 2131886409 because of the name sort.
     */
    public static final int copy = 2131886221;
    public static final int copy_to_clipboard_success_message = 2131886222;
    public static final int delete = 2131886243;
    public static final int deny = 2131886244;
    public static final int des_price_save = 2131886245;
    public static final int detected_failed_in_browser = 2131886246;
    public static final int detecting = 2131886247;
    public static final int detecting_please_wait = 2131886248;
    public static final int disable = 2131886251;
    public static final int done = 2131886260;
    /**
     * The download_ names are sparse: 2131886278, 2131886281, 2131886285 to 2131886288,
     * 2131886295, 2131886296, 2131886308 and 2131886312. The gaps between them hold no declared
     * field.
     */
    public static final int download_from_app_error_tip = 2131886278;
    public static final int download_hint_file_has_saved = 2131886281;
    public static final int download_in_browser = 2131886285;
    public static final int download_login_remind_info_one = 2131886286;
    public static final int download_login_remind_info_two = 2131886287;
    public static final int download_login_remind_title = 2131886288;
    public static final int download_network_mobile = 2131886295;
    public static final int download_network_wifi = 2131886296;
    public static final int download_splash_hint = 2131886308;
    public static final int download_video_button = 2131886312;
    public static final int edit = 2131886320;
    public static final int enable = 2131886321;
    public static final int error_a11y_label = 2131886322;
    public static final int error_icon_content_description = 2131886323;
    public static final int exit = 2131886324;
    public static final int exposed_dropdown_menu_content_description = 2131886334;
    public static final int fab_transformation_scrim_behavior = 2131886336;
    public static final int fab_transformation_sheet_behavior = 2131886337;
    /**
     * The camelCase fileSizeSuffix sorts by its second letter i, between fab_ and format_, so it
     * sits away from the byteShort family of size names.
     */
    public static final int fileSizeSuffix = 2131886338;
    public static final int format_delete = 2131886346;
    public static final int free_account = 2131886347;
    public static final int free_download = 2131886348;
    /**
     * The 11 from_app names run consecutively from 2131886349 to 2131886359. The bare from_app
     * comes first because a name that is a prefix of another sorts ahead of it.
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
    public static final int hint_search_title = 2131886382;
    public static final int history_delete_all_mostvisit_message = 2131886390;
    public static final int home_manage_cards = 2131886392;
    public static final int home_most_visit = 2131886393;
    public static final int icon_content_description = 2131886395;
    public static final int item_view_role_description = 2131886397;
    public static final int kilobyteShort = 2131886398;
    /**
     * The label_acc_ names resemble account_device, account_expire, account_subs_manage and
     * account_type (2131886119 to 2131886122). They carry different values, 2131886399 to
     * 2131886403, which also include label_acc_miss_playstore, so the two sets are not
     * interchangeable.
     */
    public static final int label_acc_device = 2131886399;
    public static final int label_acc_expire = 2131886400;
    public static final int label_acc_miss_playstore = 2131886401;
    public static final int label_acc_subs_manage = 2131886402;
    public static final int label_acc_type = 2131886403;
    public static final int label_become_vip = 2131886404;
    public static final int label_free_trial = 2131886405;
    public static final int limited_time_offer = 2131886408;
    public static final int link_copied = 2131886409;
    public static final int link_detected = 2131886410;
    public static final int link_not_detected = 2131886411;
    public static final int login = 2131886412;
    /**
     * From here the numbering is unbroken for 39 values: 16 m3_ names (2131886413 to 2131886428),
     * 22 material_ names (2131886429 to 2131886450) and megabyteShort at 2131886451.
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
     * After megabyteShort the menu_ names skip ahead: 2131886454, 2131886462, 2131886471 and
     * 2131886472.
     */
    public static final int menu_bookmark_history = 2131886454;
    public static final int menu_how_to_download = 2131886462;
    public static final int menu_screenshot = 2131886471;
    public static final int menu_share = 2131886472;
    /**
     * The 62 mtrl_ names fill 2131886480 through 2131886541 with no gaps, the longest unbroken run
     * in the class.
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
     * The seven no_video_ names take 2131886547 to 2131886553, followed by not_now and
     * not_support_youtube_video. Then 2131886556 is skipped before ok at 2131886557.
     */
    public static final int no_video_found_msg = 2131886547;
    public static final int no_video_found_report = 2131886548;
    public static final int no_video_found_report_msg = 2131886549;
    public static final int no_video_found_report_title = 2131886550;
    public static final int no_video_found_title = 2131886551;
    public static final int no_video_resource = 2131886552;
    public static final int no_video_resource_title = 2131886553;
    public static final int not_now = 2131886554;
    public static final int not_support_youtube_video = 2131886555;
    public static final int ok = 2131886557;
    public static final int open = 2131886558;
    public static final int password_toggle_content_description = 2131886559;
    /**
     * The four path_password_ names and the seven permission_ names form one consecutive block,
     * 2131886560 to 2131886570.
     */
    public static final int path_password_eye = 2131886560;
    public static final int path_password_eye_mask_strike_through = 2131886561;
    public static final int path_password_eye_mask_visible = 2131886562;
    public static final int path_password_strike_through = 2131886563;
    public static final int permission_attention = 2131886564;
    public static final int permission_camera = 2131886565;
    public static final int permission_camera_lack_hint = 2131886566;
    public static final int permission_help = 2131886567;
    public static final int permission_help_text = 2131886568;
    public static final int permission_location_lack_hint = 2131886569;
    public static final int permission_storage_lack_hint = 2131886570;
    public static final int petabyteShort = 2131886571;
    /**
     * The nine plan_ names run from 2131886573 to 2131886581, and preparing_ads continues the run
     * at 2131886582.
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
    public static final int qa_youtube_dec_1 = 2131886586;
    public static final int remove_ads = 2131886598;
    public static final int search = 2131886608;
    public static final int search_menu_title = 2131886614;
    public static final int searchbar_scrolling_view_behavior = 2131886615;
    public static final int searchview_clear_text_content_description = 2131886616;
    public static final int searchview_navigation_content_description = 2131886617;
    /**
     * settings jumps 121 values above searchview_navigation_content_description (2131886617 to
     * 2131886738), the largest gap between neighbouring fields here.
     */
    public static final int settings = 2131886738;
    public static final int side_sheet_accessibility_pane_title = 2131886742;
    public static final int side_sheet_behavior = 2131886743;
    public static final int start_subscribe = 2131886756;
    public static final int status_bar_notification_info_overflow = 2131886757;
    public static final int terabyteShort = 2131886759;
    /**
     * The seven unit_ names are consecutive, 2131886767 to 2131886773. unit_month and
     * unit_monthly, like unit_week and unit_weekly, are distinct constants one apart.
     */
    public static final int unit_lifetime = 2131886767;
    public static final int unit_month = 2131886768;
    public static final int unit_monthly = 2131886769;
    public static final int unit_week = 2131886770;
    public static final int unit_weekly = 2131886771;
    public static final int unit_year = 2131886772;
    public static final int unit_yearly = 2131886773;
    /**
     * upgrade_to_pro and upgrade_to_vip are separate keys with adjacent values, 2131886778 and
     * 2131886779.
     */
    public static final int upgrade_to_pro = 2131886778;
    public static final int upgrade_to_vip = 2131886779;
    /**
     * The 15 vip_ names take consecutive values 2131886784 to 2131886798, ordered by the ASCII
     * sort, so vip_welcome_text2 precedes vip_welcome_text_days because the digit 2 sorts before
     * the underscore.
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
     * Highest value in the class, 2131886802. It stays 15596845 below Integer.MAX_VALUE,
     * 2147483647, so every constant here is a positive int.
     */
    public static final int web_image_selected_count = 2131886802;
}
