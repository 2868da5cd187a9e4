/*
 * Holds a fixed table of named int IDs, one public static final field per drawable name, with no
 * methods and no instance state. Most fields are compile-time constants that javac copies into
 * every class that reads them, so those reads never touch this class at run time. Five fields are
 * blank finals filled by the static initializer at the end, so reading one of them is a real field
 * access that first runs class initialization. Every value shares the high half 0x7f08, and the
 * low half mostly rises in declaration order, with gaps between runs.
 */
package app.core;

/**
 * Resource IDs for R.drawable.
 */
public final class DrawableIds {
    /**
     * This is the lowest value in the table. Because it is a constant variable, a caller that
     * writes DrawableIds.abc_ab_share_pack_mtrl_alpha gets the literal 0x7f080057 baked into its
     * own class file, so changing the value here only reaches callers after they are recompiled
     * too. Every value keeps the top byte at 0x7f, below 0x80, so all IDs are positive ints; this
     * one is 2131230807 in decimal, as a log would print it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080057;
    public static final int abc_action_bar_item_background_material = 0x7f080058;
    public static final int abc_btn_borderless_material = 0x7f080059;
    public static final int abc_btn_check_material = 0x7f08005a;
    public static final int abc_btn_check_material_anim = 0x7f08005b;
    /**
     * The _000 and _015 suffixes are only part of the identifier. The two fields are separate ints
     * that happen to be adjacent, 0x7f08005c and 0x7f08005d, and no code here derives one from the
     * other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08005c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08005d;
    public static final int abc_btn_colored_material = 0x7f08005e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08005f;
    public static final int abc_btn_radio_material = 0x7f080060;
    public static final int abc_btn_radio_material_anim = 0x7f080061;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080062;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080063;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080064;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080065;
    public static final int abc_cab_background_internal_bg = 0x7f080066;
    public static final int abc_cab_background_top_material = 0x7f080067;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080068;
    public static final int abc_control_background_material = 0x7f080069;
    public static final int abc_dialog_material_background = 0x7f08006a;
    public static final int abc_edit_text_material = 0x7f08006b;
    public static final int abc_ic_ab_back_material = 0x7f08006c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08006d;
    public static final int abc_ic_clear_material = 0x7f08006e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08006f;
    public static final int abc_ic_go_search_api_material = 0x7f080070;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080071;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080072;
    public static final int abc_ic_menu_overflow_material = 0x7f080073;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080074;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080075;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080076;
    public static final int abc_ic_search_api_material = 0x7f080077;
    public static final int abc_ic_voice_search_api_material = 0x7f080078;
    public static final int abc_item_background_holo_dark = 0x7f080079;
    public static final int abc_item_background_holo_light = 0x7f08007a;
    public static final int abc_list_divider_material = 0x7f08007b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08007c;
    public static final int abc_list_focused_holo = 0x7f08007d;
    public static final int abc_list_longpressed_holo = 0x7f08007e;
    public static final int abc_list_pressed_holo_dark = 0x7f08007f;
    public static final int abc_list_pressed_holo_light = 0x7f080080;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080081;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080082;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080083;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080084;
    public static final int abc_list_selector_holo_dark = 0x7f080085;
    public static final int abc_list_selector_holo_light = 0x7f080086;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080087;
    public static final int abc_popup_background_mtrl_mult = 0x7f080088;
    public static final int abc_ratingbar_indicator_material = 0x7f080089;
    public static final int abc_ratingbar_material = 0x7f08008a;
    public static final int abc_ratingbar_small_material = 0x7f08008b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08008c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08008d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08008e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08008f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080090;
    public static final int abc_seekbar_thumb_material = 0x7f080091;
    public static final int abc_seekbar_tick_mark_material = 0x7f080092;
    public static final int abc_seekbar_track_material = 0x7f080093;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080094;
    public static final int abc_spinner_textfield_background_material = 0x7f080095;
    public static final int abc_star_black_48dp = 0x7f080096;
    public static final int abc_star_half_black_48dp = 0x7f080097;
    public static final int abc_switch_thumb_material = 0x7f080098;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080099;
    public static final int abc_tab_indicator_material = 0x7f08009a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08009b;
    public static final int abc_text_cursor_material = 0x7f08009c;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08009d;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08009e;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08009f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800a0;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800a1;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800a2;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800a3;
    public static final int abc_textfield_search_material = 0x7f0800a4;
    public static final int abc_vector_test = 0x7f0800a5;
    /**
     * The abc_ run ends at 0x7f0800a5 on the line above, and the next names continue the same
     * count at 0x7f0800a6, so the name prefixes share one numeric sequence instead of each
     * starting its own range.
     */
    public static final int avd_hide_password = 0x7f0800a6;
    public static final int avd_show_password = 0x7f0800a7;
    /**
     * Resting states and animations are separate entries. For example, checked is 0x7f0800a8 and
     * checked_to_unchecked_mtrl_animation is 0x7f0800a9, so showing a transition means passing the
     * animation's ID, not the end state's ID.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800a8;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a9;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800aa;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ab;
    public static final int btn_radio_off_mtrl = 0x7f0800ac;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800ad;
    public static final int btn_radio_on_mtrl = 0x7f0800ae;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800af;
    /**
     * Names in this run mostly come in pairs: a base name and a _without_shadow twin with its own
     * distinct ID. For example, common_vp_back is 0x7f0800b0 and common_vp_back_without_shadow is
     * 0x7f0800b1. Choosing between them means passing a different int, not setting a flag, and
     * nothing in this class links the two.
     */
    public static final int common_vp_back = 0x7f0800b0;
    public static final int common_vp_back_without_shadow = 0x7f0800b1;
    public static final int common_vp_backplay = 0x7f0800b2;
    public static final int common_vp_backplay_without_shadow = 0x7f0800b3;
    public static final int common_vp_close = 0x7f0800b4;
    public static final int common_vp_close_without_shadow = 0x7f0800b5;
    public static final int common_vp_cloud = 0x7f0800b6;
    public static final int common_vp_cloud_without_shadow = 0x7f0800b7;
    public static final int common_vp_collect = 0x7f0800b8;
    public static final int common_vp_collect_without_shadow = 0x7f0800b9;
    public static final int common_vp_collected = 0x7f0800ba;
    public static final int common_vp_collected_without_shadow = 0x7f0800bb;
    public static final int common_vp_comment = 0x7f0800bc;
    /**
     * Here the grouping is not a base plus one twin. comment has 0x7f0800bc, while the fill and
     * line variants take 0x7f0800bd and 0x7f0800be, so a caller picks one of three IDs.
     */
    public static final int common_vp_comment_fill_without_shadow = 0x7f0800bd;
    public static final int common_vp_comment_line_without_shadow = 0x7f0800be;
    public static final int common_vp_copy_link = 0x7f0800bf;
    public static final int common_vp_copy_link_without_shadow = 0x7f0800c0;
    public static final int common_vp_default_holder = 0x7f0800c1;
    public static final int common_vp_default_holder_without_shadow = 0x7f0800c2;
    public static final int common_vp_dislike = 0x7f0800c3;
    public static final int common_vp_dislike_without_shadow = 0x7f0800c4;
    public static final int common_vp_download = 0x7f0800c5;
    public static final int common_vp_download_without_shadow = 0x7f0800c6;
    public static final int common_vp_episode_item_bg = 0x7f0800c7;
    public static final int common_vp_episode_item_download_white = 0x7f0800c8;
    public static final int common_vp_episode_item_history_bg = 0x7f0800c9;
    public static final int common_vp_episode_item_subscript_bg = 0x7f0800ca;
    public static final int common_vp_episode_item_vip = 0x7f0800cb;
    public static final int common_vp_episode_item_vip_rectangle = 0x7f0800cc;
    public static final int common_vp_feedback = 0x7f0800cd;
    public static final int common_vp_feedback_without_shadow = 0x7f0800ce;
    public static final int common_vp_float_cover_landscape = 0x7f0800cf;
    public static final int common_vp_float_cover_portrait = 0x7f0800d0;
    public static final int common_vp_follow_avatar_default = 0x7f0800d1;
    public static final int common_vp_follow_background = 0x7f0800d2;
    public static final int common_vp_follow_follow_bg = 0x7f0800d3;
    public static final int common_vp_follow_unfollow_bg = 0x7f0800d4;
    public static final int common_vp_full_screen = 0x7f0800d5;
    public static final int common_vp_full_screen_without_shadow = 0x7f0800d6;
    public static final int common_vp_grid_item_bg = 0x7f0800d7;
    public static final int common_vp_home = 0x7f0800d8;
    public static final int common_vp_home_without_shadow = 0x7f0800d9;
    public static final int common_vp_light = 0x7f0800da;
    public static final int common_vp_light_without_shadow = 0x7f0800db;
    public static final int common_vp_like = 0x7f0800dc;
    public static final int common_vp_like_thumb = 0x7f0800dd;
    public static final int common_vp_like_thumb_without_shadow = 0x7f0800de;
    public static final int common_vp_like_without_shadow = 0x7f0800df;
    public static final int common_vp_loacked_without_shadow = 0x7f0800e0;
    public static final int common_vp_loading_icon = 0x7f0800e1;
    public static final int common_vp_locked = 0x7f0800e2;
    public static final int common_vp_mini_window = 0x7f0800e3;
    public static final int common_vp_mini_window_without_shadow = 0x7f0800e4;
    public static final int common_vp_modal_active_bg = 0x7f0800e5;
    public static final int common_vp_modal_normal_bg = 0x7f0800e6;
    public static final int common_vp_more = 0x7f0800e7;
    public static final int common_vp_more_without_shadow = 0x7f0800e8;
    public static final int common_vp_part_cover_bottom = 0x7f0800e9;
    public static final int common_vp_part_cover_top = 0x7f0800ea;
    public static final int common_vp_pause = 0x7f0800eb;
    /**
     * The _144 entries are separate IDs placed between a base name and its _without_shadow twin in
     * value order: pause 0x7f0800eb, pause_144 0x7f0800ec, pause_144_without_shadow 0x7f0800ed,
     * pause_without_shadow 0x7f0800ee. So adding one to a base ID does not reach its twin.
     */
    public static final int common_vp_pause_144 = 0x7f0800ec;
    public static final int common_vp_pause_144_without_shadow = 0x7f0800ed;
    public static final int common_vp_pause_without_shadow = 0x7f0800ee;
    /**
     * play uses the same four-way layout as pause, from 0x7f0800ef to 0x7f0800f2. A switch over
     * play and pause icons can use all eight as case labels because they are constant expressions.
     */
    public static final int common_vp_play = 0x7f0800ef;
    public static final int common_vp_play_144 = 0x7f0800f0;
    public static final int common_vp_play_144_without_shadow = 0x7f0800f1;
    public static final int common_vp_play_without_shadow = 0x7f0800f2;
    public static final int common_vp_portrait_full = 0x7f0800f3;
    public static final int common_vp_post = 0x7f0800f4;
    public static final int common_vp_post_144 = 0x7f0800f5;
    public static final int common_vp_post_144_without_shadow = 0x7f0800f6;
    /**
     * The _big entries appear only for post and pre, and neither has a _without_shadow twin in
     * this table.
     */
    public static final int common_vp_post_big = 0x7f0800f7;
    public static final int common_vp_post_without_shadow = 0x7f0800f8;
    public static final int common_vp_pre = 0x7f0800f9;
    public static final int common_vp_pre_144 = 0x7f0800fa;
    public static final int common_vp_pre_144_without_shadow = 0x7f0800fb;
    public static final int common_vp_pre_big = 0x7f0800fc;
    public static final int common_vp_pre_without_shadow = 0x7f0800fd;
    public static final int common_vp_protrait_full_without_shadow = 0x7f0800fe;
    public static final int common_vp_record_gif = 0x7f0800ff;
    public static final int common_vp_record_gif_without_shadow = 0x7f080100;
    public static final int common_vp_restart = 0x7f080101;
    public static final int common_vp_restart_144 = 0x7f080102;
    public static final int common_vp_restart_144_without_shadow = 0x7f080103;
    public static final int common_vp_restart_without_shadow = 0x7f080104;
    public static final int common_vp_rotate_screen = 0x7f080105;
    public static final int common_vp_rotate_screen_without_shadow = 0x7f080106;
    public static final int common_vp_screen_cast = 0x7f080107;
    public static final int common_vp_screen_cast_without_shadow = 0x7f080108;
    public static final int common_vp_screenshot = 0x7f080109;
    public static final int common_vp_screenshot_without_shadow = 0x7f08010a;
    public static final int common_vp_search = 0x7f08010b;
    public static final int common_vp_search_without_shadow = 0x7f08010c;
    public static final int common_vp_seekbar_horizontal = 0x7f08010d;
    public static final int common_vp_seekbar_thumb_big = 0x7f08010e;
    public static final int common_vp_seekbar_thumb_medium = 0x7f08010f;
    public static final int common_vp_seekbar_thumb_medium_transparent = 0x7f080110;
    public static final int common_vp_seekbar_vertical = 0x7f080111;
    public static final int common_vp_seekbar_video_progress_bar_big = 0x7f080112;
    public static final int common_vp_seekbar_video_progress_bar_medium = 0x7f080113;
    public static final int common_vp_seekbar_video_progress_bar_small = 0x7f080114;
    public static final int common_vp_share = 0x7f080115;
    public static final int common_vp_share_without_shadow = 0x7f080116;
    public static final int common_vp_silent = 0x7f080117;
    public static final int common_vp_silent_without_shadow = 0x7f080118;
    public static final int common_vp_speed_bg = 0x7f080119;
    public static final int common_vp_state_btn_active_bg = 0x7f08011a;
    public static final int common_vp_state_btn_default_bg = 0x7f08011b;
    public static final int common_vp_state_btn_vip_icon = 0x7f08011c;
    public static final int common_vp_tipoff = 0x7f08011d;
    public static final int common_vp_tipoff_without_shadow = 0x7f08011e;
    public static final int common_vp_title_icon_search = 0x7f08011f;
    public static final int common_vp_title_search_background = 0x7f080120;
    public static final int common_vp_title_txt_btn_background = 0x7f080121;
    public static final int common_vp_unlocked = 0x7f080122;
    public static final int common_vp_unlocked_without_shadow = 0x7f080123;
    public static final int common_vp_up_avatar_vip = 0x7f080124;
    public static final int common_vp_volime_without_shadow = 0x7f080125;
    public static final int common_vp_volume = 0x7f080126;
    /**
     * The design_ run picks up at 0x7f080127, directly after common_vp_volume at 0x7f080126, so
     * the boundary between name prefixes carries no gap in value.
     */
    public static final int design_fab_background = 0x7f080127;
    public static final int design_ic_visibility = 0x7f080128;
    public static final int design_ic_visibility_off = 0x7f080129;
    public static final int design_password_eye = 0x7f08012a;
    public static final int design_snackbar_background = 0x7f08012b;
    /**
     * This ends the first unbroken run. The next value in the sequence, 0x7f08012e, belongs to a
     * field assigned in the static initializer, and no field in the table takes 0x7f08012d.
     */
    public static final int dlna_player_control_view_seekbar = 0x7f08012c;

    // Assigned in the static initializer, so these are not compile-time constants.
    public static final int grid_video_cover_gradient;
    /**
     * Like the field above it, this is a blank final. Its value 0x7f08012f comes from the static
     * block, so writing it as a switch case label fails to compile, while passing it as an
     * ordinary int argument works as for any other field.
     */
    public static final int grid_video_cover_gradient_explore_channel;
    /**
     * This is the third grid_video_cover field. It could read as 0 only to code that ran during
     * this class's own static initialization before the block at the end, and no code in this
     * class reads it there.
     */
    public static final int grid_video_cover_no_corner;
    /**
     * The inline constants resume at 0x7f080131, right after the 0x7f080130 assigned to
     * grid_video_cover_no_corner, so the initializer-assigned fields fill their slots within the
     * same shared sequence.
     */
    public static final int ic_clock_black_24dp = 0x7f080131;
    public static final int ic_keyboard_black_24dp = 0x7f080132;
    public static final int ic_launcher = 0x7f080133;
    public static final int ic_mtrl_checked_circle = 0x7f080134;
    public static final int ic_mtrl_chip_checked_black = 0x7f080135;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080136;
    public static final int ic_mtrl_chip_close_circle = 0x7f080137;
    /**
     * The value jumps from 0x7f080137 to 0x7f08013e here. Subtracting two IDs, or stepping from
     * one to the next by adding 1, therefore gives no meaningful result across the table.
     */
    public static final int lib_back_button_black_arrow = 0x7f08013e;
    public static final int lib_dialog_sure_bg = 0x7f08013f;
    public static final int lib_fullscreen_bright_max = 0x7f080140;
    public static final int lib_fullscreen_bright_max_pad = 0x7f080141;
    public static final int lib_fullscreen_bright_min = 0x7f080142;
    /**
     * shadow_left is declared among the lib_ entries, but its value 0x7f0801bd, set in the static
     * block, lies far above its neighbours, as does shadow_right at 0x7f0801be. Declaration order
     * does not give value order for these two, so any sorted lookup over the fields must sort by
     * value rather than by position.
     */
    public static final int shadow_left;
    public static final int shadow_right;
    /**
     * Value order resumes here: 0x7f080143 follows 0x7f080142 from lib_fullscreen_bright_min,
     * skipping over the two shadow fields declared between them.
     */
    public static final int lib_video_dialog_bg = 0x7f080143;
    /**
     * Another jump in value, from 0x7f080143 on the line above to 0x7f080146 here, with no field
     * in the table taking 0x7f080144 or 0x7f080145.
     */
    public static final int material_cursor_drawable = 0x7f080146;
    public static final int material_ic_calendar_black_24dp = 0x7f080147;
    public static final int material_ic_clear_black_24dp = 0x7f080148;
    public static final int material_ic_edit_black_24dp = 0x7f080149;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08014a;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08014b;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08014c;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08014d;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08014e;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08014f;
    public static final int mtrl_dialog_background = 0x7f080150;
    public static final int mtrl_dropdown_arrow = 0x7f080151;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080152;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080153;
    public static final int mtrl_ic_cancel = 0x7f080154;
    public static final int mtrl_ic_error = 0x7f080155;
    public static final int mtrl_navigation_bar_item_background = 0x7f080156;
    public static final int mtrl_popupmenu_background = 0x7f080157;
    public static final int mtrl_popupmenu_background_dark = 0x7f080158;
    public static final int mtrl_tabs_default_indicator = 0x7f080159;
    public static final int navigation_empty_icon = 0x7f08015a;
    public static final int negative_bg = 0x7f08015b;
    /**
     * The notification_ names run from 0x7f08015c to 0x7f080166 without a break, and
     * notify_panel_notification_icon_bg follows at 0x7f080167.
     */
    public static final int notification_action_background = 0x7f08015c;
    public static final int notification_bg = 0x7f08015d;
    public static final int notification_bg_low = 0x7f08015e;
    public static final int notification_bg_low_normal = 0x7f08015f;
    public static final int notification_bg_low_pressed = 0x7f080160;
    public static final int notification_bg_normal = 0x7f080161;
    public static final int notification_bg_normal_pressed = 0x7f080162;
    public static final int notification_icon_background = 0x7f080163;
    public static final int notification_template_icon_bg = 0x7f080164;
    public static final int notification_template_icon_low_bg = 0x7f080165;
    public static final int notification_tile_bg = 0x7f080166;
    public static final int notify_panel_notification_icon_bg = 0x7f080167;
    /**
     * The torviria and vigour entries encode variants in numeric name suffixes such as 13_5 and
     * 14_0. Those suffixes are plain parts of the name; this class does not pick a variant at run
     * time.
     */
    public static final int torviria_anim_fab_rom14_0 = 0x7f080168;
    public static final int torviria_dialog_background_rom13_5 = 0x7f080169;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f08016a;
    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 0x7f08016b;
    /**
     * Each 13_5 entry and its 14_0 counterpart hold adjacent values, for example 0x7f08016b and
     * 0x7f08016c, and both stay declared side by side, so a caller names the exact variant it
     * wants.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 0x7f08016c;
    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 0x7f08016d;
    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 0x7f08016e;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 0x7f08016f;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 0x7f080170;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 0x7f080171;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 0x7f080172;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 0x7f080173;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 0x7f080174;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 0x7f080175;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 0x7f080176;
    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 0x7f080177;
    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 0x7f080178;
    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 0x7f080179;
    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 0x7f08017a;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 0x7f08017b;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 0x7f08017c;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 0x7f08017d;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 0x7f08017e;
    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 0x7f08017f;
    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 0x7f080180;
    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 0x7f080181;
    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 0x7f080182;
    public static final int torviria_vcheckbox_off_normal_light_13_5 = 0x7f080183;
    public static final int torviria_vcheckbox_off_normal_light_14_0 = 0x7f080184;
    public static final int torviria_vcheckbox_on_normal_light_13_5 = 0x7f080185;
    public static final int torviria_vcheckbox_on_normal_light_14_0 = 0x7f080186;
    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 0x7f080187;
    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 0x7f080188;
    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 0x7f080189;
    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 0x7f08018a;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 0x7f08018b;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 0x7f08018c;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 0x7f08018d;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 0x7f08018e;
    public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 0x7f08018f;
    public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 0x7f080190;
    public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 0x7f080191;
    public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 0x7f080192;
    public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 0x7f080193;
    public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 0x7f080194;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 0x7f080195;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 0x7f080196;
    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 0x7f080197;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 0x7f080198;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 0x7f080199;
    /**
     * Within this group, values follow the sorted names, not the numeric suffix.
     * change_color_rom12_0 at 0x7f08019a sits next to change_color_rom13_5 at 0x7f08019b, and
     * drawable_rom12_0 comes after both at 0x7f08019c.
     */
    public static final int torviria_vprogress_light_change_color_rom12_0 = 0x7f08019a;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 0x7f08019b;
    public static final int torviria_vprogress_light_drawable_rom12_0 = 0x7f08019c;
    public static final int torviria_vprogress_light_rom12_0 = 0x7f08019d;
    public static final int torviria_vprogress_light_rom13_5 = 0x7f08019e;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f08019f;
    public static final int torviria_vprogress_light_v17_rom13_5 = 0x7f0801a0;
    /**
     * The vradiobutton entries appear only with the 13_5 suffix, so there is no 14_0 radio field
     * to choose here.
     */
    public static final int torviria_vradiobutton_light_anim_off_13_5 = 0x7f0801a1;
    public static final int torviria_vradiobutton_light_anim_on_13_5 = 0x7f0801a2;
    public static final int torviria_vradiobutton_off_normal_light_13_5 = 0x7f0801a3;
    public static final int torviria_vradiobutton_on_normal_light_13_5 = 0x7f0801a4;
    public static final int torviria_vspinner_tick_rom13_0 = 0x7f0801a5;
    /**
     * play_controls follows the torviria run in value, 0x7f0801a6 after 0x7f0801a5, although play
     * sorts before torviria by name. The table is ordered by value, not alphabetically, so finding
     * a field by name takes a search, not a bisection.
     */
    public static final int play_controls_pause = 0x7f0801a6;
    public static final int play_controls_play = 0x7f0801a7;
    /**
     * The value jumps from 0x7f0801a7 on the line above to 0x7f0801af here, and again to
     * 0x7f0801b8 on the next line.
     */
    public static final int player_control_view_seekbar = 0x7f0801af;
    public static final int player_seekbar_thumb = 0x7f0801b8;
    /**
     * test_custom_background and test_level_drawable are declared like every other entry, public
     * and constant, so nothing in this class limits them to test code.
     */
    public static final int test_custom_background = 0x7f0801c1;
    public static final int test_level_drawable = 0x7f0801c2;
    public static final int titlebar_back = 0x7f0801c4;
    public static final int tooltip_frame_dark = 0x7f0801c5;
    public static final int tooltip_frame_light = 0x7f0801c6;
    /**
     * The vigour_alert_dialog_btn entries form three groups of three, background, normal and
     * pressed, each with cancel, del and ok, numbered 0x7f0801c9 to 0x7f0801d1 in that order.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f0801c9;
    public static final int vigour_alert_dialog_btn_background_del = 0x7f0801ca;
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f0801cb;
    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f0801cc;
    public static final int vigour_alert_dialog_btn_normal_del = 0x7f0801cd;
    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f0801ce;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f0801cf;
    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f0801d0;
    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f0801d1;
    public static final int vigour_btn_hightlight_background = 0x7f0801d2;
    public static final int vigour_btn_hightlight_background_normal = 0x7f0801d3;
    public static final int vigour_btn_hightlight_background_pressed = 0x7f0801d4;
    public static final int vigour_btn_normal_background = 0x7f0801d5;
    public static final int vigour_edittext_bold_line_background = 0x7f0801d6;
    public static final int vigour_edittext_line_background = 0x7f0801d7;
    public static final int vigour_seekbar_displaysize_progressdrawable = 0x7f0801d8;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 0x7f0801d9;
    public static final int vigour_seekbar_level_horizontal_light = 0x7f0801da;
    /**
     * The os2_5 and os25 suffixes mark separate entries. level_horizontal_light and its os2_5
     * variant are two different ints, 0x7f0801da and 0x7f0801db.
     */
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 0x7f0801db;
    public static final int vigour_seekbar_level_thumb_light = 0x7f0801dc;
    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f0801dd;
    public static final int vigour_seekbar_level_thumb_os25 = 0x7f0801de;
    public static final int vigour_seekbar_level_tick_mark = 0x7f0801df;
    /**
     * This is the highest value in the table, 0x7f0801e0. All fields here lie between 0x7f080057
     * and this value, and no two share a value, so each ID maps back to exactly one name.
     */
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 0x7f0801e0;

    static {
        // Runs once, when the class is first initialized, for instance on the first read of one of
        // these five fields. Java requires each blank static final to be definitely assigned
        // exactly once here, and leaving one out or assigning it twice is a compile error. A new
        // initializer-assigned field therefore needs its declaration and a single assignment added
        // together.
        grid_video_cover_gradient = 0x7f08012e;
        grid_video_cover_gradient_explore_channel = 0x7f08012f;
        grid_video_cover_no_corner = 0x7f080130;
        // The shadow values are assigned last, though numerically they lie well above the
        // grid_video_cover values. The order of these assignments has no effect, since none of
        // them reads another field.
        shadow_left = 0x7f0801bd;
        shadow_right = 0x7f0801be;
    }
}
