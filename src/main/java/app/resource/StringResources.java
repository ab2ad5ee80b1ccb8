/*
 * Maps string names to fixed int ids, so callers pass numbers around instead of text. Most fields
 * are compile-time constants, so javac copies their values into every class that reads them. The
 * fields declared without an initializer are blank finals that the static block at the end fills
 * in, so reads of those go through the field and cause this class to be initialized first. Every
 * field is static and final, so nothing here changes after initialization, and no call order is
 * needed beyond the JVM's own class initialization.
 */
package app.resource;

/**
 * Declared abstract and holding only static fields, so it is never instantiated and acts purely as
 * a namespace read as StringResources.name. Every value shares the high half 0x7f13, and the low
 * half rises in the same alphabetical order as the field names, merging both kinds of field. For
 * example, bookmark_delete (0x7f13003a) falls between appbar_scrolling_view_behavior (0x7f130033)
 * and bookmark_new_folder (0x7f13004d), so a new entry keeps the pattern only if its value lies
 * between its neighbours.
 */
public abstract class StringResources {
    /**
     * The only field whose name starts with an uppercase letter. It sorts first because uppercase
     * letters order before lowercase ones, and its 0x7f130000 is the lowest id in the table.
     */
    public static final int Continue = 0x7f130000;
    /**
     * The ids are not contiguous: Continue is 0x7f130000 but this one is 0x7f130005, and
     * account_type (0x7f13002a) is followed by ad_flag (0x7f13002c). Code must therefore never
     * derive one id from another by adding an offset; each must be read by its own field name.
     */
    public static final int abc_action_bar_home_description = 0x7f130005;
    public static final int abc_action_bar_up_description = 0x7f130006;
    public static final int abc_action_menu_overflow_description = 0x7f130007;
    public static final int abc_action_mode_done = 0x7f130008;
    public static final int abc_activity_chooser_view_see_all = 0x7f130009;
    public static final int abc_activitychooserview_choose_application = 0x7f13000a;
    public static final int abc_capital_off = 0x7f13000b;
    public static final int abc_capital_on = 0x7f13000c;
    public static final int abc_menu_alt_shortcut_label = 0x7f13000d;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f13000e;
    public static final int abc_menu_delete_shortcut_label = 0x7f13000f;
    public static final int abc_menu_enter_shortcut_label = 0x7f130010;
    public static final int abc_menu_function_shortcut_label = 0x7f130011;
    public static final int abc_menu_meta_shortcut_label = 0x7f130012;
    public static final int abc_menu_shift_shortcut_label = 0x7f130013;
    public static final int abc_menu_space_shortcut_label = 0x7f130014;
    public static final int abc_menu_sym_shortcut_label = 0x7f130015;
    public static final int abc_prepend_shortcut_label = 0x7f130016;
    public static final int abc_search_hint = 0x7f130017;
    public static final int abc_searchview_description_clear = 0x7f130018;
    public static final int abc_searchview_description_query = 0x7f130019;
    public static final int abc_searchview_description_search = 0x7f13001a;
    public static final int abc_searchview_description_submit = 0x7f13001b;
    public static final int abc_searchview_description_voice = 0x7f13001c;
    public static final int abc_shareactionprovider_share_with = 0x7f13001d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f13001e;
    public static final int abc_toolbar_collapse_description = 0x7f13001f;
    public static final int account = 0x7f130026;
    public static final int account_device = 0x7f130027;
    public static final int account_expire = 0x7f130028;
    public static final int account_subs_manage = 0x7f130029;
    public static final int account_type = 0x7f13002a;
    public static final int ad_flag = 0x7f13002c;
    public static final int add = 0x7f13002d;
    public static final int agree = 0x7f13002e;
    public static final int allow = 0x7f13002f;
    public static final int app_link_detected = 0x7f130031;
    public static final int app_name = 0x7f130032;
    public static final int appbar_scrolling_view_behavior = 0x7f130033;
    /**
     * A blank final with no initializer, so Java requires it to be assigned exactly once before
     * class initialization ends. The static block does that with 0x7f13003a. Removing that
     * assignment, or adding a second one, is a compile error.
     */
    public static final int bookmark_delete;
    public static final int bookmark_new_folder = 0x7f13004d;
    public static final int bottom_sheet_behavior = 0x7f13004f;
    public static final int bottomsheet_action_collapse = 0x7f130050;
    public static final int bottomsheet_action_expand = 0x7f130051;
    public static final int bottomsheet_action_expand_halfway = 0x7f130052;
    public static final int bottomsheet_drag_handle_clicked = 0x7f130053;
    public static final int bottomsheet_drag_handle_content_description = 0x7f130054;
    public static final int brvah_app_name = 0x7f130055;
    public static final int brvah_load_end = 0x7f130056;
    public static final int brvah_load_failed = 0x7f130057;
    public static final int brvah_loading = 0x7f130058;
    public static final int buy_it_now = 0x7f130059;
    /**
     * byteShort, kilobyteShort, megabyteShort, gigabyteShort, terabyteShort and petabyteShort are
     * separate ids, not steps of one scale. Their values (0x7f13005a, 0x7f13013e, 0x7f130173,
     * 0x7f130119, 0x7f1302a7, 0x7f1301eb) follow name order rather than size order, so code
     * choosing a unit must pick the field for that unit and cannot index or compare them.
     */
    public static final int byteShort = 0x7f13005a;
    public static final int call_notification_answer_action = 0x7f13005b;
    public static final int call_notification_answer_video_action = 0x7f13005c;
    public static final int call_notification_decline_action = 0x7f13005d;
    public static final int call_notification_hang_up_action = 0x7f13005e;
    public static final int call_notification_incoming_text = 0x7f13005f;
    public static final int call_notification_ongoing_text = 0x7f130060;
    public static final int call_notification_screening_text = 0x7f130061;
    /**
     * cancel is not a constant variable, because its value comes from the static block. It
     * therefore cannot be a case label in a switch, while a constant such as ok (0x7f1301dd) can.
     * A switch over ids must handle the blank finals with if-else comparisons instead.
     */
    public static final int cancel;
    public static final int character_counter_content_description = 0x7f130066;
    public static final int character_counter_overflowed_content_description = 0x7f130067;
    public static final int character_counter_pattern = 0x7f130068;
    public static final int clear = 0x7f13006a;
    public static final int clear_clipboard = 0x7f13006b;
    public static final int clear_text_end_icon_content_description = 0x7f13006d;
    public static final int clipboard_cleared = 0x7f13006e;
    public static final int common_google_play_services_enable_button = 0x7f130070;
    public static final int common_google_play_services_enable_text = 0x7f130071;
    public static final int common_google_play_services_enable_title = 0x7f130072;
    public static final int common_google_play_services_install_button = 0x7f130073;
    public static final int common_google_play_services_install_text = 0x7f130074;
    public static final int common_google_play_services_install_title = 0x7f130075;
    public static final int common_google_play_services_notification_channel_name = 0x7f130076;
    public static final int common_google_play_services_notification_ticker = 0x7f130077;
    public static final int common_google_play_services_unknown_issue = 0x7f130078;
    public static final int common_google_play_services_unsupported_text = 0x7f130079;
    public static final int common_google_play_services_update_button = 0x7f13007a;
    public static final int common_google_play_services_update_text = 0x7f13007b;
    public static final int common_google_play_services_update_title = 0x7f13007c;
    public static final int common_google_play_services_updating_text = 0x7f13007d;
    public static final int common_google_play_services_wear_update_text = 0x7f13007e;
    public static final int common_open_on_phone = 0x7f13007f;
    public static final int common_signin_button_text = 0x7f130080;
    public static final int common_signin_button_text_long = 0x7f130081;
    /**
     * Its value, 0x7f130082, sits between common_signin_button_text_long (0x7f130081) and
     * contextmenu_copy_link_address (0x7f130083). The static-block values interleave with the
     * initialized ones rather than forming a separate range.
     */
    public static final int confirm;
    public static final int contextmenu_copy_link_address = 0x7f130083;
    public static final int copy = 0x7f13008d;
    public static final int copy_to_clipboard_success_message = 0x7f13008e;
    /**
     * Reading default_download_path, or any other blank final, from another class triggers
     * initialization of this class if that has not happened yet. Reading a compile-time constant
     * such as deny does not, because its value was already copied into the reader when it was
     * compiled.
     */
    public static final int default_download_path;
    /**
     * delete is an ordinary identifier in Java, not a reserved word, so it is a legal field name.
     * Its id 0x7f1300a3 sits just below deny's 0x7f1300a4.
     */
    public static final int delete;
    public static final int deny = 0x7f1300a4;
    public static final int des_price_save = 0x7f1300a5;
    public static final int detected_failed_in_browser = 0x7f1300a6;
    public static final int detecting = 0x7f1300a7;
    public static final int detecting_please_wait = 0x7f1300a8;
    public static final int disable = 0x7f1300ab;
    public static final int dkplayer_continue_play = 0x7f1300ac;
    public static final int dkplayer_error_message = 0x7f1300ad;
    public static final int dkplayer_lock_tip = 0x7f1300ae;
    public static final int dkplayer_locked = 0x7f1300af;
    public static final int dkplayer_replay = 0x7f1300b0;
    public static final int dkplayer_retry = 0x7f1300b1;
    public static final int dkplayer_unlocked = 0x7f1300b2;
    public static final int dkplayer_wifi_tip = 0x7f1300b3;
    public static final int done = 0x7f1300b4;
    /**
     * From here to downloading the two kinds of field alternate. download_cancel (0x7f1300bb) is a
     * constant, while its neighbours download_auto_reconnect (0x7f1300ba) and
     * download_delete_all_message (0x7f1300be) are blank finals. When a field moves from one kind
     * to the other, keep its value so that the id callers see does not change.
     */
    public static final int download;
    public static final int download_4_4_sdcard_save_folder;
    public static final int download_ask_always_ask;
    public static final int download_ask_download_directly;
    public static final int download_ask_new_task;
    public static final int download_auto_reconnect;
    public static final int download_cancel = 0x7f1300bb;
    public static final int download_cancel_all = 0x7f1300bc;
    public static final int download_confirm = 0x7f1300bd;
    public static final int download_delete_all_message;
    public static final int download_delete_all_offline_message;
    public static final int download_delete_all_title;
    public static final int download_delete_selected_message;
    public static final int download_delete_selected_offline_message;
    public static final int download_delete_selected_title;
    public static final int download_delete_source_file;
    public static final int download_error;
    public static final int download_from_app_error_tip = 0x7f1300c6;
    public static final int download_hint_add_task;
    public static final int download_hint_click_view;
    public static final int download_hint_file_has_saved = 0x7f1300c9;
    public static final int download_hint_file_not_exist;
    public static final int download_hint_filename = 0x7f1300cb;
    public static final int download_hint_savepath = 0x7f1300cc;
    public static final int download_in_browser = 0x7f1300cd;
    public static final int download_login_remind_info_one = 0x7f1300ce;
    public static final int download_login_remind_info_two = 0x7f1300cf;
    public static final int download_login_remind_title = 0x7f1300d0;
    public static final int download_manager;
    public static final int download_max_counts;
    public static final int download_max_thread;
    /**
     * Changing a value in the static block reaches every caller on the next run without
     * recompiling them. Changing a constant such as this one leaves already compiled callers
     * holding the old number until they are rebuilt, so a mix of old and new classes can disagree
     * on the id.
     */
    public static final int download_menu_delete_all = 0x7f1300d4;
    public static final int download_menu_redownload = 0x7f1300d5;
    public static final int download_network = 0x7f1300d6;
    public static final int download_network_mobile = 0x7f1300d7;
    public static final int download_network_wifi = 0x7f1300d8;
    public static final int download_notification = 0x7f1300d9;
    public static final int download_path;
    public static final int download_path_settings;
    public static final int download_paused;
    public static final int download_queued;
    public static final int download_retry;
    public static final int download_save_this_path = 0x7f1300df;
    public static final int download_select_all = 0x7f1300e0;
    public static final int download_settings;
    public static final int download_size;
    public static final int download_sniffer_video = 0x7f1300e3;
    public static final int download_splash_hint = 0x7f1300e4;
    public static final int download_success;
    public static final int download_tips;
    public static final int download_use_third_download;
    public static final int download_video_button;
    public static final int download_video_notification;
    public static final int download_video_sniffer;
    public static final int download_wifi_only = 0x7f1300eb;
    public static final int downloaded;
    public static final int downloading;
    public static final int edit = 0x7f1300f0;
    public static final int enable = 0x7f1300f1;
    public static final int error_a11y_label = 0x7f1300f2;
    public static final int error_icon_content_description = 0x7f1300f3;
    public static final int exit = 0x7f1300f4;
    public static final int exo_download_completed = 0x7f1300f5;
    public static final int exo_download_description = 0x7f1300f6;
    public static final int exo_download_downloading = 0x7f1300f7;
    public static final int exo_download_failed = 0x7f1300f8;
    public static final int exo_download_notification_channel_name = 0x7f1300f9;
    public static final int exo_download_paused = 0x7f1300fa;
    public static final int exo_download_paused_for_network = 0x7f1300fb;
    public static final int exo_download_paused_for_wifi = 0x7f1300fc;
    public static final int exo_download_removing = 0x7f1300fd;
    public static final int exposed_dropdown_menu_content_description = 0x7f1300fe;
    /**
     * external_storage is a constant, but internal_storage further down is a blank final. Despite
     * their parallel names they behave differently: only this one can be a switch case label, and
     * only internal_storage picks up a changed value without recompiling its readers.
     */
    public static final int external_storage = 0x7f1300ff;
    public static final int fab_transformation_scrim_behavior = 0x7f130100;
    public static final int fab_transformation_sheet_behavior = 0x7f130101;
    public static final int fileSizeSuffix = 0x7f130102;
    public static final int format_delete = 0x7f13010a;
    public static final int free_account = 0x7f13010b;
    public static final int free_download = 0x7f13010c;
    public static final int from_app = 0x7f13010d;
    public static final int from_app_copy_link = 0x7f13010e;
    public static final int from_app_facebook = 0x7f13010f;
    public static final int from_app_guide_copy_link = 0x7f130110;
    public static final int from_app_guide_share = 0x7f130111;
    public static final int from_app_guide_title = 0x7f130112;
    public static final int from_app_instagram = 0x7f130113;
    public static final int from_app_tiktok = 0x7f130114;
    public static final int from_app_title = 0x7f130115;
    public static final int from_app_view_guide = 0x7f130116;
    public static final int from_app_x = 0x7f130117;
    public static final int gigabyteShort = 0x7f130119;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f13011e;
    public static final int hint_download_no_wifi_network = 0x7f130125;
    public static final int hint_download_warning = 0x7f130126;
    /**
     * Blank final whose value, 0x7f130128, fills part of the gap between hint_download_warning
     * (0x7f130126) and hint_no_download (0x7f13012b). This keeps the ascending order across both
     * kinds of field.
     */
    public static final int hint_install_apk_error;
    public static final int hint_no_download = 0x7f13012b;
    public static final int hint_search_title = 0x7f13012e;
    public static final int history_delete_all_mostvisit_message = 0x7f130136;
    public static final int home_manage_cards = 0x7f130138;
    public static final int home_most_visit = 0x7f130139;
    public static final int icon_content_description = 0x7f13013b;
    public static final int internal_storage;
    public static final int item_view_role_description = 0x7f13013d;
    public static final int kilobyteShort = 0x7f13013e;
    /**
     * label_acc_expire (0x7f130140) and account_expire (0x7f130028) have parallel names but
     * distinct ids. Swapping one for the other makes a caller refer to a different entry, so such
     * pairs must not be treated as interchangeable.
     */
    public static final int label_acc_device = 0x7f13013f;
    public static final int label_acc_expire = 0x7f130140;
    public static final int label_acc_miss_playstore = 0x7f130141;
    public static final int label_acc_subs_manage = 0x7f130142;
    public static final int label_acc_type = 0x7f130143;
    public static final int label_become_vip = 0x7f130144;
    public static final int label_free_trial = 0x7f130145;
    public static final int limited_time_offer = 0x7f130148;
    public static final int link_copied = 0x7f130149;
    public static final int link_detected = 0x7f13014a;
    public static final int link_not_detected = 0x7f13014b;
    public static final int login = 0x7f13014c;
    public static final int m3_exceed_max_badge_text_suffix = 0x7f13014d;
    public static final int m3_ref_typeface_brand_medium = 0x7f13014e;
    public static final int m3_ref_typeface_brand_regular = 0x7f13014f;
    public static final int m3_ref_typeface_plain_medium = 0x7f130150;
    public static final int m3_ref_typeface_plain_regular = 0x7f130151;
    public static final int m3_sys_motion_easing_emphasized = 0x7f130152;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f130153;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f130154;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f130155;
    public static final int m3_sys_motion_easing_legacy = 0x7f130156;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f130157;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f130158;
    public static final int m3_sys_motion_easing_linear = 0x7f130159;
    public static final int m3_sys_motion_easing_standard = 0x7f13015a;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f13015b;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f13015c;
    public static final int material_clock_display_divider = 0x7f13015d;
    public static final int material_clock_toggle_content_description = 0x7f13015e;
    public static final int material_hour_24h_suffix = 0x7f13015f;
    public static final int material_hour_selection = 0x7f130160;
    public static final int material_hour_suffix = 0x7f130161;
    public static final int material_minute_selection = 0x7f130162;
    public static final int material_minute_suffix = 0x7f130163;
    public static final int material_motion_easing_accelerated = 0x7f130164;
    public static final int material_motion_easing_decelerated = 0x7f130165;
    public static final int material_motion_easing_emphasized = 0x7f130166;
    public static final int material_motion_easing_linear = 0x7f130167;
    public static final int material_motion_easing_standard = 0x7f130168;
    public static final int material_slider_range_end = 0x7f130169;
    public static final int material_slider_range_start = 0x7f13016a;
    public static final int material_slider_value = 0x7f13016b;
    public static final int material_timepicker_am = 0x7f13016c;
    public static final int material_timepicker_clock_mode_description = 0x7f13016d;
    public static final int material_timepicker_hour = 0x7f13016e;
    public static final int material_timepicker_minute = 0x7f13016f;
    public static final int material_timepicker_pm = 0x7f130170;
    public static final int material_timepicker_select_time = 0x7f130171;
    public static final int material_timepicker_text_input_mode_description = 0x7f130172;
    public static final int megabyteShort = 0x7f130173;
    public static final int menu_bookmark_history = 0x7f130176;
    public static final int menu_how_to_download = 0x7f13017e;
    public static final int menu_screenshot = 0x7f130187;
    public static final int menu_share = 0x7f130188;
    public static final int mtrl_badge_numberless_content_description = 0x7f130190;
    public static final int mtrl_checkbox_button_icon_path_checked = 0x7f130191;
    public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f130192;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f130193;
    public static final int mtrl_checkbox_button_icon_path_name = 0x7f130194;
    public static final int mtrl_checkbox_button_path_checked = 0x7f130195;
    public static final int mtrl_checkbox_button_path_group_name = 0x7f130196;
    public static final int mtrl_checkbox_button_path_name = 0x7f130197;
    public static final int mtrl_checkbox_button_path_unchecked = 0x7f130198;
    public static final int mtrl_checkbox_state_description_checked = 0x7f130199;
    public static final int mtrl_checkbox_state_description_indeterminate = 0x7f13019a;
    public static final int mtrl_checkbox_state_description_unchecked = 0x7f13019b;
    public static final int mtrl_chip_close_icon_content_description = 0x7f13019c;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f13019d;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f13019e;
    public static final int mtrl_picker_a11y_next_month = 0x7f13019f;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1301a0;
    public static final int mtrl_picker_announce_current_range_selection = 0x7f1301a1;
    public static final int mtrl_picker_announce_current_selection = 0x7f1301a2;
    public static final int mtrl_picker_announce_current_selection_none = 0x7f1301a3;
    /**
     * mtrl_picker_cancel, mtrl_timepicker_cancel, download_cancel and cancel are four different
     * ids. A caller comparing a received id against one of them will not match the others.
     */
    public static final int mtrl_picker_cancel = 0x7f1301a4;
    public static final int mtrl_picker_confirm = 0x7f1301a5;
    public static final int mtrl_picker_date_header_selected = 0x7f1301a6;
    public static final int mtrl_picker_date_header_title = 0x7f1301a7;
    public static final int mtrl_picker_date_header_unselected = 0x7f1301a8;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1301a9;
    public static final int mtrl_picker_end_date_description = 0x7f1301aa;
    public static final int mtrl_picker_invalid_format = 0x7f1301ab;
    public static final int mtrl_picker_invalid_format_example = 0x7f1301ac;
    public static final int mtrl_picker_invalid_format_use = 0x7f1301ad;
    public static final int mtrl_picker_invalid_range = 0x7f1301ae;
    public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1301af;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1301b0;
    public static final int mtrl_picker_out_of_range = 0x7f1301b1;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1301b2;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1301b3;
    public static final int mtrl_picker_range_header_selected = 0x7f1301b4;
    public static final int mtrl_picker_range_header_title = 0x7f1301b5;
    public static final int mtrl_picker_range_header_unselected = 0x7f1301b6;
    public static final int mtrl_picker_save = 0x7f1301b7;
    public static final int mtrl_picker_start_date_description = 0x7f1301b8;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1301b9;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1301ba;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1301bb;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1301bc;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1301bd;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1301be;
    public static final int mtrl_picker_today_description = 0x7f1301bf;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1301c0;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1301c1;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1301c2;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1301c3;
    public static final int mtrl_switch_thumb_group_name = 0x7f1301c4;
    public static final int mtrl_switch_thumb_path_checked = 0x7f1301c5;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f1301c6;
    public static final int mtrl_switch_thumb_path_name = 0x7f1301c7;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f1301c8;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f1301c9;
    public static final int mtrl_switch_track_decoration_path = 0x7f1301ca;
    public static final int mtrl_switch_track_path = 0x7f1301cb;
    public static final int mtrl_timepicker_cancel = 0x7f1301cc;
    public static final int mtrl_timepicker_confirm = 0x7f1301cd;
    public static final int no_video_found_msg = 0x7f1301d3;
    public static final int no_video_found_report = 0x7f1301d4;
    public static final int no_video_found_report_msg = 0x7f1301d5;
    public static final int no_video_found_report_title = 0x7f1301d6;
    public static final int no_video_found_title = 0x7f1301d7;
    public static final int no_video_resource = 0x7f1301d8;
    public static final int no_video_resource_title = 0x7f1301d9;
    public static final int not_now = 0x7f1301da;
    public static final int not_support_youtube_video = 0x7f1301db;
    /**
     * Its value, 0x7f1301dc, fills the single gap between the field above (0x7f1301db) and ok
     * (0x7f1301dd). The static block assigns the values that the in-order sequence would otherwise
     * have held, so no two fields share a value; a new entry must keep this property.
     */
    public static final int offline_page;
    public static final int ok = 0x7f1301dd;
    public static final int open = 0x7f1301de;
    public static final int password_toggle_content_description = 0x7f1301df;
    public static final int path_password_eye = 0x7f1301e0;
    public static final int path_password_eye_mask_strike_through = 0x7f1301e1;
    public static final int path_password_eye_mask_visible = 0x7f1301e2;
    public static final int path_password_strike_through = 0x7f1301e3;
    public static final int permission_attention = 0x7f1301e4;
    public static final int permission_camera = 0x7f1301e5;
    public static final int permission_camera_lack_hint = 0x7f1301e6;
    public static final int permission_help = 0x7f1301e7;
    public static final int permission_help_text = 0x7f1301e8;
    public static final int permission_location_lack_hint = 0x7f1301e9;
    public static final int permission_storage_lack_hint = 0x7f1301ea;
    public static final int petabyteShort = 0x7f1301eb;
    public static final int plan_free = 0x7f1301ed;
    public static final int plan_lifetime = 0x7f1301ee;
    public static final int plan_monthly = 0x7f1301ef;
    public static final int plan_monthly_free_trial = 0x7f1301f0;
    public static final int plan_tip_no_trial = 0x7f1301f1;
    public static final int plan_tip_trial = 0x7f1301f2;
    public static final int plan_tip_trial_des = 0x7f1301f3;
    public static final int plan_weekly = 0x7f1301f4;
    public static final int plan_yearly = 0x7f1301f5;
    public static final int preparing_ads = 0x7f1301f6;
    public static final int purchased_tips = 0x7f1301f8;
    public static final int pure_player = 0x7f1301f9;
    public static final int qa_youtube_dec_1 = 0x7f1301fa;
    public static final int remove_ads = 0x7f130206;
    public static final int search = 0x7f130210;
    public static final int search_menu_title = 0x7f130216;
    public static final int searchbar_scrolling_view_behavior = 0x7f130217;
    public static final int searchview_clear_text_content_description = 0x7f130218;
    public static final int searchview_navigation_content_description = 0x7f130219;
    /**
     * The step from searchview_navigation_content_description (0x7f130219) to settings
     * (0x7f130292) is the widest in the table. An id added by name between these two must still
     * fall inside that span to keep the ascending order.
     */
    public static final int settings = 0x7f130292;
    public static final int side_sheet_accessibility_pane_title = 0x7f130296;
    public static final int side_sheet_behavior = 0x7f130297;
    public static final int start_subscribe = 0x7f1302a4;
    public static final int status_bar_notification_info_overflow = 0x7f1302a5;
    public static final int terabyteShort = 0x7f1302a7;
    public static final int unit_lifetime = 0x7f1302af;
    public static final int unit_month = 0x7f1302b0;
    public static final int unit_monthly = 0x7f1302b1;
    public static final int unit_week = 0x7f1302b2;
    public static final int unit_weekly = 0x7f1302b3;
    public static final int unit_year = 0x7f1302b4;
    public static final int unit_yearly = 0x7f1302b5;
    public static final int upgrade_to_pro = 0x7f1302ba;
    public static final int upgrade_to_vip = 0x7f1302bb;
    public static final int vip = 0x7f1302c0;
    public static final int vip_account = 0x7f1302c1;
    public static final int vip_des_all_feature = 0x7f1302c2;
    public static final int vip_des_bypass = 0x7f1302c3;
    public static final int vip_des_fast_download = 0x7f1302c4;
    public static final int vip_des_no_ads = 0x7f1302c5;
    public static final int vip_des_no_limit = 0x7f1302c6;
    public static final int vip_feature = 0x7f1302c7;
    public static final int vip_plan_working = 0x7f1302c8;
    public static final int vip_user_free = 0x7f1302c9;
    public static final int vip_user_pro = 0x7f1302ca;
    public static final int vip_welcome_enjoy = 0x7f1302cb;
    public static final int vip_welcome_text2 = 0x7f1302cc;
    public static final int vip_welcome_text_days = 0x7f1302cd;
    public static final int vip_welcome_title = 0x7f1302ce;
    /**
     * Holds the highest id, 0x7f1302d2. A field added after it in name order needs a larger value
     * to keep the order intact.
     */
    public static final int web_image_selected_count = 0x7f1302d2;

    // Assigned at class initialization so these ids are not inlined into callers
    static {
        // Each assignment runs once, during class initialization, in the order written. None of
        // them reads another field, so no line depends on an earlier one, and reordering them
        // changes nothing observable.
        bookmark_delete = 0x7f13003a;
        cancel = 0x7f130062;
        confirm = 0x7f130082;
        default_download_path = 0x7f1300a0;
        delete = 0x7f1300a3;
        download = 0x7f1300b5;
        download_4_4_sdcard_save_folder = 0x7f1300b6;
        download_ask_always_ask = 0x7f1300b7;
        download_ask_download_directly = 0x7f1300b8;
        download_ask_new_task = 0x7f1300b9;
        download_auto_reconnect = 0x7f1300ba;
        download_delete_all_message = 0x7f1300be;
        download_delete_all_offline_message = 0x7f1300bf;
        download_delete_all_title = 0x7f1300c0;
        download_delete_selected_message = 0x7f1300c1;
        download_delete_selected_offline_message = 0x7f1300c2;
        download_delete_selected_title = 0x7f1300c3;
        download_delete_source_file = 0x7f1300c4;
        download_error = 0x7f1300c5;
        download_hint_add_task = 0x7f1300c7;
        download_hint_click_view = 0x7f1300c8;
        download_hint_file_not_exist = 0x7f1300ca;
        download_manager = 0x7f1300d1;
        download_max_counts = 0x7f1300d2;
        download_max_thread = 0x7f1300d3;
        download_path = 0x7f1300da;
        download_path_settings = 0x7f1300db;
        download_paused = 0x7f1300dc;
        download_queued = 0x7f1300dd;
        download_retry = 0x7f1300de;
        download_settings = 0x7f1300e1;
        download_size = 0x7f1300e2;
        download_success = 0x7f1300e5;
        download_tips = 0x7f1300e6;
        download_use_third_download = 0x7f1300e7;
        download_video_button = 0x7f1300e8;
        download_video_notification = 0x7f1300e9;
        download_video_sniffer = 0x7f1300ea;
        downloaded = 0x7f1300ec;
        downloading = 0x7f1300ed;
        hint_install_apk_error = 0x7f130128;
        internal_storage = 0x7f13013c;
        // Last of 43 assignments, one for each blank final declared above. A blank final added
        // above must get its own line here or the class will not compile.
        offline_page = 0x7f1301dc;
    }
}
