/*
 * Integer constants, one per name, kept on an abstract class and read as ViewIds.name. Each is a
 * static final int set from a literal, so Java inlines the value into any class that reads it.
 * Changing a value here has no effect on already compiled callers until they are rebuilt. Fields
 * are listed roughly by name rather than by value, so code must not rely on declaration order to
 * find or compare values.
 */
package app.vision.colorpicker;

public abstract class ViewIds {

  /**
   * The action_ and activity_ fields from here through activity_chooser_view_content hold
   * consecutive values, 2131296315 up to 2131296333, one step per line.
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
  /**
   * From here values skip numbers: add is 2131296338 while the field before it is 2131296333, so
   * neighbouring fields have no fixed arithmetic relation.
   */
  public static final int add = 2131296338;
  public static final int alertTitle = 2131296344;
  public static final int async = 2131296355;
  public static final int blocking = 2131296369;
  public static final int bottom = 2131296392;
  public static final int buttonPanel = 2131296439;
  /**
   * The eight cpv_ fields are consecutive, 2131296519 to 2131296526, yet they sit before checkbox
   * at 2131296473, which shows the list is not sorted by value.
   */
  public static final int cpv_arrow_right = 2131296519;
  public static final int cpv_color_image_view = 2131296520;
  public static final int cpv_color_panel_new = 2131296521;
  public static final int cpv_color_panel_old = 2131296522;
  public static final int cpv_color_panel_view = 2131296523;
  public static final int cpv_color_picker_view = 2131296524;
  public static final int cpv_hex = 2131296525;
  public static final int cpv_preference_preview_color_panel = 2131296526;
  public static final int checkbox = 2131296473;
  public static final int chronometer = 2131296479;
  public static final int circle = 2131296480;
  public static final int content = 2131296501;
  public static final int contentPanel = 2131296502;
  public static final int custom = 2131296541;
  public static final int customPanel = 2131296542;
  public static final int decor_content_parent = 2131296548;
  public static final int default_activity_button = 2131296549;
  public static final int edit_query = 2131296605;
  public static final int end = 2131296619;
  public static final int expand_activities_button = 2131296629;
  public static final int expanded_menu = 2131296630;
  public static final int forever = 2131296669;
  public static final int gridView = 2131296681;
  public static final int group_divider = 2131296682;
  public static final int home = 2131296692;
  public static final int icon = 2131296698;
  public static final int icon_group = 2131296706;
  public static final int image = 2131296713;
  public static final int info = 2131296720;
  public static final int italic = 2131296726;
  public static final int large = 2131296745;
  public static final int left = 2131296753;
  public static final int line1 = 2131296759;
  public static final int line3 = 2131296760;
  public static final int listMode = 2131296762;
  public static final int list_item = 2131296763;
  public static final int message = 2131296818;
  public static final int multiply = 2131296854;
  public static final int none = 2131296878;
  public static final int normal = 2131296879;
  /**
   * The three notification_ fields are consecutive values, 2131296881 to 2131296883.
   */
  public static final int notification_background = 2131296881;
  public static final int notification_main_column = 2131296882;
  public static final int notification_main_column_container = 2131296883;
  public static final int parentPanel = 2131296911;
  public static final int preset = 2131296969;
  public static final int progress_circular = 2131296976;
  public static final int progress_horizontal = 2131296977;
  public static final int radio = 2131296980;
  public static final int regular = 2131296987;
  public static final int right = 2131296991;
  public static final int right_icon = 2131296993;
  public static final int right_side = 2131296994;
  public static final int screen = 2131297012;
  public static final int scrollIndicatorDown = 2131297014;
  public static final int scrollIndicatorUp = 2131297015;
  public static final int scrollView = 2131297016;
  /**
   * The search_ fields rise with gaps, for example search_button at 2131297024 after search_bar at
   * 2131297022, so their values cannot be computed from a position in the list.
   */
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
  public static final int select_dialog_listview = 2131297047;
  public static final int shades_divider = 2131297123;
  public static final int shades_layout = 2131297124;
  public static final int shortcut = 2131297133;
  public static final int spacer = 2131297156;
  public static final int split_action_bar = 2131297165;
  public static final int square = 2131297170;
  /**
   * src_atop, src_in and src_over take consecutive values, 2131297171 to 2131297173.
   */
  public static final int src_atop = 2131297171;
  public static final int src_in = 2131297172;
  public static final int src_over = 2131297173;
  public static final int start = 2131297175;
  public static final int submenuarrow = 2131297188;
  public static final int submit_area = 2131297189;
  public static final int tabMode = 2131297192;
  /**
   * The three tag_ fields are consecutive, 2131297203 to 2131297205.
   */
  public static final int tag_transition_group = 2131297203;
  public static final int tag_unhandled_key_event_manager = 2131297204;
  public static final int tag_unhandled_key_listeners = 2131297205;
  public static final int text = 2131297207;
  public static final int text2 = 2131297208;
  public static final int textSpacerNoButtons = 2131297210;
  public static final int textSpacerNoTitle = 2131297211;
  public static final int time = 2131297226;
  public static final int title = 2131297227;
  /**
   * title_template is 2131297233 yet is listed before titleDividerNoCustom at 2131297228, another
   * place where declaration order and value order differ.
   */
  public static final int title_template = 2131297233;
  public static final int titleDividerNoCustom = 2131297228;
  public static final int top = 2131297238;
  public static final int topPanel = 2131297239;
  /**
   * The four transparency_ fields are consecutive, 2131297253 to 2131297256.
   */
  public static final int transparency_layout = 2131297253;
  public static final int transparency_seekbar = 2131297254;
  public static final int transparency_text = 2131297255;
  public static final int transparency_title = 2131297256;
  public static final int uniform = 2131297284;
  public static final int up = 2131297286;
  /**
   * wrap_content holds the largest value in the class. Every value here is distinct, so any set of
   * these fields can serve as case labels in one switch statement without a duplicate-label
   * compile error.
   */
  public static final int wrap_content = 2131297328;

}
