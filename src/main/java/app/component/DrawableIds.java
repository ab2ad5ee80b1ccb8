/*
 * Re-exports mipmap resource ids from the generated R class as static int constants, each under
 * the same name as its resource. The class is abstract and has no methods or state, so it is only
 * read through its static fields, and despite its name every value comes from R.mipmap, not
 * R.drawable.
 */
package app.component;

import com.calnevia.browser.plus.R;

/** Defines resource ids for mipmap resources. */
public abstract class DrawableIds {

  /**
   * If a mipmap file is renamed or removed, its R field disappears and the matching line here
   * stops compiling, so the build catches a stale id.
   */
  public static final int ic_default_favicon= R.mipmap.ic_default_favicon;
  public static final int ic_default_video_poster= R.mipmap.ic_default_video_poster;
  public static final int ic_close= R.mipmap.ic_close;
  public static final int ic_clear= R.mipmap.ic_clear;
  public static final int ic_search= R.mipmap.ic_search;
  public static final int ic_no_record= R.mipmap.ic_no_record;
  public static final int url_enter_list_ico_history_sch= R.mipmap.url_enter_list_ico_history_sch;
  public static final int url_enter_list_ico_search_sch= R.mipmap.url_enter_list_ico_search_sch;
  public static final int ic_qrcode_normal= R.mipmap.ic_qrcode_normal;
  public static final int no_dialog_arrow= R.mipmap.no_dialog_arrow;

  /**
   * From here several names come in sets that differ only by a suffix, such as ic_back_normal,
   * ic_back_night, ic_back_press and ic_back_white. Each suffix is a separate resource with its
   * own id, so adding a variant means adding both the file and a field here.
   */
  public static final int ic_add_normal= R.mipmap.ic_add_normal;
  public static final int ic_add_night= R.mipmap.ic_add_night;
  public static final int ic_back_normal= R.mipmap.ic_back_normal;
  public static final int ic_back_night= R.mipmap.ic_back_night;
  public static final int ic_back_press= R.mipmap.ic_back_press;
  public static final int ic_back_white= R.mipmap.ic_back_white;
  public static final int ic_toolbar_more_normal= R.mipmap.ic_toolbar_more_normal;
  public static final int ic_toolbar_more_night= R.mipmap.ic_toolbar_more_night;
  public static final int ic_toolbar_more_press= R.mipmap.ic_toolbar_more_press;
  public static final int ic_edit= R.mipmap.ic_edit;

  /**
   * These two background ids stand apart from the suffixed sets; each maps to one mipmap.
   */
  public static final int edge_menu_bg= R.mipmap.edge_menu_bg;
  public static final int menu_bg= R.mipmap.menu_bg;

  /**
   * The address-bar ids pair a plain name with a _night name. urlbar_input_clear has no _night
   * partner here, so only one id exists for it.
   */
  public static final int urlbar_https_invalid_night= R.mipmap.urlbar_https_invalid_night;
  public static final int urlbar_https_invalid= R.mipmap.urlbar_https_invalid;
  public static final int urlbar_https_valid_night= R.mipmap.urlbar_https_valid_night;
  public static final int urlbar_https_valid= R.mipmap.urlbar_https_valid;
  public static final int urlbar_website_info= R.mipmap.urlbar_website_info;
  public static final int urlbar_website_info_night= R.mipmap.urlbar_website_info_night;
  public static final int urlbar_input_clear= R.mipmap.urlbar_input_clear;

  /**
   * These two warning ids have no _night variant declared.
   */
  public static final int icon_security_warning= R.mipmap.icon_security_warning;
  public static final int urlbar_https_invalid_warning= R.mipmap.urlbar_https_invalid_warning;

  /**
   * None of the ids in this block has a suffixed variant; each name maps to exactly one id.
   */
  public static final int ic_btn_play= R.mipmap.ic_btn_play;
  public static final int ic_btn_download= R.mipmap.ic_btn_download;
  public static final int ic_player_forward= R.mipmap.ic_player_forward;
  public static final int ic_player_backward= R.mipmap.ic_player_backward;
  public static final int ic_volume= R.mipmap.ic_volume;
  public static final int ic_volume_mute= R.mipmap.ic_volume_mute;
  public static final int ic_button_watch= R.mipmap.ic_button_watch;
  public static final int ic_video_floating_button= R.mipmap.ic_video_floating_button;
  public static final int ic_launcher_player= R.mipmap.ic_launcher_player;
  public static final int ic_foreground= R.mipmap.ic_foreground;

  /**
   * The remaining fields follow no shared naming scheme. ic_launcher_ and ic_launcher are two
   * different resources with two ids, and ic_file_unkown must keep that exact spelling because it
   * has to match the resource file name.
   */
  public static final int ic_settings_item_more= R.mipmap.ic_settings_item_more;
  public static final int ic_image_floating_button= R.mipmap.ic_image_floating_button;
  public static final int ic_download_empty=R.mipmap.ic_download_empty;
  public static final int app_play_icon=R.mipmap.app_play_icon;
  public static final int ic_brightness=R.mipmap.ic_brightness;
  public static final int download_start=R.mipmap.download_start;
  public static final int download_pause=R.mipmap.download_pause;
  public static final int ic_no_video_download_white=R.mipmap.ic_no_video_download_white;
  public static final int app_download_icon=R.mipmap.app_download_icon;
  public static final int ic_selected=R.mipmap.ic_selected;
  public static final int ic_file_video=R.mipmap.ic_file_video;
  public static final int ic_file_doc=R.mipmap.ic_file_doc;
  public static final int ic_file_music=R.mipmap.ic_file_music;
  public static final int ic_file_zip=R.mipmap.ic_file_zip;
  public static final int ic_file_apk=R.mipmap.ic_file_apk;
  public static final int ic_file_pic=R.mipmap.ic_file_pic;
  public static final int ic_file_unkown=R.mipmap.ic_file_unkown;
  public static final int ic_file_folder=R.mipmap.ic_file_folder;
  public static final int ic_launcher_=R.mipmap.ic_launcher_;
  public static final int ic_launcher=R.mipmap.ic_launcher;
  public static final int ic_round_launcher=R.mipmap.ic_round_launcher;
  /**
   * video_item_radio_selected and video_item_radio_unselected, like ic_circle_selected and
   * ic_circle_selector below, are separate ids, one per state.
   */
  public static final int video_item_radio_selected=R.mipmap.video_item_radio_selected;
  public static final int video_item_radio_unselected=R.mipmap.video_item_radio_unselected;
  public static final int ic_circle_selected=R.mipmap.ic_circle_selected;
  public static final int ic_circle_selector=R.mipmap.ic_circle_selector;
  public static final int ic_pro_tag=R.mipmap.ic_pro_tag;
  /**
   * ic_video_checked and ic_video_checked_pro are likewise two distinct ids, not one resource with
   * a flag.
   */
  public static final int ic_video_checked=R.mipmap.ic_video_checked;
  public static final int ic_video_checked_pro=R.mipmap.ic_video_checked_pro;
  /**
   * ic_bottombar_bg and bg_bottombar, like ic_toolbar_bg and bg_toolbar, are different resources
   * despite the similar names; swapping one for the other loads a different image.
   */
  public static final int ic_bottombar_bg=R.mipmap.ic_bottombar_bg;
  public static final int bg_toolbar=R.mipmap.bg_toolbar;
  public static final int bg_bottombar=R.mipmap.bg_bottombar;
  public static final int ic_toolbar_home=R.mipmap.ic_toolbar_home;
  public static final int ic_toolbar_back=R.mipmap.ic_toolbar_back;
  public static final int ic_toolbar_more=R.mipmap.ic_toolbar_more;
  public static final int ic_toolbar_bg=R.mipmap.ic_toolbar_bg;
  public static final int ic_searchbar_voice=R.mipmap.ic_searchbar_voice;
}
