package com.bratevo.net;

import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;

/**
 * Every field here is a static final int set from a literal, so Java treats each one as a
 * compile-time constant. That is what allows these names in annotation arguments and switch case
 * labels, where a plain static int is rejected. It also means a class that reads a field gets the
 * number copied into its own bytecode, so a changed value reaches it only when that class is
 * recompiled as well.
 */
public final class R2 {

  public static final class menu {
    /**
     * Only one menu entry exists. Its value, 0xa2c, is one past the last layout value, 0xa2b, so
     * the two blocks touch without overlapping.
     */
    @MenuRes
    public static final int nim_contacts_search_menu = 0xa2c;
  }
  /**
   * Layout values are consecutive and rise with the names in sorted order: 0x968 through 0xa2b is
   * 0xc4, or 196, entries with no gaps. Adding a name in the middle would shift every later value
   * by one, and the following menu block too, unless the new value goes elsewhere.
   */
  public static final class layout {
    @LayoutRes
    public static final int abc_action_bar_title_item = 0x968;
    @LayoutRes
    public static final int abc_action_bar_up_container = 0x969;
    @LayoutRes
    public static final int abc_action_bar_view_list_nav_layout = 0x96a;
    @LayoutRes
    public static final int abc_action_menu_item_layout = 0x96b;
    @LayoutRes
    public static final int abc_action_menu_layout = 0x96c;
    @LayoutRes
    public static final int abc_action_mode_bar = 0x96d;
    @LayoutRes
    public static final int abc_action_mode_close_item_material = 0x96e;
    @LayoutRes
    public static final int abc_activity_chooser_view = 0x96f;
    @LayoutRes
    public static final int abc_activity_chooser_view_list_item = 0x970;
    @LayoutRes
    public static final int abc_alert_dialog_button_bar_material = 0x971;
    @LayoutRes
    public static final int abc_alert_dialog_material = 0x972;
    @LayoutRes
    public static final int abc_alert_dialog_title_material = 0x973;
    @LayoutRes
    public static final int abc_cascading_menu_item_layout = 0x974;
    @LayoutRes
    public static final int abc_dialog_title_material = 0x975;
    @LayoutRes
    public static final int abc_expanded_menu_layout = 0x976;
    @LayoutRes
    public static final int abc_list_menu_item_checkbox = 0x977;
    @LayoutRes
    public static final int abc_list_menu_item_icon = 0x978;
    @LayoutRes
    public static final int abc_list_menu_item_layout = 0x979;
    @LayoutRes
    public static final int abc_list_menu_item_radio = 0x97a;
    @LayoutRes
    public static final int abc_popup_menu_header_item_layout = 0x97b;
    @LayoutRes
    public static final int abc_popup_menu_item_layout = 0x97c;
    @LayoutRes
    public static final int abc_screen_content_include = 0x97d;
    @LayoutRes
    public static final int abc_screen_simple = 0x97e;
    @LayoutRes
    public static final int abc_screen_simple_overlay_action_mode = 0x97f;
    @LayoutRes
    public static final int abc_screen_toolbar = 0x980;
    @LayoutRes
    public static final int abc_search_dropdown_item_icons_2line = 0x981;
    @LayoutRes
    public static final int abc_search_view = 0x982;
    @LayoutRes
    public static final int abc_select_dialog_material = 0x983;
    @LayoutRes
    public static final int abc_tooltip = 0x984;
    /**
     * The sort is plain character order, not grouped by prefix. That is why custom_dialog falls
     * between the abc_ and design_ names here and gets 0x985.
     */
    @LayoutRes
    public static final int custom_dialog = 0x985;
    @LayoutRes
    public static final int design_bottom_navigation_item = 0x986;
    @LayoutRes
    public static final int design_bottom_sheet_dialog = 0x987;
    @LayoutRes
    public static final int design_layout_snackbar = 0x988;
    @LayoutRes
    public static final int design_layout_snackbar_include = 0x989;
    @LayoutRes
    public static final int design_layout_tab_icon = 0x98a;
    @LayoutRes
    public static final int design_layout_tab_text = 0x98b;
    @LayoutRes
    public static final int design_menu_item_action_area = 0x98c;
    @LayoutRes
    public static final int design_navigation_item = 0x98d;
    @LayoutRes
    public static final int design_navigation_item_header = 0x98e;
    @LayoutRes
    public static final int design_navigation_item_separator = 0x98f;
    @LayoutRes
    public static final int design_navigation_item_subheader = 0x990;
    @LayoutRes
    public static final int design_navigation_menu = 0x991;
    @LayoutRes
    public static final int design_navigation_menu_item = 0x992;
    @LayoutRes
    public static final int design_text_input_password_icon = 0x993;
    @LayoutRes
    public static final int dialog_buy_decoration = 0x994;
    @LayoutRes
    public static final int dialog_ok_title_msg = 0x995;
    @LayoutRes
    public static final int dialog_one_btntip = 0x996;
    @LayoutRes
    public static final int layout_common_divider = 0x997;
    @LayoutRes
    public static final int layout_common_ok_cancel_dialog = 0x998;
    @LayoutRes
    public static final int layout_common_popup_dialog = 0x999;
    @LayoutRes
    public static final int layout_common_popup_dialog_button = 0x99a;
    @LayoutRes
    public static final int layout_common_popup_dialog_divider = 0x99b;
    @LayoutRes
    public static final int layout_crystal_dialog = 0x99c;
    @LayoutRes
    public static final int layout_custom_ok_cancel_dialog = 0x99d;
    @LayoutRes
    public static final int layout_custom_popup_dialog = 0x99e;
    @LayoutRes
    public static final int layout_custom_show_tips = 0x99f;
    @LayoutRes
    public static final int layout_msg_empty = 0x9a0;
    @LayoutRes
    public static final int layout_ok_cancel_dialog = 0x9a1;
    @LayoutRes
    public static final int layout_ok_cancel_label_dialog_big_message = 0x9a2;
    @LayoutRes
    public static final int layout_ok_cancel_title_dialog = 0x9a3;
    @LayoutRes
    public static final int layout_ok_dialog = 0x9a4;
    @LayoutRes
    public static final int layout_ok_dialog_big_tip = 0x9a5;
    @LayoutRes
    public static final int layout_pic_login_dialog = 0x9a6;
    @LayoutRes
    public static final int layout_progress_dialog = 0x9a7;
    @LayoutRes
    public static final int layout_system_bar = 0x9a8;
    @LayoutRes
    public static final int layout_user_card_item = 0x9a9;
    @LayoutRes
    public static final int mtrl_layout_snackbar = 0x9aa;
    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 0x9ab;
    @LayoutRes
    public static final int nim_action_bar_custom_view = 0x9ac;
    @LayoutRes
    public static final int nim_action_bar_right_clickable_tv = 0x9ad;
    @LayoutRes
    public static final int nim_action_bar_right_picker_preview = 0x9ae;
    @LayoutRes
    public static final int nim_actions_item_layout = 0x9af;
    @LayoutRes
    public static final int nim_advanced_team_announce = 0x9b0;
    @LayoutRes
    public static final int nim_advanced_team_announce_list_item = 0x9b1;
    @LayoutRes
    public static final int nim_advanced_team_create_announce = 0x9b2;
    @LayoutRes
    public static final int nim_advanced_team_create_layout = 0x9b3;
    @LayoutRes
    public static final int nim_advanced_team_info_activity = 0x9b4;
    @LayoutRes
    public static final int nim_advanced_team_info_divider_item = 0x9b5;
    @LayoutRes
    public static final int nim_advanced_team_member_info_layout = 0x9b6;
    @LayoutRes
    public static final int nim_advanced_team_nickname_activity = 0x9b7;
    @LayoutRes
    public static final int nim_ait_contact_label_item = 0x9b8;
    @LayoutRes
    public static final int nim_ait_contact_robot_item = 0x9b9;
    @LayoutRes
    public static final int nim_ait_contact_team_member_item = 0x9ba;
    @LayoutRes
    public static final int nim_capture_video_activity = 0x9bb;
    @LayoutRes
    public static final int nim_chat_room_message_fragment = 0x9bc;
    @LayoutRes
    public static final int nim_contact_loading_frame = 0x9bd;
    @LayoutRes
    public static final int nim_contact_select_area_item = 0x9be;
    @LayoutRes
    public static final int nim_contact_text_item = 0x9bf;
    @LayoutRes
    public static final int nim_contacts = 0x9c0;
    @LayoutRes
    public static final int nim_contacts_abc_item = 0x9c1;
    @LayoutRes
    public static final int nim_contacts_count_item = 0x9c2;
    @LayoutRes
    public static final int nim_contacts_item = 0x9c3;
    @LayoutRes
    public static final int nim_contacts_select = 0x9c4;
    @LayoutRes
    public static final int nim_contacts_select_item = 0x9c5;
    @LayoutRes
    public static final int nim_crop_image_activity = 0x9c6;
    @LayoutRes
    public static final int nim_custom_dialog_list_item = 0x9c7;
    @LayoutRes
    public static final int nim_easy_alert_dialog_bottom_button = 0x9c8;
    @LayoutRes
    public static final int nim_easy_alert_dialog_default_layout = 0x9c9;
    @LayoutRes
    public static final int nim_easy_alert_dialog_title = 0x9ca;
    @LayoutRes
    public static final int nim_easy_alert_dialog_with_edit_text = 0x9cb;
    @LayoutRes
    public static final int nim_easy_alert_dialog_with_listview = 0x9cc;
    @LayoutRes
    public static final int nim_easy_progress_dialog = 0x9cd;
    @LayoutRes
    public static final int nim_emoji_item = 0x9ce;
    @LayoutRes
    public static final int nim_emoji_layout = 0x9cf;
    @LayoutRes
    public static final int nim_image_layout_multi_touch = 0x9d0;
    @LayoutRes
    public static final int nim_list_activity_layout = 0x9d1;
    @LayoutRes
    public static final int nim_listview_refresh = 0x9d2;
    @LayoutRes
    public static final int nim_mass_message_activity = 0x9d3;
    @LayoutRes
    public static final int nim_media_item_date = 0x9d4;
    @LayoutRes
    public static final int nim_media_item_normal = 0x9d5;
    @LayoutRes
    public static final int nim_menu_dialog = 0x9d6;
    @LayoutRes
    public static final int nim_menu_dialog_item = 0x9d7;
    @LayoutRes
    public static final int nim_message_activity = 0x9d8;
    @LayoutRes
    public static final int nim_message_activity_actions_layout = 0x9d9;
    @LayoutRes
    public static final int nim_message_activity_bottom_layout = 0x9da;
    @LayoutRes
    public static final int nim_message_activity_text_layout = 0x9db;
    @LayoutRes
    public static final int nim_message_fragment = 0x9dc;
    @LayoutRes
    public static final int nim_message_item = 0x9dd;
    @LayoutRes
    public static final int nim_message_item_audio = 0x9de;
    @LayoutRes
    public static final int nim_message_item_location = 0x9df;
    @LayoutRes
    public static final int nim_message_item_name_layout = 0x9e0;
    @LayoutRes
    public static final int nim_message_item_notification = 0x9e1;
    @LayoutRes
    public static final int nim_message_item_picture = 0x9e2;
    @LayoutRes
    public static final int nim_message_item_robot = 0x9e3;
    @LayoutRes
    public static final int nim_message_item_text = 0x9e4;
    @LayoutRes
    public static final int nim_message_item_thumb_progress_bar_text = 0x9e5;
    @LayoutRes
    public static final int nim_message_item_tip = 0x9e6;
    @LayoutRes
    public static final int nim_message_item_unknown = 0x9e7;
    @LayoutRes
    public static final int nim_message_item_video = 0x9e8;
    @LayoutRes
    public static final int nim_message_robot_image = 0x9e9;
    @LayoutRes
    public static final int nim_message_robot_link = 0x9ea;
    @LayoutRes
    public static final int nim_message_robot_text = 0x9eb;
    @LayoutRes
    public static final int nim_msg_list_fetch_load_more = 0x9ec;
    @LayoutRes
    public static final int nim_new_message_tip_layout = 0x9ed;
    @LayoutRes
    public static final int nim_pick_image_activity = 0x9ee;
    @LayoutRes
    public static final int nim_picker_album_activity = 0x9ef;
    @LayoutRes
    public static final int nim_picker_image_folder_activity = 0x9f0;
    @LayoutRes
    public static final int nim_picker_image_preview_activity = 0x9f1;
    @LayoutRes
    public static final int nim_picker_images_fragment = 0x9f2;
    @LayoutRes
    public static final int nim_picker_photo_grid_item = 0x9f3;
    @LayoutRes
    public static final int nim_picker_photofolder_item = 0x9f4;
    @LayoutRes
    public static final int nim_popup_menu_black_layout = 0x9f5;
    @LayoutRes
    public static final int nim_popup_menu_layout = 0x9f6;
    @LayoutRes
    public static final int nim_popup_menu_list_black_item = 0x9f7;
    @LayoutRes
    public static final int nim_popup_menu_list_item = 0x9f8;
    @LayoutRes
    public static final int nim_preview_image_from_camera_activity = 0x9f9;
    @LayoutRes
    public static final int nim_preview_image_from_local_activity = 0x9fa;
    @LayoutRes
    public static final int nim_preview_image_layout_multi_touch = 0x9fb;
    @LayoutRes
    public static final int nim_preview_image_layout_zoom_control = 0x9fc;
    @LayoutRes
    public static final int nim_pull_to_refresh_header_custom = 0x9fd;
    @LayoutRes
    public static final int nim_read_recipt_layout = 0x9fe;
    @LayoutRes
    public static final int nim_recent_contact_list_item = 0x9ff;
    @LayoutRes
    public static final int nim_recent_contacts = 0xa00;
    @LayoutRes
    public static final int nim_round_loading_progress_bar = 0xa01;
    @LayoutRes
    public static final int nim_simple_load_more = 0xa02;
    @LayoutRes
    public static final int nim_sticker_picker_view = 0xa03;
    @LayoutRes
    public static final int nim_team_info_activity = 0xa04;
    @LayoutRes
    public static final int nim_team_info_divider_item = 0xa05;
    @LayoutRes
    public static final int nim_team_member_grid_layout = 0xa06;
    @LayoutRes
    public static final int nim_team_member_item = 0xa07;
    @LayoutRes
    public static final int nim_team_member_list_item = 0xa08;
    @LayoutRes
    public static final int nim_team_member_list_layout = 0xa09;
    @LayoutRes
    public static final int nim_team_message_activity = 0xa0a;
    @LayoutRes
    public static final int nim_team_name_activity = 0xa0b;
    @LayoutRes
    public static final int nim_time_text_view_layout = 0xa0c;
    @LayoutRes
    public static final int nim_user_profile_toggle_item = 0xa0d;
    @LayoutRes
    public static final int nim_voice_trans_layout = 0xa0e;
    @LayoutRes
    public static final int nim_watch_media_download_progress_layout = 0xa0f;
    @LayoutRes
    public static final int nim_watch_pic_video_menu_activity = 0xa10;
    @LayoutRes
    public static final int nim_watch_picture_activity = 0xa11;
    @LayoutRes
    public static final int nim_watch_snapchat_activity = 0xa12;
    @LayoutRes
    public static final int nim_watch_video_activity = 0xa13;
    @LayoutRes
    public static final int nim_zbra_loading_progress_bar = 0xa14;
    @LayoutRes
    public static final int notification_action = 0xa15;
    @LayoutRes
    public static final int notification_action_tombstone = 0xa16;
    @LayoutRes
    public static final int notification_media_action = 0xa17;
    @LayoutRes
    public static final int notification_media_cancel_action = 0xa18;
    @LayoutRes
    public static final int notification_template_big_media = 0xa19;
    @LayoutRes
    public static final int notification_template_big_media_custom = 0xa1a;
    @LayoutRes
    public static final int notification_template_big_media_narrow = 0xa1b;
    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 0xa1c;
    @LayoutRes
    public static final int notification_template_custom_big = 0xa1d;
    @LayoutRes
    public static final int notification_template_icon_group = 0xa1e;
    @LayoutRes
    public static final int notification_template_lines_media = 0xa1f;
    @LayoutRes
    public static final int notification_template_media = 0xa20;
    @LayoutRes
    public static final int notification_template_media_custom = 0xa21;
    @LayoutRes
    public static final int notification_template_part_chronometer = 0xa22;
    @LayoutRes
    public static final int notification_template_part_time = 0xa23;
    @LayoutRes
    public static final int quick_view_load_more = 0xa24;
    @LayoutRes
    public static final int select_dialog_item_material = 0xa25;
    @LayoutRes
    public static final int select_dialog_multichoice_material = 0xa26;
    @LayoutRes
    public static final int select_dialog_singlechoice_material = 0xa27;
    @LayoutRes
    public static final int srl_classics_footer = 0xa28;
    @LayoutRes
    public static final int srl_classics_header = 0xa29;
    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 0xa2a;
    /**
     * This is the last layout value, 0xa2b. The menu block begins at the very next number.
     */
    @LayoutRes
    public static final int swipeback_layout = 0xa2b;
  }
  /**
   * Integer values run 0x955 to 0x967, which is 19 entries. The block ends exactly one below the
   * first layout value, 0x968, so a twentieth integer placed at 0x968 would collide with
   * abc_action_bar_title_item.
   */
  public static final class integer {
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 0x955;
    @IntegerRes
    public static final int abc_config_activityShortDur = 0x956;
    @IntegerRes
    public static final int anim_duration = 0x957;
    @IntegerRes
    public static final int app_bar_elevation_anim_duration = 0x958;
    @IntegerRes
    public static final int bottom_sheet_slide_duration = 0x959;
    @IntegerRes
    public static final int cancel_button_image_alpha = 0x95a;
    @IntegerRes
    public static final int circle_wave_view_max_circle_count = 0x95b;
    @IntegerRes
    public static final int circle_wave_view_wave_time = 0x95c;
    @IntegerRes
    public static final int config_tooltipAnimTime = 0x95d;
    @IntegerRes
    public static final int design_snackbar_text_max_lines = 0x95e;
    @IntegerRes
    public static final int design_tab_indicator_anim_duration_ms = 0x95f;
    @IntegerRes
    public static final int heart_anim_bezier_factor = 0x960;
    @IntegerRes
    public static final int hide_password_duration = 0x961;
    @IntegerRes
    public static final int mtrl_btn_anim_delay_ms = 0x962;
    @IntegerRes
    public static final int mtrl_btn_anim_duration_ms = 0x963;
    @IntegerRes
    public static final int mtrl_chip_anim_duration = 0x964;
    @IntegerRes
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x965;
    @IntegerRes
    public static final int show_password_duration = 0x966;
    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 0x967;
  }
  /**
   * Id values run 0x72b to 0x78d, which is 0x63, or 99, entries. Ordering follows character codes,
   * so every name starting with a capital letter comes before every lowercase one:
   * BaseQuickAdapter_ through Translate take 0x72b to 0x733, and accessibility_ begins at 0x734.
   */
  public static final class id {
    /**
     * The capitalised names stay as they are, and they are still legal Java field names. Renaming
     * one to lowercase would move it later in the sort order and change its number along with the
     * numbers of the entries around it.
     */
    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 0x72b;
    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 0x72c;
    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 0x72d;
    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 0x72e;
    @IdRes
    public static final int FixedBehind = 0x72f;
    @IdRes
    public static final int FixedFront = 0x730;
    @IdRes
    public static final int MatchLayout = 0x731;
    @IdRes
    public static final int Scale = 0x732;
    @IdRes
    public static final int Translate = 0x733;
    @IdRes
    public static final int accessibility_action_clickable_span = 0x734;
    @IdRes
    public static final int accessibility_custom_action_0 = 0x735;
    @IdRes
    public static final int accessibility_custom_action_1 = 0x736;
    /**
     * Numbered names sort as text, not as numbers. accessibility_custom_action_10 (0x737) comes
     * right after _1 (0x736) and well before _2 (0x741), and _3 comes after _29. Do not assume the
     * value grows with the trailing number.
     */
    @IdRes
    public static final int accessibility_custom_action_10 = 0x737;
    @IdRes
    public static final int accessibility_custom_action_11 = 0x738;
    @IdRes
    public static final int accessibility_custom_action_12 = 0x739;
    @IdRes
    public static final int accessibility_custom_action_13 = 0x73a;
    @IdRes
    public static final int accessibility_custom_action_14 = 0x73b;
    @IdRes
    public static final int accessibility_custom_action_15 = 0x73c;
    @IdRes
    public static final int accessibility_custom_action_16 = 0x73d;
    @IdRes
    public static final int accessibility_custom_action_17 = 0x73e;
    @IdRes
    public static final int accessibility_custom_action_18 = 0x73f;
    @IdRes
    public static final int accessibility_custom_action_19 = 0x740;
    @IdRes
    public static final int accessibility_custom_action_2 = 0x741;
    @IdRes
    public static final int accessibility_custom_action_20 = 0x742;
    @IdRes
    public static final int accessibility_custom_action_21 = 0x743;
    @IdRes
    public static final int accessibility_custom_action_22 = 0x744;
    @IdRes
    public static final int accessibility_custom_action_23 = 0x745;
    @IdRes
    public static final int accessibility_custom_action_24 = 0x746;
    @IdRes
    public static final int accessibility_custom_action_25 = 0x747;
    @IdRes
    public static final int accessibility_custom_action_26 = 0x748;
    @IdRes
    public static final int accessibility_custom_action_27 = 0x749;
    @IdRes
    public static final int accessibility_custom_action_28 = 0x74a;
    @IdRes
    public static final int accessibility_custom_action_29 = 0x74b;
    @IdRes
    public static final int accessibility_custom_action_3 = 0x74c;
    @IdRes
    public static final int accessibility_custom_action_30 = 0x74d;
    @IdRes
    public static final int accessibility_custom_action_31 = 0x74e;
    @IdRes
    public static final int accessibility_custom_action_4 = 0x74f;
    @IdRes
    public static final int accessibility_custom_action_5 = 0x750;
    @IdRes
    public static final int accessibility_custom_action_6 = 0x751;
    @IdRes
    public static final int accessibility_custom_action_7 = 0x752;
    @IdRes
    public static final int accessibility_custom_action_8 = 0x753;
    @IdRes
    public static final int accessibility_custom_action_9 = 0x754;
    @IdRes
    public static final int account_log = 0x755;
    @IdRes
    public static final int action0 = 0x756;
    @IdRes
    public static final int action_bar = 0x757;
    @IdRes
    public static final int action_bar_activity_content = 0x758;
    @IdRes
    public static final int action_bar_container = 0x759;
    @IdRes
    public static final int action_bar_right_clickable_textview = 0x75a;
    @IdRes
    public static final int action_bar_root = 0x75b;
    @IdRes
    public static final int action_bar_spinner = 0x75c;
    @IdRes
    public static final int action_bar_subtitle = 0x75d;
    @IdRes
    public static final int action_bar_title = 0x75e;
    @IdRes
    public static final int action_container = 0x75f;
    @IdRes
    public static final int action_context_bar = 0x760;
    @IdRes
    public static final int action_divider = 0x761;
    @IdRes
    public static final int action_image = 0x762;
    @IdRes
    public static final int action_menu_divider = 0x763;
    @IdRes
    public static final int action_menu_presenter = 0x764;
    @IdRes
    public static final int action_mode_bar = 0x765;
    @IdRes
    public static final int action_mode_bar_stub = 0x766;
    @IdRes
    public static final int action_mode_close_button = 0x767;
    @IdRes
    public static final int action_search = 0x768;
    @IdRes
    public static final int action_text = 0x769;
    /**
     * actionbar_menu (0x76a) comes after action_text (0x769) because '_' has a lower character
     * code than 'b'. For the same reason it lands after every other action_ name.
     */
    @IdRes
    public static final int actionbar_menu = 0x76a;
    @IdRes
    public static final int actions = 0x76b;
    @IdRes
    public static final int actionsLayout = 0x76c;
    @IdRes
    public static final int actions_page_indicator = 0x76d;
    @IdRes
    public static final int activity_chooser_view_content = 0x76e;
    @IdRes
    public static final int add = 0x76f;
    @IdRes
    public static final int add_btn = 0x770;
    @IdRes
    public static final int alertTitle = 0x771;
    @IdRes
    public static final int all = 0x772;
    @IdRes
    public static final int always = 0x773;
    @IdRes
    public static final int announce_content = 0x774;
    @IdRes
    public static final int announce_create_time = 0x775;
    @IdRes
    public static final int announce_title = 0x776;
    @IdRes
    public static final int app_bar_layout = 0x777;
    @IdRes
    public static final int async = 0x778;
    @IdRes
    public static final int audioRecord = 0x779;
    @IdRes
    public static final int audioTextSwitchLayout = 0x77a;
    @IdRes
    public static final int auto = 0x77b;
    @IdRes
    public static final int back = 0x77c;
    @IdRes
    public static final int background = 0x77d;
    @IdRes
    public static final int beginning = 0x77e;
    @IdRes
    public static final int blocking = 0x77f;
    @IdRes
    public static final int bottom = 0x780;
    /**
     * bottomLine (0x781) sorts before bottom_line (0x782) because 'L' has a lower code than '_'.
     * Both names exist as separate ids with different values, so code must use the exact spelling
     * it means.
     */
    @IdRes
    public static final int bottomLine = 0x781;
    @IdRes
    public static final int bottom_line = 0x782;
    /**
     * The same character order gives btnAlSelected (0x783), then btnSelect (0x784), then the btn_
     * names from 0x785, since 'A' < 'S' < '_'.
     */
    @IdRes
    public static final int btnAlSelected = 0x783;
    @IdRes
    public static final int btnSelect = 0x784;
    @IdRes
    public static final int btn_cancel = 0x785;
    @IdRes
    public static final int btn_confirm = 0x786;
    @IdRes
    public static final int btn_ok = 0x787;
    @IdRes
    public static final int buttonAudioMessage = 0x788;
    @IdRes
    public static final int buttonMoreFuntionInText = 0x789;
    @IdRes
    public static final int buttonPanel = 0x78a;
    @IdRes
    public static final int buttonSend = 0x78b;
    @IdRes
    public static final int buttonSendMessage = 0x78c;
    /**
     * This is the last id value, 0x78d. The next value used anywhere in this file is 0x955, so the
     * gap between the blocks leaves no room for an accidental overlap with integer values.
     */
    @IdRes
    public static final int buttonTextMessage = 0x78d;
  }
}
