/*
 * Defines 659 named int constants in one abstract class so that code can refer to each fixed
 * number by name, with no methods, no instance state and nothing computed at run time. Every field
 * is public, static and final with a literal initializer, which makes it a compile-time constant:
 * the Java compiler copies the number into each class that reads it, and any of them may serve as
 * a switch case label. The values rise down the list while the names follow character-code order,
 * capitals before lowercase, so the list reads as one sorted table, though nothing in the class
 * relies on that order. Some numbers between neighbours are skipped and held by no field.
 */
package app.component;

/**
 * Resource IDs of the app's views and of the libraries it bundles.
 * <p>这个类中全是公开的静态常量，所以在特定类中调用时可以省略其类名而直接使用字段名。<p>
 */
public abstract class ViewIds {
  /**
   * Being abstract, the class cannot be created with new, yet with no declared constructor it
   * keeps an implicit public one that a subclass can call; reading a field never needs an
   * instance. ALT at 2131296256 is the smallest value here, and each later field is larger, up to
   * 2131297334 at the end, a span of 1078 numbers shared by 659 fields, so most numbers in the
   * span have a name but not all.
   */
  public static final int ALT = 2131296256;
  public static final int BOTTOM_END = 2131296257;
  public static final int BOTTOM_START = 2131296258;
  /**
   * Mixed-case names such as these sort after the all-capital ones because 'a' has a higher
   * character code than 'O', which is why BaseQuickAdapter_databinding_support (2131296259)
   * follows BOTTOM_START (2131296258) and the values keep rising by one across the change in
   * naming style.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;
  public static final int BaseQuickAdapter_dragging_support = 2131296260;
  public static final int BaseQuickAdapter_swiping_support = 2131296261;
  public static final int BaseQuickAdapter_viewholder_support = 2131296262;
  /**
   * The values are not dense: CTRL is 2131296263 and FUNCTION is 2131296266, so 2131296264 and
   * 2131296265 belong to no field in this class. Code that walks from one field to the next by
   * adding one will land on numbers with no name here.
   */
  public static final int CTRL = 2131296263;
  public static final int FUNCTION = 2131296266;
  /**
   * META at 2131296268 skips 2131296267 after FUNCTION. The capitalised names are plain int fields
   * like the rest; the capitals carry no different meaning to the compiler, they only place these
   * fields ahead of every lowercase name in the sorted order.
   */
  public static final int META = 2131296268;
  public static final int NO_DEBUG = 2131296269;
  public static final int SHIFT = 2131296270;
  public static final int SHOW_ALL = 2131296271;
  public static final int SHOW_PATH = 2131296272;
  public static final int SHOW_PROGRESS = 2131296273;
  public static final int SYM = 2131296274;
  public static final int TOP_END = 2131296275;
  public static final int TOP_START = 2131296276;
  /**
   * Lowercase names start here, and the values keep rising with them: above is 2131296277, one
   * past TOP_START at 2131296276, so the switch from capital to lowercase names leaves no gap in
   * the numbers.
   */
  public static final int above = 2131296277;
  public static final int accelerate = 2131296278;
  public static final int accessibility_action_clickable_span = 2131296279;
  /**
   * The 32 accessibility_custom_action_ fields take the consecutive values 2131296280 through
   * 2131296311, but in text order, not numeric order: _1 is 2131296281, _10 is 2131296282 and _2
   * is 2131296292. Computing the field for n as accessibility_custom_action_0 + n therefore gives
   * the wrong field for every n from 2 to 31; for n = 2 it yields 2131296282, which is _10, and
   * for n = 31 it yields 2131296311, which is _9.
   */
  public static final int accessibility_custom_action_0 = 2131296280;
  public static final int accessibility_custom_action_1 = 2131296281;
  public static final int accessibility_custom_action_10 = 2131296282;
  public static final int accessibility_custom_action_11 = 2131296283;
  public static final int accessibility_custom_action_12 = 2131296284;
  public static final int accessibility_custom_action_13 = 2131296285;
  public static final int accessibility_custom_action_14 = 2131296286;
  public static final int accessibility_custom_action_15 = 2131296287;
  public static final int accessibility_custom_action_16 = 2131296288;
  public static final int accessibility_custom_action_17 = 2131296289;
  public static final int accessibility_custom_action_18 = 2131296290;
  public static final int accessibility_custom_action_19 = 2131296291;
  public static final int accessibility_custom_action_2 = 2131296292;
  public static final int accessibility_custom_action_20 = 2131296293;
  public static final int accessibility_custom_action_21 = 2131296294;
  public static final int accessibility_custom_action_22 = 2131296295;
  public static final int accessibility_custom_action_23 = 2131296296;
  public static final int accessibility_custom_action_24 = 2131296297;
  public static final int accessibility_custom_action_25 = 2131296298;
  public static final int accessibility_custom_action_26 = 2131296299;
  public static final int accessibility_custom_action_27 = 2131296300;
  public static final int accessibility_custom_action_28 = 2131296301;
  public static final int accessibility_custom_action_29 = 2131296302;
  public static final int accessibility_custom_action_3 = 2131296303;
  public static final int accessibility_custom_action_30 = 2131296304;
  public static final int accessibility_custom_action_31 = 2131296305;
  public static final int accessibility_custom_action_4 = 2131296306;
  public static final int accessibility_custom_action_5 = 2131296307;
  public static final int accessibility_custom_action_6 = 2131296308;
  public static final int accessibility_custom_action_7 = 2131296309;
  public static final int accessibility_custom_action_8 = 2131296310;
  public static final int accessibility_custom_action_9 = 2131296311;
  /**
   * actionDown, actionDownUp and actionUp (2131296312 to 2131296314) come before action_bar
   * because 'D' and 'U' have lower character codes than '_'; the same rule places camel-case names
   * ahead of underscore names with the same stem throughout the class.
   */
  public static final int actionDown = 2131296312;
  public static final int actionDownUp = 2131296313;
  public static final int actionUp = 2131296314;
  /**
   * From action_bar to action_text the values run without a gap, 2131296315 to 2131296331, so
   * these 17 fields occupy every number in that range and a new field inserted among them by name
   * could not take a free number between its neighbours.
   */
  public static final int action_bar = 2131296315;
  public static final int action_bar_activity_content = 2131296316;
  public static final int action_bar_container = 2131296317;
  public static final int action_bar_root = 2131296318;
  public static final int action_bar_spinner = 2131296319;
  public static final int action_bar_subtitle = 2131296320;
  public static final int action_bar_title = 2131296321;
  public static final int action_container = 2131296322;
  public static final int action_context_bar = 2131296323;
  public static final int action_divider = 2131296324;
  public static final int action_image = 2131296325;
  public static final int action_menu_divider = 2131296326;
  public static final int action_menu_presenter = 2131296327;
  public static final int action_mode_bar = 2131296328;
  public static final int action_mode_bar_stub = 2131296329;
  public static final int action_mode_close_button = 2131296330;
  public static final int action_text = 2131296331;
  public static final int actions = 2131296332;
  public static final int activity_chooser_view_content = 2131296333;
  public static final int ad_container = 2131296334;
  public static final int ad_tag = 2131296335;
  /**
   * add at 2131296338 leaves 2131296336 and 2131296337 unassigned, and adjust_height at 2131296342
   * leaves three more, 2131296339 to 2131296341; gaps of this kind recur through the class, which
   * is why the field count is smaller than the span of values.
   */
  public static final int add = 2131296338;
  public static final int adjust_height = 2131296342;
  public static final int adjust_width = 2131296343;
  public static final int alertTitle = 2131296344;
  public static final int aligned = 2131296345;
  public static final int allStates = 2131296347;
  public static final int always = 2131296348;
  public static final int animateToEnd = 2131296349;
  public static final int animateToStart = 2131296350;
  public static final int antiClockwise = 2131296351;
  public static final int anticipate = 2131296352;
  public static final int arc = 2131296353;
  public static final int asConfigured = 2131296354;
  public static final int async = 2131296355;
  public static final int auto = 2131296356;
  public static final int autoComplete = 2131296357;
  public static final int autoCompleteToEnd = 2131296358;
  public static final int autoCompleteToStart = 2131296359;
  public static final int axisRelative = 2131296360;
  public static final int back = 2131296361;
  public static final int baseline = 2131296364;
  public static final int beginning = 2131296366;
  public static final int below = 2131296367;
  public static final int bestChoice = 2131296368;
  public static final int blocking = 2131296369;
  /**
   * bottom is 2131296392 while blocking, just above, is 2131296369, a jump of 23 with 22 numbers
   * held by no field; bottom_container (2131296393) and bottom_progress (2131296395) then step by
   * one and by two.
   */
  public static final int bottom = 2131296392;
  public static final int bottom_container = 2131296393;
  public static final int bottom_progress = 2131296395;
  public static final int bottombar = 2131296396;
  /**
   * bounce, at 2131296422, sits 26 above bottombar (2131296396), the widest jump between
   * neighbours up to this point in the list.
   */
  public static final int bounce = 2131296422;
  /**
   * btn_close (2131296427) and close (2131296489) are separate constants 62 apart, as are
   * btn_download (2131296428) and download (2131296572), 144 apart; a comparison against one name
   * never matches the other, so similar names must not be swapped.
   */
  public static final int btn_certificate_details = 2131296426;
  public static final int btn_close = 2131296427;
  public static final int btn_download = 2131296428;
  public static final int btn_free_download = 2131296429;
  public static final int btn_play_online = 2131296430;
  public static final int btn_right = 2131296432;
  public static final int btn_skip = 2131296435;
  public static final int btn_update_to_pro = 2131296438;
  public static final int buttonPanel = 2131296439;
  public static final int callMeasure = 2131296442;
  public static final int cancel = 2131296443;
  public static final int cancel_button = 2131296444;
  /**
   * cardview_normal_download at 2131296458 follows cancel_button at 2131296444, leaving 13 numbers
   * unnamed, and cardview_video_download at 2131296461 skips two more before carryVelocity at
   * 2131296462.
   */
  public static final int cardview_normal_download = 2131296458;
  public static final int cardview_video_download = 2131296461;
  public static final int carryVelocity = 2131296462;
  public static final int center = 2131296463;
  public static final int centerCrop = 2131296464;
  public static final int centerInside = 2131296465;
  public static final int center_container = 2131296466;
  public static final int certificate_info = 2131296469;
  public static final int chain = 2131296470;
  public static final int chain2 = 2131296471;
  public static final int checkbox = 2131296473;
  public static final int checked = 2131296474;
  public static final int checked_all = 2131296475;
  public static final int checked_text_count = 2131296476;
  public static final int chronometer = 2131296479;
  public static final int circle_center = 2131296481;
  public static final int circular = 2131296482;
  public static final int clear_select_all = 2131296484;
  public static final int clear_text = 2131296485;
  public static final int clockwise = 2131296488;
  public static final int close = 2131296489;
  public static final int closest = 2131296491;
  public static final int collapseActionView = 2131296492;
  public static final int complete_container = 2131296494;
  public static final int compress = 2131296496;
  public static final int confirm_button = 2131296497;
  public static final int constraint = 2131296499;
  public static final int container = 2131296500;
  public static final int content = 2131296501;
  public static final int contentPanel = 2131296502;
  /**
   * The nine contextmenu_ fields fill 2131296503 to 2131296511 with no gap; the two
   * contextmenu_group_ fields sort before the contextmenu_open_ ones only by their text, since 'g'
   * has a lower code than 'o'.
   */
  public static final int contextmenu_copy_link_address = 2131296503;
  public static final int contextmenu_copy_link_text = 2131296504;
  public static final int contextmenu_group_anchor = 2131296505;
  public static final int contextmenu_group_image = 2131296506;
  public static final int contextmenu_open_image = 2131296507;
  public static final int contextmenu_open_in_background = 2131296508;
  public static final int contextmenu_open_in_new_tab = 2131296509;
  public static final int contextmenu_save_image = 2131296510;
  public static final int contextmenu_share_image = 2131296511;
  public static final int contiguous = 2131296512;
  public static final int continuousVelocity = 2131296513;
  public static final int coordinator = 2131296515;
  public static final int cos = 2131296517;
  public static final int counterclockwise = 2131296518;
  /**
   * cradle (2131296527) sits nine above counterclockwise (2131296518), and curr_time (2131296539)
   * sits eleven above crop (2131296528), so eight and then ten numbers in these stretches belong
   * to no field.
   */
  public static final int cradle = 2131296527;
  public static final int crop = 2131296528;
  public static final int curr_time = 2131296539;
  public static final int currentState = 2131296540;
  public static final int custom = 2131296541;
  public static final int customPanel = 2131296542;
  public static final int cut = 2131296543;
  public static final int dark = 2131296544;
  public static final int date_picker_actions = 2131296545;
  public static final int decelerate = 2131296546;
  public static final int decelerateAndComplete = 2131296547;
  public static final int decor_content_parent = 2131296548;
  public static final int default_activity_button = 2131296549;
  public static final int default_download_path = 2131296550;
  public static final int delete = 2131296551;
  public static final int deltaRelative = 2131296553;
  public static final int design_bottom_sheet = 2131296555;
  public static final int design_menu_item_action_area = 2131296556;
  public static final int design_menu_item_action_area_stub = 2131296557;
  public static final int design_menu_item_text = 2131296558;
  public static final int design_navigation_view = 2131296559;
  public static final int dialog_button = 2131296560;
  public static final int disableHome = 2131296564;
  public static final int disjoint = 2131296569;
  public static final int done = 2131296571;
  /**
   * download through download_normal_layout take the seven consecutive values 2131296572 to
   * 2131296578; download itself comes first because a name that is a prefix of another sorts
   * before it.
   */
  public static final int download = 2131296572;
  public static final int download_copy_link = 2131296573;
  public static final int download_edit_layout = 2131296574;
  public static final int download_menu_delete = 2131296575;
  public static final int download_menu_delete_all = 2131296576;
  public static final int download_menu_redownload = 2131296577;
  public static final int download_normal_layout = 2131296578;
  /**
   * dragAnticlockwise through dragUp take 2131296582 to 2131296589 and drag_bar follows at
   * 2131296590; the camel-case drag names come first since capital letters have lower codes than
   * '_'.
   */
  public static final int dragAnticlockwise = 2131296582;
  public static final int dragClockwise = 2131296583;
  public static final int dragDown = 2131296584;
  public static final int dragEnd = 2131296585;
  public static final int dragLeft = 2131296586;
  public static final int dragRight = 2131296587;
  public static final int dragStart = 2131296588;
  public static final int dragUp = 2131296589;
  public static final int drag_bar = 2131296590;
  public static final int dropdown_menu = 2131296591;
  public static final int duration = 2131296592;
  public static final int dynamic = 2131296593;
  public static final int easeIn = 2131296594;
  public static final int easeInOut = 2131296595;
  public static final int easeOut = 2131296596;
  public static final int east = 2131296597;
  public static final int ed_password_layout = 2131296598;
  public static final int ed_username_layout = 2131296599;
  public static final int edge = 2131296600;
  public static final int edit = 2131296601;
  public static final int edit_query = 2131296605;
  public static final int edit_text_id = 2131296606;
  /**
   * elastic at 2131296616 follows edit_text_id at 2131296606, so nine numbers between them have no
   * name here, while edit_query (2131296605) sits four above edit (2131296601).
   */
  public static final int elastic = 2131296616;
  public static final int embed = 2131296617;
  public static final int empty_view = 2131296618;
  public static final int end = 2131296619;
  public static final int endToStart = 2131296620;
  public static final int escape = 2131296623;
  /**
   * et_password (2131296625) and et_username (2131296627) are two apart, and ed_password_layout
   * (2131296598) and ed_username_layout (2131296599) are four further constants of their own;
   * names that differ by one letter still hold unrelated numbers.
   */
  public static final int et_password = 2131296625;
  public static final int et_username = 2131296627;
  public static final int expand_activities_button = 2131296629;
  public static final int expanded_menu = 2131296630;
  public static final int external_storage_layout = 2131296632;
  public static final int fade = 2131296633;
  public static final int file_path_list_layout = 2131296638;
  public static final int file_path_normal_layout = 2131296639;
  public static final int filename = 2131296640;
  public static final int fill = 2131296641;
  public static final int filled = 2131296647;
  public static final int fingerprint = 2131296655;
  public static final int fitCenter = 2131296656;
  public static final int fitEnd = 2131296657;
  public static final int fitStart = 2131296658;
  /**
   * fitXY is 2131296660 while fitStart is 2131296658, so the single number 2131296659 between them
   * is held by no field.
   */
  public static final int fitXY = 2131296660;
  public static final int fixed = 2131296661;
  public static final int flip = 2131296663;
  public static final int floating = 2131296664;
  public static final int forever = 2131296669;
  public static final int fragment_container_view_tag = 2131296670;
  public static final int free_download_layout = 2131296671;
  public static final int frost = 2131296672;
  public static final int fullscreen = 2131296673;
  public static final int fullscreen_header = 2131296674;
  public static final int ghost_view = 2131296675;
  public static final int ghost_view_holder = 2131296676;
  public static final int glide_custom_view_target_tag = 2131296677;
  public static final int gone = 2131296678;
  public static final int group_divider = 2131296682;
  public static final int header_title = 2131296685;
  public static final int hide_ime_id = 2131296686;
  public static final int hint_download_filename = 2131296688;
  public static final int hint_download_savepath = 2131296689;
  public static final int home = 2131296692;
  public static final int homeAsUp = 2131296693;
  public static final int honorRequest = 2131296695;
  public static final int horizontal = 2131296696;
  public static final int horizontal_only = 2131296697;
  public static final int icon = 2131296698;
  public static final int icon_download = 2131296700;
  public static final int icon_download_state = 2131296701;
  public static final int icon_file_type = 2131296702;
  public static final int icon_file_type_external = 2131296703;
  public static final int icon_group = 2131296706;
  public static final int icon_only = 2131296708;
  public static final int icon_play = 2131296709;
  public static final int ifRoom = 2131296710;
  public static final int ignore = 2131296711;
  public static final int ignoreRequest = 2131296712;
  public static final int image = 2131296713;
  public static final int image_button = 2131296714;
  public static final int image_count = 2131296715;
  public static final int immediateStop = 2131296716;
  public static final int included = 2131296718;
  public static final int indeterminate = 2131296719;
  public static final int info = 2131296720;
  public static final int internal_storage_layout = 2131296721;
  public static final int invisible = 2131296722;
  public static final int inward = 2131296723;
  public static final int issued_by = 2131296724;
  public static final int issued_to = 2131296725;
  public static final int italic = 2131296726;
  public static final int item_need_pro = 2131296727;
  public static final int item_quality = 2131296728;
  public static final int item_selected = 2131296729;
  public static final int item_size = 2131296730;
  public static final int item_touch_helper_previous_elevation = 2131296731;
  /**
   * The iv_ fields take the nine consecutive values 2131296732 to 2131296740. Because every
   * initializer is a literal, a class compiled against these fields holds its own copy of each
   * number; changing a value here reaches such a class only once it is compiled again.
   */
  public static final int iv_battery = 2131296732;
  public static final int iv_float_window = 2131296733;
  public static final int iv_icon = 2131296734;
  public static final int iv_more_settings = 2131296735;
  public static final int iv_play = 2131296736;
  public static final int iv_play_backword = 2131296737;
  public static final int iv_play_forward = 2131296738;
  public static final int iv_refresh = 2131296739;
  public static final int iv_replay = 2131296740;
  public static final int jumpToEnd = 2131296742;
  public static final int jumpToStart = 2131296743;
  public static final int labeled = 2131296744;
  public static final int layout = 2131296746;
  /**
   * layout_fingerprint through layout_valid fill 2131296747 to 2131296752, and layout itself
   * (2131296746) precedes them as the shorter prefix.
   */
  public static final int layout_fingerprint = 2131296747;
  public static final int layout_issued_by = 2131296748;
  public static final int layout_issued_to = 2131296749;
  public static final int layout_ssl_content = 2131296750;
  public static final int layout_ssl_details = 2131296751;
  public static final int layout_valid = 2131296752;
  public static final int left = 2131296753;
  public static final int leftToRight = 2131296754;
  public static final int left_button = 2131296755;
  public static final int legacy = 2131296756;
  public static final int light = 2131296757;
  public static final int line = 2131296758;
  /**
   * line1 (2131296759) and line3 (2131296760) are adjacent values despite the digits in their
   * names, so the digit in a name gives no offset from which to compute a neighbouring field.
   */
  public static final int line1 = 2131296759;
  public static final int line3 = 2131296760;
  public static final int linear = 2131296761;
  public static final int listMode = 2131296762;
  public static final int list_item = 2131296763;
  public static final int list_layout = 2131296764;
  public static final int load_more_load_end_view = 2131296765;
  public static final int load_more_load_fail_view = 2131296766;
  public static final int load_more_loading_view = 2131296767;
  public static final int loading = 2131296768;
  public static final int loading_progress = 2131296769;
  public static final int loading_text = 2131296770;
  public static final int lock = 2131296772;
  public static final int m3_side_sheet = 2131296773;
  public static final int marquee = 2131296774;
  public static final int masked = 2131296775;
  public static final int match_constraint = 2131296776;
  public static final int match_parent = 2131296777;
  /**
   * The 20 material_ fields from material_clock_display to material_value_index fill 2131296778 to
   * 2131296797 without a gap, and matrix follows at 2131296798.
   */
  public static final int material_clock_display = 2131296778;
  public static final int material_clock_display_and_toggle = 2131296779;
  public static final int material_clock_face = 2131296780;
  public static final int material_clock_hand = 2131296781;
  public static final int material_clock_level = 2131296782;
  public static final int material_clock_period_am_button = 2131296783;
  public static final int material_clock_period_pm_button = 2131296784;
  public static final int material_clock_period_toggle = 2131296785;
  public static final int material_hour_text_input = 2131296786;
  public static final int material_hour_tv = 2131296787;
  public static final int material_label = 2131296788;
  public static final int material_minute_text_input = 2131296789;
  public static final int material_minute_tv = 2131296790;
  public static final int material_textinput_timepicker = 2131296791;
  public static final int material_timepicker_cancel_button = 2131296792;
  public static final int material_timepicker_container = 2131296793;
  public static final int material_timepicker_mode_button = 2131296794;
  public static final int material_timepicker_ok_button = 2131296795;
  public static final int material_timepicker_view = 2131296796;
  public static final int material_value_index = 2131296797;
  public static final int matrix = 2131296798;
  /**
   * The 16 md_ fields occupy 2131296799 to 2131296814, and the three menu_item_ fields continue
   * straight on at 2131296815 to 2131296817.
   */
  public static final int md_buttonDefaultNegative = 2131296799;
  public static final int md_buttonDefaultNeutral = 2131296800;
  public static final int md_buttonDefaultPositive = 2131296801;
  public static final int md_content = 2131296802;
  public static final int md_contentListViewFrame = 2131296803;
  public static final int md_contentRecyclerView = 2131296804;
  public static final int md_contentScrollView = 2131296805;
  public static final int md_control = 2131296806;
  public static final int md_customViewFrame = 2131296807;
  public static final int md_icon = 2131296808;
  public static final int md_label = 2131296809;
  public static final int md_minMax = 2131296810;
  public static final int md_promptCheckbox = 2131296811;
  public static final int md_root = 2131296812;
  public static final int md_title = 2131296813;
  public static final int md_titleFrame = 2131296814;
  public static final int menu_item_enter_anim_id = 2131296815;
  public static final int menu_item_icon = 2131296816;
  public static final int menu_item_text = 2131296817;
  public static final int message = 2131296818;
  public static final int middle = 2131296819;
  public static final int mini = 2131296820;
  public static final int month_grid = 2131296821;
  public static final int month_navigation_bar = 2131296822;
  public static final int month_navigation_fragment_toggle = 2131296823;
  public static final int month_navigation_next = 2131296824;
  public static final int month_navigation_previous = 2131296825;
  public static final int month_title = 2131296826;
  public static final int motion_base = 2131296829;
  /**
   * The 23 mtrl_ fields fill 2131296830 to 2131296852 without a gap; multiply then lands on
   * 2131296854, leaving 2131296853 unnamed.
   */
  public static final int mtrl_anchor_parent = 2131296830;
  public static final int mtrl_calendar_day_selector_frame = 2131296831;
  public static final int mtrl_calendar_days_of_week = 2131296832;
  public static final int mtrl_calendar_frame = 2131296833;
  public static final int mtrl_calendar_main_pane = 2131296834;
  public static final int mtrl_calendar_months = 2131296835;
  public static final int mtrl_calendar_selection_frame = 2131296836;
  public static final int mtrl_calendar_text_input_frame = 2131296837;
  public static final int mtrl_calendar_year_selector_frame = 2131296838;
  public static final int mtrl_card_checked_layer_id = 2131296839;
  public static final int mtrl_child_content_container = 2131296840;
  public static final int mtrl_internal_children_alpha_tag = 2131296841;
  public static final int mtrl_motion_snapshot_view = 2131296842;
  public static final int mtrl_picker_fullscreen = 2131296843;
  public static final int mtrl_picker_header = 2131296844;
  public static final int mtrl_picker_header_selection_text = 2131296845;
  public static final int mtrl_picker_header_title_and_selection = 2131296846;
  public static final int mtrl_picker_header_toggle = 2131296847;
  public static final int mtrl_picker_text_input_date = 2131296848;
  public static final int mtrl_picker_text_input_range_end = 2131296849;
  public static final int mtrl_picker_text_input_range_start = 2131296850;
  public static final int mtrl_picker_title_text = 2131296851;
  public static final int mtrl_view_tag_bottom_padding = 2131296852;
  public static final int multiply = 2131296854;
  /**
   * navigation_bar_item_active_indicator_view starts at 2131296862, eight above multiply, and the
   * navigation_ fields then run to 2131296868 by steps of one.
   */
  public static final int navigation_bar_item_active_indicator_view = 2131296862;
  public static final int navigation_bar_item_icon_container = 2131296863;
  public static final int navigation_bar_item_icon_view = 2131296864;
  public static final int navigation_bar_item_labels_group = 2131296865;
  public static final int navigation_bar_item_large_label_view = 2131296866;
  public static final int navigation_bar_item_small_label_view = 2131296867;
  public static final int navigation_header_container = 2131296868;
  public static final int net_warning_layout = 2131296869;
  public static final int network_info = 2131296870;
  public static final int never = 2131296871;
  public static final int neverCompleteToEnd = 2131296872;
  public static final int neverCompleteToStart = 2131296873;
  public static final int noState = 2131296876;
  public static final int no_video_msg = 2131296877;
  /**
   * Since the values rise strictly down the list, no two fields share a value, so any set of these
   * names can appear together as case labels of one switch; giving two fields the same number
   * would make such a switch fail to compile.
   */
  public static final int none = 2131296878;
  public static final int normal = 2131296879;
  public static final int north = 2131296880;
  public static final int notification_background = 2131296881;
  public static final int notification_main_column = 2131296882;
  public static final int notification_main_column_container = 2131296883;
  public static final int off = 2131296884;
  public static final int on = 2131296885;
  /**
   * open_search_bar_text_view and the thirteen open_search_view_ fields fill 2131296889 to
   * 2131296902, fourteen consecutive values.
   */
  public static final int open_search_bar_text_view = 2131296889;
  public static final int open_search_view_background = 2131296890;
  public static final int open_search_view_clear_button = 2131296891;
  public static final int open_search_view_content_container = 2131296892;
  public static final int open_search_view_divider = 2131296893;
  public static final int open_search_view_dummy_toolbar = 2131296894;
  public static final int open_search_view_edit_text = 2131296895;
  public static final int open_search_view_header_container = 2131296896;
  public static final int open_search_view_root = 2131296897;
  public static final int open_search_view_scrim = 2131296898;
  public static final int open_search_view_search_prefix = 2131296899;
  public static final int open_search_view_status_bar_spacer = 2131296900;
  public static final int open_search_view_toolbar = 2131296901;
  public static final int open_search_view_toolbar_container = 2131296902;
  public static final int outline = 2131296903;
  public static final int outward = 2131296904;
  public static final int overshoot = 2131296906;
  public static final int packed = 2131296907;
  public static final int parallax = 2131296909;
  public static final int parent = 2131296910;
  public static final int parentPanel = 2131296911;
  public static final int parentRelative = 2131296912;
  public static final int parent_matrix = 2131296913;
  public static final int password_toggle = 2131296914;
  public static final int path = 2131296917;
  public static final int pathRelative = 2131296918;
  /**
   * percent at 2131296934 follows pathRelative at 2131296918, so fifteen numbers between them
   * belong to no field.
   */
  public static final int percent = 2131296934;
  public static final int pin = 2131296936;
  public static final int player = 2131296937;
  /**
   * position at 2131296967 follows player at 2131296937, a jump of 30 with 29 unnamed numbers, the
   * widest so far.
   */
  public static final int position = 2131296967;
  public static final int postLayout = 2131296968;
  public static final int pressed = 2131296970;
  public static final int pro_percent = 2131296974;
  public static final int progress = 2131296975;
  public static final int progress_circular = 2131296976;
  public static final int progress_horizontal = 2131296977;
  public static final int quality = 2131296979;
  public static final int radio = 2131296980;
  public static final int rectangles = 2131296984;
  public static final int recyclerview = 2131296986;
  public static final int report = 2131296988;
  public static final int report_drawn = 2131296989;
  public static final int reverseSawtooth = 2131296990;
  public static final int right = 2131296991;
  public static final int rightToLeft = 2131296992;
  public static final int right_icon = 2131296993;
  public static final int right_side = 2131296994;
  public static final int root_layout = 2131296995;
  public static final int rounded = 2131296996;
  public static final int row_index_key = 2131296997;
  public static final int save_non_transition_alpha = 2131297000;
  public static final int save_overlay_view = 2131297001;
  /**
   * save_path (2131297002) and savepath (2131297003) are two distinct constants one apart; code
   * that tests for one of them does not match the other.
   */
  public static final int save_path = 2131297002;
  public static final int savepath = 2131297003;
  public static final int sawtooth = 2131297004;
  public static final int scale = 2131297005;
  public static final int screen = 2131297012;
  public static final int scrollIndicatorDown = 2131297014;
  public static final int scrollIndicatorUp = 2131297015;
  public static final int scrollView = 2131297016;
  public static final int scrollable = 2131297018;
  public static final int search_badge = 2131297021;
  public static final int search_bar = 2131297022;
  public static final int search_button = 2131297024;
  public static final int search_close_btn = 2131297026;
  public static final int search_edit_frame = 2131297027;
  public static final int search_go_btn = 2131297029;
  public static final int search_mag_icon = 2131297036;
  public static final int search_plate = 2131297037;
  public static final int search_src_text = 2131297038;
  public static final int search_voice_btn = 2131297039;
  public static final int seekBar = 2131297042;
  public static final int select_all = 2131297046;
  public static final int select_dialog_listview = 2131297047;
  public static final int selected = 2131297048;
  public static final int selection_type = 2131297054;
  public static final int setting_download_auto_reconnect_layout = 2131297072;
  public static final int setting_download_count_layout = 2131297073;
  public static final int setting_download_new_task_layout = 2131297075;
  public static final int setting_download_notification_layout = 2131297076;
  public static final int setting_download_path_layout = 2131297077;
  public static final int setting_download_thread_count_layout = 2131297079;
  public static final int setting_download_use_third_downloader_layout = 2131297080;
  /**
   * setting_sniffer_resource_layout at 2131297112 comes 32 above
   * setting_download_use_third_downloader_layout at 2131297080; the 31 numbers between them make
   * this the widest jump between neighbouring fields anywhere in the class.
   */
  public static final int setting_sniffer_resource_layout = 2131297112;
  public static final int setting_video_download_button_layout = 2131297118;
  public static final int setting_video_download_notification_layout = 2131297119;
  public static final int sharedValueSet = 2131297131;
  public static final int sharedValueUnset = 2131297132;
  public static final int shortcut = 2131297133;
  public static final int showCustom = 2131297134;
  public static final int showHome = 2131297135;
  public static final int showTitle = 2131297136;
  public static final int sin = 2131297137;
  public static final int size = 2131297138;
  public static final int size_info = 2131297145;
  public static final int skipped = 2131297147;
  public static final int slide = 2131297148;
  public static final int snack_bar_anchor_stub = 2131297149;
  public static final int snackbar_action = 2131297150;
  public static final int snackbar_text = 2131297151;
  public static final int south = 2131297155;
  public static final int spacer = 2131297156;
  public static final int special_effects_controller_view_tag = 2131297157;
  /**
   * speed_1 through speed_5 sit at 2131297158 to 2131297162, so here speed_1 + (n - 1) does give
   * speed_n for n from 1 to 5, because single digits sort the same as numbers; the
   * accessibility_custom_action_ fields show this stops holding once a two-digit suffix appears.
   */
  public static final int speed_1 = 2131297158;
  public static final int speed_2 = 2131297159;
  public static final int speed_3 = 2131297160;
  public static final int speed_4 = 2131297161;
  public static final int speed_5 = 2131297162;
  public static final int spline = 2131297164;
  public static final int split_action_bar = 2131297165;
  public static final int split_line = 2131297166;
  public static final int spread = 2131297167;
  public static final int spread_inside = 2131297168;
  public static final int spring = 2131297169;
  public static final int square = 2131297170;
  public static final int src_atop = 2131297171;
  public static final int src_in = 2131297172;
  public static final int src_over = 2131297173;
  public static final int standard = 2131297174;
  public static final int start = 2131297175;
  public static final int startHorizontal = 2131297176;
  public static final int startToEnd = 2131297177;
  public static final int startVertical = 2131297178;
  public static final int start_play = 2131297179;
  public static final int state = 2131297180;
  public static final int staticLayout = 2131297181;
  public static final int staticPostLayout = 2131297182;
  public static final int status_btn = 2131297183;
  public static final int stop = 2131297184;
  public static final int stop_fullscreen = 2131297185;
  public static final int stretch = 2131297187;
  public static final int submenuarrow = 2131297188;
  public static final int submit_area = 2131297189;
  public static final int sys_time = 2131297191;
  public static final int tabMode = 2131297192;
  public static final int tablayout = 2131297193;
  /**
   * The thirteen tag_ fields fill 2131297194 to 2131297206 without a gap, and text follows at
   * 2131297207.
   */
  public static final int tag_accessibility_actions = 2131297194;
  public static final int tag_accessibility_clickable_spans = 2131297195;
  public static final int tag_accessibility_heading = 2131297196;
  public static final int tag_accessibility_pane_title = 2131297197;
  public static final int tag_on_apply_window_listener = 2131297198;
  public static final int tag_on_receive_content_listener = 2131297199;
  public static final int tag_on_receive_content_mime_types = 2131297200;
  public static final int tag_screen_reader_focusable = 2131297201;
  public static final int tag_state_description = 2131297202;
  public static final int tag_transition_group = 2131297203;
  public static final int tag_unhandled_key_event_manager = 2131297204;
  public static final int tag_unhandled_key_listeners = 2131297205;
  public static final int tag_window_insets_animation_callback = 2131297206;
  public static final int text = 2131297207;
  public static final int text2 = 2131297208;
  public static final int textSpacerNoButtons = 2131297210;
  public static final int textSpacerNoTitle = 2131297211;
  /**
   * text_input_end_icon (2131297214) and textinput_error (2131297218) differ only by an underscore
   * in their prefixes; the underscore form sorts first because '_' has a lower code than 'i',
   * while textSpacerNoButtons (2131297210) comes before both because 'S' is lower than '_'.
   */
  public static final int text_input_end_icon = 2131297214;
  public static final int text_input_error_icon = 2131297215;
  public static final int text_input_start_icon = 2131297216;
  public static final int textinput_counter = 2131297217;
  public static final int textinput_error = 2131297218;
  public static final int textinput_helper_text = 2131297219;
  public static final int textinput_placeholder = 2131297220;
  public static final int textinput_prefix_text = 2131297221;
  public static final int textinput_suffix_text = 2131297222;
  public static final int thumb = 2131297224;
  public static final int thumbnail = 2131297225;
  public static final int time = 2131297226;
  public static final int title = 2131297227;
  public static final int titleDividerNoCustom = 2131297228;
  public static final int title_container = 2131297229;
  public static final int title_edit = 2131297230;
  public static final int title_external = 2131297231;
  public static final int title_internal = 2131297232;
  public static final int title_template = 2131297233;
  public static final int toggle = 2131297234;
  public static final int toolbar = 2131297235;
  public static final int top = 2131297238;
  public static final int topPanel = 2131297239;
  public static final int total_time = 2131297241;
  public static final int touch_outside = 2131297242;
  /**
   * The eight transition_ fields take 2131297245 to 2131297252, and triangle then jumps to
   * 2131297257.
   */
  public static final int transition_clip = 2131297245;
  public static final int transition_current_scene = 2131297246;
  public static final int transition_image_transform = 2131297247;
  public static final int transition_layout_save = 2131297248;
  public static final int transition_pause_alpha = 2131297249;
  public static final int transition_position = 2131297250;
  public static final int transition_scene_layoutid_cache = 2131297251;
  public static final int transition_transform = 2131297252;
  public static final int triangle = 2131297257;
  public static final int tv_percent = 2131297258;
  public static final int tv_prompt = 2131297259;
  /**
   * type_16_9 (2131297267) precedes type_4_3 (2131297268) because the character '1' is below '4';
   * the digits in these names carry no numeric meaning to the code and only set the sort order.
   */
  public static final int type_16_9 = 2131297267;
  public static final int type_4_3 = 2131297268;
  public static final int type_center_crop = 2131297269;
  public static final int type_default = 2131297270;
  public static final int type_match_parent = 2131297271;
  public static final int type_original = 2131297272;
  /**
   * unchecked at 2131297283 follows type_original at 2131297272, leaving ten numbers unnamed.
   */
  public static final int unchecked = 2131297283;
  public static final int uniform = 2131297284;
  public static final int unlabeled = 2131297285;
  public static final int up = 2131297286;
  public static final int url = 2131297287;
  public static final int useLogo = 2131297296;
  public static final int valid_to = 2131297299;
  public static final int value = 2131297300;
  public static final int vertical = 2131297301;
  public static final int vertical_only = 2131297302;
  public static final int video_button = 2131297303;
  public static final int video_item_container = 2131297304;
  public static final int view_offset_helper = 2131297307;
  public static final int view_transition = 2131297308;
  /**
   * The four view_tree_ fields fill 2131297309 to 2131297312, directly followed by viewpager at
   * 2131297313.
   */
  public static final int view_tree_lifecycle_owner = 2131297309;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297310;
  public static final int view_tree_saved_state_registry_owner = 2131297311;
  public static final int view_tree_view_model_store_owner = 2131297312;
  public static final int viewpager = 2131297313;
  public static final int visible = 2131297314;
  public static final int visible_removing_fragment_view_tag = 2131297315;
  /**
   * west at 2131297322 follows visible_removing_fragment_view_tag at 2131297315, skipping six
   * numbers.
   */
  public static final int west = 2131297322;
  public static final int wide = 2131297323;
  public static final int withText = 2131297324;
  public static final int with_icon = 2131297325;
  public static final int withinBounds = 2131297326;
  public static final int wrap = 2131297327;
  public static final int wrap_content = 2131297328;
  public static final int wrap_content_constrained = 2131297329;
  /**
   * The last five fields take 2131297330 to 2131297334 without a gap. zoom_stretch holds the
   * largest value, 16186313 below Integer.MAX_VALUE (2147483647), and ALT the smallest, 16187391
   * below it; adding more than 16187391 to any field here, or more than 16186313 to zoom_stretch,
   * overflows an int into a negative number.
   */
  public static final int x_left = 2131297330;
  public static final int x_right = 2131297331;
  public static final int zoom_inside = 2131297332;
  public static final int zoom_original = 2131297333;
  public static final int zoom_stretch = 2131297334;
}
