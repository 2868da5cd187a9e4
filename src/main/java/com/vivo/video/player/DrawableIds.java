/*
 * Holds int identifiers as public static final fields whose names match drawable resource naming,
 * with values rising in declaration order from 2131230807 at the first field to 2131231200 at the
 * last, apart from a few skipped numbers. Most fields take a literal initializer, which makes them
 * compile-time constants that get copied into each class reading them. Six are blank finals
 * assigned in the static block, so a reader fetches them from this class when it runs. Nothing
 * here stores other state or declares a method, so callers only ever read these fields.
 */
package com.vivo.video.player;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries no
 * fields of its own, and final only stops subclassing. Every field is static, so callers reach
 * them as DrawableIds.name.
 */
public final class DrawableIds {
  /**
   * A field with a literal initializer is a constant variable: 2131230807 is copied into any class
   * that reads abc_ab_share_pack_mtrl_alpha, so editing the number here changes nothing in those
   * classes until they are recompiled too. Reading such a field also does not cause DrawableIds to
   * be loaded or initialized.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230807;
  
  /**
   * The abc_ fields take consecutive values from 2131230807 up to 2131230885 at abc_vector_test.
   * Inserting a field in this run means either taking a number outside it or shifting every later
   * value. Since callers hold copied values, a shift would leave callers that were not recompiled
   * still using the old numbers.
   */
  public static final int abc_action_bar_item_background_material = 2131230808;
  
  public static final int abc_btn_borderless_material = 2131230809;
  
  public static final int abc_btn_check_material = 2131230810;
  
  public static final int abc_btn_check_material_anim = 2131230811;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230812;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230813;
  
  public static final int abc_btn_colored_material = 2131230814;
  
  public static final int abc_btn_default_mtrl_shape = 2131230815;
  
  public static final int abc_btn_radio_material = 2131230816;
  
  public static final int abc_btn_radio_material_anim = 2131230817;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230818;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230819;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230820;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230821;
  
  public static final int abc_cab_background_internal_bg = 2131230822;
  
  public static final int abc_cab_background_top_material = 2131230823;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230824;
  
  public static final int abc_control_background_material = 2131230825;
  
  public static final int abc_dialog_material_background = 2131230826;
  
  public static final int abc_edit_text_material = 2131230827;
  
  public static final int abc_ic_ab_back_material = 2131230828;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230829;
  
  public static final int abc_ic_clear_material = 2131230830;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230831;
  
  public static final int abc_ic_go_search_api_material = 2131230832;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230833;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230834;
  
  public static final int abc_ic_menu_overflow_material = 2131230835;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230836;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230837;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230838;
  
  public static final int abc_ic_search_api_material = 2131230839;
  
  public static final int abc_ic_voice_search_api_material = 2131230840;
  
  public static final int abc_item_background_holo_dark = 2131230841;
  
  public static final int abc_item_background_holo_light = 2131230842;
  
  public static final int abc_list_divider_material = 2131230843;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230844;
  
  public static final int abc_list_focused_holo = 2131230845;
  
  public static final int abc_list_longpressed_holo = 2131230846;
  
  public static final int abc_list_pressed_holo_dark = 2131230847;
  
  public static final int abc_list_pressed_holo_light = 2131230848;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230849;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230850;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230851;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230852;
  
  public static final int abc_list_selector_holo_dark = 2131230853;
  
  public static final int abc_list_selector_holo_light = 2131230854;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230855;
  
  public static final int abc_popup_background_mtrl_mult = 2131230856;
  
  public static final int abc_ratingbar_indicator_material = 2131230857;
  
  public static final int abc_ratingbar_material = 2131230858;
  
  public static final int abc_ratingbar_small_material = 2131230859;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230860;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230861;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230862;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230863;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230864;
  
  public static final int abc_seekbar_thumb_material = 2131230865;
  
  public static final int abc_seekbar_tick_mark_material = 2131230866;
  
  public static final int abc_seekbar_track_material = 2131230867;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230868;
  
  public static final int abc_spinner_textfield_background_material = 2131230869;
  
  public static final int abc_star_black_48dp = 2131230870;
  
  public static final int abc_star_half_black_48dp = 2131230871;
  
  public static final int abc_switch_thumb_material = 2131230872;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230873;
  
  public static final int abc_tab_indicator_material = 2131230874;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230875;
  
  public static final int abc_text_cursor_material = 2131230876;
  
  public static final int abc_text_select_handle_left_mtrl = 2131230877;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131230878;
  
  public static final int abc_text_select_handle_right_mtrl = 2131230879;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230880;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230881;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230882;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230883;
  
  public static final int abc_textfield_search_material = 2131230884;
  
  public static final int abc_vector_test = 2131230885;
  
  public static final int avd_hide_password = 2131230886;
  
  public static final int avd_show_password = 2131230887;
  
  /**
   * Any two fields can be compared with ==, because the values rise with declaration order and the
   * six assigned later fill slots no literal uses, so no two fields share a number. Code that maps
   * an id back to its field depends on that staying true when entries are added.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230888;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230889;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230890;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230891;
  
  public static final int btn_radio_off_mtrl = 2131230892;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230893;
  
  public static final int btn_radio_on_mtrl = 2131230894;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230895;
  
  /**
   * Many common_vp_ names come as a base and a _without_shadow twin on adjacent values, 2131230896
   * and 2131230897 here. The pairing exists only in names and numbers, so adding 1 to a base id
   * does not reliably give its twin: common_vp_pause is 2131230955 while
   * common_vp_pause_without_shadow is 2131230958, with the two _144 entries between them.
   */
  public static final int common_vp_back = 2131230896;
  
  public static final int common_vp_back_without_shadow = 2131230897;
  
  public static final int common_vp_backplay = 2131230898;
  
  public static final int common_vp_backplay_without_shadow = 2131230899;
  
  public static final int common_vp_close = 2131230900;
  
  public static final int common_vp_close_without_shadow = 2131230901;
  
  public static final int common_vp_cloud = 2131230902;
  
  public static final int common_vp_cloud_without_shadow = 2131230903;
  
  public static final int common_vp_collect = 2131230904;
  
  public static final int common_vp_collect_without_shadow = 2131230905;
  
  public static final int common_vp_collected = 2131230906;
  
  public static final int common_vp_collected_without_shadow = 2131230907;
  
  public static final int common_vp_comment = 2131230908;
  
  public static final int common_vp_comment_fill_without_shadow = 2131230909;
  
  public static final int common_vp_comment_line_without_shadow = 2131230910;
  
  public static final int common_vp_copy_link = 2131230911;
  
  public static final int common_vp_copy_link_without_shadow = 2131230912;
  
  public static final int common_vp_default_holder = 2131230913;
  
  public static final int common_vp_default_holder_without_shadow = 2131230914;
  
  public static final int common_vp_dislike = 2131230915;
  
  public static final int common_vp_dislike_without_shadow = 2131230916;
  
  public static final int common_vp_download = 2131230917;
  
  public static final int common_vp_download_without_shadow = 2131230918;
  
  public static final int common_vp_episode_item_bg = 2131230919;
  
  public static final int common_vp_episode_item_download_white = 2131230920;
  
  public static final int common_vp_episode_item_history_bg = 2131230921;
  
  public static final int common_vp_episode_item_subscript_bg = 2131230922;
  
  public static final int common_vp_episode_item_vip = 2131230923;
  
  public static final int common_vp_episode_item_vip_rectangle = 2131230924;
  
  public static final int common_vp_feedback = 2131230925;
  
  public static final int common_vp_feedback_without_shadow = 2131230926;
  
  public static final int common_vp_float_cover_landscape = 2131230927;
  
  public static final int common_vp_float_cover_portrait = 2131230928;
  
  public static final int common_vp_follow_avatar_default = 2131230929;
  
  public static final int common_vp_follow_background = 2131230930;
  
  public static final int common_vp_follow_follow_bg = 2131230931;
  
  public static final int common_vp_follow_unfollow_bg = 2131230932;
  
  public static final int common_vp_full_screen = 2131230933;
  
  public static final int common_vp_full_screen_without_shadow = 2131230934;
  
  public static final int common_vp_grid_item_bg = 2131230935;
  
  public static final int common_vp_home = 2131230936;
  
  public static final int common_vp_home_without_shadow = 2131230937;
  
  public static final int common_vp_light = 2131230938;
  
  public static final int common_vp_light_without_shadow = 2131230939;
  
  public static final int common_vp_like = 2131230940;
  
  public static final int common_vp_like_thumb = 2131230941;
  
  public static final int common_vp_like_thumb_without_shadow = 2131230942;
  
  public static final int common_vp_like_without_shadow = 2131230943;
  
  public static final int common_vp_loacked_without_shadow = 2131230944;
  
  public static final int common_vp_loading_icon = 2131230945;
  
  /**
   * Being a blank final, this field must be assigned exactly once in the static block, or
   * compilation fails. Its value, 2131230946, fits between common_vp_loading_icon at 2131230945
   * and common_vp_mini_window at 2131230947, keeping the run unbroken. It is not a constant
   * expression, so unlike its neighbours it cannot serve as a switch case label or an annotation
   * value.
   */
  public static final int common_vp_locked;
  
  public static final int common_vp_mini_window = 2131230947;
  
  public static final int common_vp_mini_window_without_shadow = 2131230948;
  
  public static final int common_vp_modal_active_bg = 2131230949;
  
  public static final int common_vp_modal_normal_bg = 2131230950;
  
  public static final int common_vp_more = 2131230951;
  
  public static final int common_vp_more_without_shadow = 2131230952;
  
  public static final int common_vp_part_cover_bottom = 2131230953;
  
  public static final int common_vp_part_cover_top = 2131230954;
  
  /**
   * Gets 2131230955 in the static block, between common_vp_part_cover_top at 2131230954 and
   * common_vp_pause_144 at 2131230956. A class that reads it first triggers initialization of
   * DrawableIds if that has not yet happened, and then gets the value this class holds at run
   * time, not a number fixed when the reader was compiled.
   */
  public static final int common_vp_pause;
  
  public static final int common_vp_pause_144 = 2131230956;
  
  public static final int common_vp_pause_144_without_shadow = 2131230957;
  
  public static final int common_vp_pause_without_shadow = 2131230958;
  
  /**
   * Set to 2131230959 in the static block, the slot right after common_vp_pause_without_shadow at
   * 2131230958. Code that branches on ids and must handle this one has to compare it with an if or
   * similar test, because a case label needs a compile-time constant and this field is not one.
   */
  public static final int common_vp_play;
  
  public static final int common_vp_play_144 = 2131230960;
  
  public static final int common_vp_play_144_without_shadow = 2131230961;
  
  public static final int common_vp_play_without_shadow = 2131230962;
  
  public static final int common_vp_portrait_full = 2131230963;
  
  public static final int common_vp_post = 2131230964;
  
  public static final int common_vp_post_144 = 2131230965;
  
  public static final int common_vp_post_144_without_shadow = 2131230966;
  
  public static final int common_vp_post_big = 2131230967;
  
  public static final int common_vp_post_without_shadow = 2131230968;
  
  public static final int common_vp_pre = 2131230969;
  
  public static final int common_vp_pre_144 = 2131230970;
  
  public static final int common_vp_pre_144_without_shadow = 2131230971;
  
  public static final int common_vp_pre_big = 2131230972;
  
  public static final int common_vp_pre_without_shadow = 2131230973;
  
  public static final int common_vp_protrait_full_without_shadow = 2131230974;
  
  public static final int common_vp_record_gif = 2131230975;
  
  public static final int common_vp_record_gif_without_shadow = 2131230976;
  
  public static final int common_vp_restart = 2131230977;
  
  public static final int common_vp_restart_144 = 2131230978;
  
  public static final int common_vp_restart_144_without_shadow = 2131230979;
  
  public static final int common_vp_restart_without_shadow = 2131230980;
  
  public static final int common_vp_rotate_screen = 2131230981;
  
  public static final int common_vp_rotate_screen_without_shadow = 2131230982;
  
  public static final int common_vp_screen_cast = 2131230983;
  
  public static final int common_vp_screen_cast_without_shadow = 2131230984;
  
  public static final int common_vp_screenshot = 2131230985;
  
  public static final int common_vp_screenshot_without_shadow = 2131230986;
  
  public static final int common_vp_search = 2131230987;
  
  public static final int common_vp_search_without_shadow = 2131230988;
  
  public static final int common_vp_seekbar_horizontal = 2131230989;
  
  public static final int common_vp_seekbar_thumb_big = 2131230990;
  
  public static final int common_vp_seekbar_thumb_medium = 2131230991;
  
  public static final int common_vp_seekbar_thumb_medium_transparent = 2131230992;
  
  public static final int common_vp_seekbar_vertical = 2131230993;
  
  public static final int common_vp_seekbar_video_progress_bar_big = 2131230994;
  
  public static final int common_vp_seekbar_video_progress_bar_medium = 2131230995;
  
  public static final int common_vp_seekbar_video_progress_bar_small = 2131230996;
  
  public static final int common_vp_share = 2131230997;
  
  public static final int common_vp_share_without_shadow = 2131230998;
  
  public static final int common_vp_silent = 2131230999;
  
  public static final int common_vp_silent_without_shadow = 2131231000;
  
  public static final int common_vp_speed_bg = 2131231001;
  
  public static final int common_vp_state_btn_active_bg = 2131231002;
  
  public static final int common_vp_state_btn_default_bg = 2131231003;
  
  public static final int common_vp_state_btn_vip_icon = 2131231004;
  
  public static final int common_vp_tipoff = 2131231005;
  
  public static final int common_vp_tipoff_without_shadow = 2131231006;
  
  public static final int common_vp_title_icon_search = 2131231007;
  
  public static final int common_vp_title_search_background = 2131231008;
  
  public static final int common_vp_title_txt_btn_background = 2131231009;
  
  /**
   * Receives 2131231010 in the static block, just before common_vp_unlocked_without_shadow at
   * 2131231011. That twin is a literal constant and gets copied into callers, so if both numbers
   * were changed together, a caller compiled earlier would see the new value for this field but
   * still the old one for its twin.
   */
  public static final int common_vp_unlocked;
  
  public static final int common_vp_unlocked_without_shadow = 2131231011;
  
  public static final int common_vp_up_avatar_vip = 2131231012;
  
  public static final int common_vp_volime_without_shadow = 2131231013;
  
  public static final int common_vp_volume = 2131231014;
  
  /**
   * The prefix changes here, but the numbers carry on from common_vp_volume at 2131231014 with no
   * break. Prefixes group fields by name only and give no separate numeric range, so no group can
   * be told apart from its numbers.
   */
  public static final int design_fab_background = 2131231015;
  
  public static final int design_ic_visibility = 2131231016;
  
  public static final int design_ic_visibility_off = 2131231017;
  
  public static final int design_password_eye = 2131231018;
  
  public static final int design_snackbar_background = 2131231019;
  
  public static final int dlna_player_control_view_seekbar = 2131231020;
  
  public static final int gesture_progress_view_bg = 2131231021;
  
  public static final int grid_video_cover_gradient = 2131231022;
  
  public static final int grid_video_cover_gradient_explore_channel = 2131231023;
  
  public static final int grid_video_cover_no_corner = 2131231024;
  
  public static final int ic_clock_black_24dp = 2131231025;
  
  public static final int ic_keyboard_black_24dp = 2131231026;
  
  public static final int ic_launcher = 2131231027;
  
  public static final int ic_mtrl_checked_circle = 2131231028;
  
  public static final int ic_mtrl_chip_checked_black = 2131231029;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231030;
  
  public static final int ic_mtrl_chip_close_circle = 2131231031;
  
  /**
   * The numbering jumps here from 2131231031 at ic_mtrl_chip_close_circle to 2131231038, so no
   * field in this class holds any of the six values 2131231032 through 2131231037. Likewise
   * 2131231044 and 2131231045 are skipped before material_cursor_drawable. Code that walks ids by
   * adding one has to expect such holes.
   */
  public static final int lib_back_button_black_arrow = 2131231038;
  
  public static final int lib_dialog_sure_bg = 2131231039;
  
  public static final int lib_fullscreen_bright_max = 2131231040;
  
  public static final int lib_fullscreen_bright_max_pad = 2131231041;
  
  public static final int lib_fullscreen_bright_min = 2131231042;
  
  public static final int lib_video_dialog_bg = 2131231043;
  
  public static final int material_cursor_drawable = 2131231046;
  
  public static final int material_ic_calendar_black_24dp = 2131231047;
  
  public static final int material_ic_clear_black_24dp = 2131231048;
  
  public static final int material_ic_edit_black_24dp = 2131231049;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231050;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231051;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231052;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231053;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231054;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231055;
  
  public static final int mtrl_dialog_background = 2131231056;
  
  public static final int mtrl_dropdown_arrow = 2131231057;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231058;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231059;
  
  public static final int mtrl_ic_cancel = 2131231060;
  
  public static final int mtrl_ic_error = 2131231061;
  
  public static final int mtrl_navigation_bar_item_background = 2131231062;
  
  public static final int mtrl_popupmenu_background = 2131231063;
  
  public static final int mtrl_popupmenu_background_dark = 2131231064;
  
  public static final int mtrl_tabs_default_indicator = 2131231065;
  
  public static final int navigation_empty_icon = 2131231066;
  
  public static final int negative_bg = 2131231067;
  
  public static final int notification_action_background = 2131231068;
  
  public static final int notification_bg = 2131231069;
  
  public static final int notification_bg_low = 2131231070;
  
  public static final int notification_bg_low_normal = 2131231071;
  
  public static final int notification_bg_low_pressed = 2131231072;
  
  public static final int notification_bg_normal = 2131231073;
  
  public static final int notification_bg_normal_pressed = 2131231074;
  
  public static final int notification_icon_background = 2131231075;
  
  public static final int notification_template_icon_bg = 2131231076;
  
  public static final int notification_template_icon_low_bg = 2131231077;
  
  public static final int notification_tile_bg = 2131231078;
  
  public static final int notify_panel_notification_icon_bg = 2131231079;
  
  /**
   * Declaration order follows the numbers, not the names: the torviria_ run, 2131231080 to
   * 2131231141, comes before play_controls_pause at 2131231142 even though it sorts after play_ by
   * name. A new field placed by alphabetical position would break the rising sequence used here to
   * spot a reused value.
   */
  public static final int torviria_anim_fab_rom14_0 = 2131231080;
  
  public static final int torviria_dialog_background_rom13_5 = 2131231081;
  
  public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131231082;
  
  /**
   * Names that differ only in a trailing _13_5 or _14_0 sit on adjacent values, 2131231083 and
   * 2131231084 here. Through the vcheckbox entries the _13_5 name always comes first in each pair,
   * which makes a missing partner show up as a gap in the numbers.
   */
  public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231083;
  
  public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231084;
  
  public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231085;
  
  public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231086;
  
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231087;
  
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231088;
  
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231089;
  
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231090;
  
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231091;
  
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231092;
  
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231093;
  
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231094;
  
  public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231095;
  
  public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231096;
  
  public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231097;
  
  public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231098;
  
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231099;
  
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231100;
  
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231101;
  
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231102;
  
  public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231103;
  
  public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231104;
  
  public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231105;
  
  public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231106;
  
  public static final int torviria_vcheckbox_off_normal_light_13_5 = 2131231107;
  
  public static final int torviria_vcheckbox_off_normal_light_14_0 = 2131231108;
  
  public static final int torviria_vcheckbox_on_normal_light_13_5 = 2131231109;
  
  public static final int torviria_vcheckbox_on_normal_light_14_0 = 2131231110;
  
  public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231111;
  
  public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231112;
  
  public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231113;
  
  public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231114;
  
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231115;
  
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231116;
  
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231117;
  
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231118;
  
  public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231119;
  
  public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231120;
  
  public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231121;
  
  public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231122;
  
  public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231123;
  
  public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231124;
  
  public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231125;
  
  public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231126;
  
  public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231127;
  
  public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231128;
  
  public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231129;
  
  public static final int torviria_vprogress_light_change_color_rom12_0 = 2131231130;
  
  public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231131;
  
  public static final int torviria_vprogress_light_drawable_rom12_0 = 2131231132;
  
  public static final int torviria_vprogress_light_rom12_0 = 2131231133;
  
  public static final int torviria_vprogress_light_rom13_5 = 2131231134;
  
  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231135;
  
  public static final int torviria_vprogress_light_v17_rom13_5 = 2131231136;
  
  public static final int torviria_vradiobutton_light_anim_off_13_5 = 2131231137;
  
  public static final int torviria_vradiobutton_light_anim_on_13_5 = 2131231138;
  
  public static final int torviria_vradiobutton_off_normal_light_13_5 = 2131231139;
  
  public static final int torviria_vradiobutton_on_normal_light_13_5 = 2131231140;
  
  public static final int torviria_vspinner_tick_rom13_0 = 2131231141;
  
  /**
   * play_controls_pause and play_controls_play are literal constants at 2131231142 and 2131231143,
   * apart from the blank-final common_vp_pause and common_vp_play. Moving a caller from one family
   * to the other also changes whether its id is copied in at compile time or read from this class
   * at run time.
   */
  public static final int play_controls_pause = 2131231142;
  
  public static final int play_controls_play = 2131231143;
  
  public static final int play_icon_switch_screen_porttoland = 2131231144;
  
  public static final int play_speed_background_shape = 2131231145;
  
  public static final int player_control_view_bottom_progress = 2131231146;
  
  public static final int player_control_view_full_cover_bg = 2131231147;
  
  public static final int player_control_view_full_cover_bg_head = 2131231148;
  
  public static final int player_control_view_loading = 2131231149;
  
  public static final int player_control_view_net_error_btn_bg = 2131231150;
  
  public static final int player_control_view_seekbar = 2131231151;
  
  public static final int player_control_view_small_detial_bottom = 2131231152;
  
  public static final int player_icon_lock_linear = 2131231153;
  
  public static final int player_icon_more = 2131231154;
  
  public static final int player_icon_pause_pad = 2131231155;
  
  public static final int player_icon_play = 2131231156;
  
  public static final int player_icon_play_pad = 2131231157;
  
  public static final int player_icon_return_arrow = 2131231158;
  
  public static final int player_icon_unlock_linear = 2131231159;
  
  public static final int player_seekbar_thumb = 2131231160;
  
  /**
   * player_volume_mute and the field below it are blank finals set in the static block to
   * 2131231161 and 2131231162. They sit after player_seekbar_thumb at 2131231160 and before
   * player_volume_open_pad at 2131231163, which remains a literal constant, so of the three volume
   * fields only the _pad one is copied into callers.
   */
  public static final int player_volume_mute;
  
  public static final int player_volume_open;
  
  public static final int player_volume_open_pad = 2131231163;
  
  /**
   * Further holes: 2131231164 is skipped before shadow_left, 2131231167 and 2131231168 after
   * shadow_right, and 2131231171 before titlebar_back. Placing a new field on one of these numbers
   * keeps every existing value unchanged.
   */
  public static final int shadow_left = 2131231165;
  
  public static final int shadow_right = 2131231166;
  
  public static final int test_custom_background = 2131231169;
  
  public static final int test_level_drawable = 2131231170;
  
  public static final int titlebar_back = 2131231172;
  
  public static final int tooltip_frame_dark = 2131231173;
  
  public static final int tooltip_frame_light = 2131231174;
  
  public static final int tv_icon = 2131231175;
  
  public static final int video_play_next = 2131231176;
  
  /**
   * The vigour_ run continues without gaps from 2131231177 to the last value, 2131231200 at
   * vigour_seekbar_level_tick_mark_os2_5. Every value stays well below Integer.MAX_VALUE,
   * 2147483647, so a field appended after this one still fits in an int as a positive number.
   */
  public static final int vigour_alert_dialog_btn_background_cancel = 2131231177;
  
  public static final int vigour_alert_dialog_btn_background_del = 2131231178;
  
  public static final int vigour_alert_dialog_btn_background_ok = 2131231179;
  
  public static final int vigour_alert_dialog_btn_normal_cancel = 2131231180;
  
  public static final int vigour_alert_dialog_btn_normal_del = 2131231181;
  
  public static final int vigour_alert_dialog_btn_normal_ok = 2131231182;
  
  public static final int vigour_alert_dialog_btn_pressed_cancel = 2131231183;
  
  public static final int vigour_alert_dialog_btn_pressed_del = 2131231184;
  
  public static final int vigour_alert_dialog_btn_pressed_ok = 2131231185;
  
  public static final int vigour_btn_hightlight_background = 2131231186;
  
  public static final int vigour_btn_hightlight_background_normal = 2131231187;
  
  public static final int vigour_btn_hightlight_background_pressed = 2131231188;
  
  public static final int vigour_btn_normal_background = 2131231189;
  
  public static final int vigour_edittext_bold_line_background = 2131231190;
  
  public static final int vigour_edittext_line_background = 2131231191;
  
  public static final int vigour_seekbar_displaysize_progressdrawable = 2131231192;
  
  public static final int vigour_seekbar_fontadapt_progressdrawable = 2131231193;
  
  public static final int vigour_seekbar_level_horizontal_light = 2131231194;
  
  public static final int vigour_seekbar_level_horizontal_light_os2_5 = 2131231195;
  
  public static final int vigour_seekbar_level_thumb_light = 2131231196;
  
  public static final int vigour_seekbar_level_thumb_normal_light = 2131231197;
  
  public static final int vigour_seekbar_level_thumb_os25 = 2131231198;
  
  public static final int vigour_seekbar_level_tick_mark = 2131231199;
  
  public static final int vigour_seekbar_level_tick_mark_os2_5 = 2131231200;
  
  // Assigned at class init so these ids are not inlined as compile-time constants.
  static {
    // Each of the six assignments has to stay, exactly once: the fields are blank finals, so
    // dropping or repeating one is a compile error. The block runs a single time during class
    // initialization, which completes before any outside read of these fields returns, so no
    // reader sees the default 0.
    common_vp_locked = 2131230946;
    common_vp_pause = 2131230955;
    common_vp_play = 2131230959;
    common_vp_unlocked = 2131231010;
    // Neither assignment depends on another field, so the order of statements here has no effect
    // on the results. They follow the same rising order as the declarations, 2131231161 and then
    // 2131231162, matching where the two fields sit among their neighbours.
    player_volume_mute = 2131231161;
    player_volume_open = 2131231162;
  }
}
