/*
 * Declares 267 named int constants and nothing else: no methods, no instance state and no values
 * that change at runtime. The fields are listed in name order, and their values rise strictly in
 * that same order from 2131165190 to 2131165531, so every value is distinct and any given number
 * matches at most one name. Each field is a compile-time constant, so javac copies its number into
 * every class that reads it. Editing a value here therefore reaches only the classes that are
 * recompiled against this file.
 */
package com.bravitro.good.ad;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one. Because every member is static, callers read the values through the class name and never
 * need an instance.
 */
public final class R$drawable {
  /**
   * At 2131165190 this is the smallest value in the class. From here through abc_vector_test, each
   * field is exactly one more than the field before it. For example, abc_btn_borderless_material
   * comes two fields later and holds 2131165190 + 2 = 2131165192.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
  
  public static final int abc_action_bar_item_background_material = 2131165191;
  
  public static final int abc_btn_borderless_material = 2131165192;
  
  public static final int abc_btn_check_material = 2131165193;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
  
  public static final int abc_btn_colored_material = 2131165196;
  
  public static final int abc_btn_default_mtrl_shape = 2131165197;
  
  public static final int abc_btn_radio_material = 2131165198;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
  
  /**
   * abc_cab_background_internal_bg holds 2131165203, which is 13 steps after the first field's
   * 2131165190 and matches its place as the fourteenth field. A name's position in this run
   * therefore tells its value without a search.
   */
  public static final int abc_cab_background_internal_bg = 2131165203;
  
  public static final int abc_cab_background_top_material = 2131165204;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
  
  public static final int abc_control_background_material = 2131165206;
  
  public static final int abc_dialog_material_background = 2131165207;
  
  public static final int abc_edit_text_material = 2131165208;
  
  public static final int abc_ic_ab_back_material = 2131165209;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
  
  public static final int abc_ic_clear_material = 2131165211;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
  
  public static final int abc_ic_go_search_api_material = 2131165213;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
  
  public static final int abc_ic_menu_overflow_material = 2131165216;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
  
  public static final int abc_ic_search_api_material = 2131165220;
  
  public static final int abc_ic_star_black_16dp = 2131165221;
  
  public static final int abc_ic_star_black_36dp = 2131165222;
  
  public static final int abc_ic_star_black_48dp = 2131165223;
  
  public static final int abc_ic_star_half_black_16dp = 2131165224;
  
  public static final int abc_ic_star_half_black_36dp = 2131165225;
  
  public static final int abc_ic_star_half_black_48dp = 2131165226;
  
  public static final int abc_ic_voice_search_api_material = 2131165227;
  
  public static final int abc_item_background_holo_dark = 2131165228;
  
  public static final int abc_item_background_holo_light = 2131165229;
  
  public static final int abc_list_divider_material = 2131165230;
  
  public static final int abc_list_divider_mtrl_alpha = 2131165231;
  
  public static final int abc_list_focused_holo = 2131165232;
  
  public static final int abc_list_longpressed_holo = 2131165233;
  
  public static final int abc_list_pressed_holo_dark = 2131165234;
  
  public static final int abc_list_pressed_holo_light = 2131165235;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131165237;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131165238;
  
  public static final int abc_list_selector_disabled_holo_light = 2131165239;
  
  public static final int abc_list_selector_holo_dark = 2131165240;
  
  public static final int abc_list_selector_holo_light = 2131165241;
  
  /**
   * The value 2131165242 sits 52 steps into the run that starts at 2131165190, so this is the 53rd
   * field of the class.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
  
  public static final int abc_popup_background_mtrl_mult = 2131165243;
  
  public static final int abc_ratingbar_indicator_material = 2131165244;
  
  public static final int abc_ratingbar_material = 2131165245;
  
  public static final int abc_ratingbar_small_material = 2131165246;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
  
  public static final int abc_seekbar_thumb_material = 2131165252;
  
  public static final int abc_seekbar_tick_mark_material = 2131165253;
  
  public static final int abc_seekbar_track_material = 2131165254;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131165255;
  
  public static final int abc_spinner_textfield_background_material = 2131165256;
  
  public static final int abc_switch_thumb_material = 2131165257;
  
  public static final int abc_switch_track_mtrl_alpha = 2131165258;
  
  public static final int abc_tab_indicator_material = 2131165259;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
  
  public static final int abc_text_cursor_material = 2131165261;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131165269;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
  
  public static final int abc_textfield_search_material = 2131165272;
  
  /**
   * abc_vector_test, at 2131165273, ends the first unbroken run. That run holds 2131165273 −
   * 2131165190 + 1 = 84 fields, one for each abc_ name above.
   */
  public static final int abc_vector_test = 2131165273;
  
  /**
   * The values jump by 12 here, from 2131165273 to 2131165285. No field in the class holds
   * 2131165274 through 2131165284, so comparing a number in that range against these constants
   * matches no name.
   */
  public static final int appdownloader_action_bg = 2131165285;
  
  public static final int appdownloader_ad_detail_download_progress = 2131165286;
  
  public static final int appdownloader_detail_download_progress_bar_horizontal = 2131165287;
  
  public static final int appdownloader_detail_download_success_bg = 2131165288;
  
  public static final int appdownloader_download_progress_bar_horizontal = 2131165289;
  
  public static final int appdownloader_download_progress_bar_horizontal_night = 2131165290;
  
  /**
   * avd_hide_password and avd_show_password hold the adjacent values 2131165291 and 2131165292.
   * They are two unrelated ints as far as Java is concerned, and a method that takes an int cannot
   * tell which one it was given.
   */
  public static final int avd_hide_password = 2131165291;
  
  public static final int avd_show_password = 2131165292;
  
  public static final int bg_game_classify_view = 2131165293;
  
  /**
   * The cmgame_sdk_ fields run from 2131165294 through cmgame_sdk_view_blue_dot at 2131165322
   * without a gap, which is 29 consecutive values.
   */
  public static final int cmgame_sdk_ad_logo_new = 2131165294;
  
  public static final int cmgame_sdk_bg_ad_close = 2131165295;
  
  public static final int cmgame_sdk_bg_common_dialog = 2131165296;
  
  public static final int cmgame_sdk_bg_game_load_fail_yellow_bt = 2131165297;
  
  public static final int cmgame_sdk_bg_loading_progress = 2131165298;
  
  public static final int cmgame_sdk_bg_play_game_selector = 2131165299;
  
  public static final int cmgame_sdk_bg_quit_cancel_2_selector = 2131165300;
  
  public static final int cmgame_sdk_bg_quit_cancel_selector = 2131165301;
  
  public static final int cmgame_sdk_bg_quit_confirm_2_selector = 2131165302;
  
  public static final int cmgame_sdk_bg_quit_confirm_selector = 2131165303;
  
  public static final int cmgame_sdk_bg_quit_start_btn_selector = 2131165304;
  
  public static final int cmgame_sdk_default_loading_game = 2131165305;
  
  public static final int cmgame_sdk_game_last_play_tip = 2131165306;
  
  public static final int cmgame_sdk_h5_close_button_new = 2131165307;
  
  public static final int cmgame_sdk_h5_close_right_circle = 2131165308;
  
  public static final int cmgame_sdk_h5_game_refresh_bg = 2131165309;
  
  public static final int cmgame_sdk_h5_refresh = 2131165310;
  
  public static final int cmgame_sdk_icon_dialog_close = 2131165311;
  
  public static final int cmgame_sdk_icon_game_in_back = 2131165312;
  
  public static final int cmgame_sdk_icon_quit_game = 2131165313;
  
  public static final int cmgame_sdk_net_error_icon = 2131165314;
  
  public static final int cmgame_sdk_pan_bg = 2131165315;
  
  public static final int cmgame_sdk_pan_close_top = 2131165316;
  
  public static final int cmgame_sdk_pan_detail_bg = 2131165317;
  
  public static final int cmgame_sdk_pan_download_button = 2131165318;
  
  public static final int cmgame_sdk_pan_press = 2131165319;
  
  public static final int cmgame_sdk_pan_unpress = 2131165320;
  
  public static final int cmgame_sdk_stay_tuned = 2131165321;
  
  public static final int cmgame_sdk_view_blue_dot = 2131165322;
  
  /**
   * crop_divider and cview_toast_round_bg, at 2131165323 and 2131165324, continue the gap-free run
   * that began with appdownloader_action_bg at 2131165285.
   */
  public static final int crop_divider = 2131165323;
  
  public static final int cview_toast_round_bg = 2131165324;
  
  public static final int cw_ad_btn_bg = 2131165325;
  
  public static final int cw_ad_info_pure_bg = 2131165326;
  
  public static final int cw_ad_info_red_bg = 2131165327;
  
  public static final int cw_ad_info_transparent_bg = 2131165328;
  
  public static final int cw_color_0f000000 = 2131165329;
  
  /**
   * cw_color_translucent holds 2131165330, the last value before the next jump.
   */
  public static final int cw_color_translucent = 2131165330;
  
  /**
   * The values skip from 2131165330 to 2131165336, leaving 2131165331 through 2131165335 with no
   * field.
   */
  public static final int cw_home_comm_btn_click_bg = 2131165336;
  
  /**
   * Two more values are skipped: 2131165337 and 2131165338 belong to no field, so this constant
   * holds 2131165339.
   */
  public static final int cw_home_common_design_click_point = 2131165339;
  
  public static final int cw_home_common_div_line_color = 2131165340;
  
  /**
   * This is the widest jump in the class. The value is 56 above cw_home_common_div_line_color's
   * 2131165340, and no field holds any of the 55 values from 2131165341 through 2131165395.
   */
  public static final int design_bottom_navigation_item_background = 2131165396;
  
  public static final int design_fab_background = 2131165397;
  
  public static final int design_ic_visibility = 2131165398;
  
  public static final int design_ic_visibility_off = 2131165399;
  
  public static final int design_password_eye = 2131165400;
  
  public static final int design_snackbar_background = 2131165401;
  
  /**
   * The gdt_ic_ fields run from 2131165402 through gdt_ic_volume_on at 2131165421 without a gap,
   * which is 20 values.
   */
  public static final int gdt_ic_back = 2131165402;
  
  public static final int gdt_ic_browse = 2131165403;
  
  public static final int gdt_ic_download = 2131165404;
  
  public static final int gdt_ic_enter_fullscreen = 2131165405;
  
  public static final int gdt_ic_exit_fullscreen = 2131165406;
  
  public static final int gdt_ic_express_back_to_port = 2131165407;
  
  public static final int gdt_ic_express_close = 2131165408;
  
  public static final int gdt_ic_express_enter_fullscreen = 2131165409;
  
  public static final int gdt_ic_express_pause = 2131165410;
  
  public static final int gdt_ic_express_play = 2131165411;
  
  /**
   * gdt_ic_express_volume_off and gdt_ic_express_volume_on hold 2131165412 and 2131165413. Like
   * every pair here, they are separate constants with nothing linking them in the type system.
   */
  public static final int gdt_ic_express_volume_off = 2131165412;
  
  public static final int gdt_ic_express_volume_on = 2131165413;
  
  public static final int gdt_ic_pause = 2131165414;
  
  public static final int gdt_ic_play = 2131165415;
  
  public static final int gdt_ic_progress_thumb_normal = 2131165416;
  
  public static final int gdt_ic_replay = 2131165417;
  
  public static final int gdt_ic_seekbar_background = 2131165418;
  
  public static final int gdt_ic_seekbar_progress = 2131165419;
  
  public static final int gdt_ic_volume_off = 2131165420;
  
  public static final int gdt_ic_volume_on = 2131165421;
  
  /**
   * The three ic_mtrl_chip_ fields hold 2131165422 through 2131165424. The next field,
   * mtrl_snackbar_background, skips 2131165425 and 2131165426.
   */
  public static final int ic_mtrl_chip_checked_black = 2131165422;
  
  public static final int ic_mtrl_chip_checked_circle = 2131165423;
  
  public static final int ic_mtrl_chip_close_circle = 2131165424;
  
  /**
   * The last gap in the class ends here. From this field's 2131165427 to the final 2131165531, the
   * values climb by one per field, so this stretch holds 2131165531 − 2131165427 + 1 = 105 fields.
   */
  public static final int mtrl_snackbar_background = 2131165427;
  
  public static final int mtrl_tabs_default_indicator = 2131165428;
  
  public static final int navigation_empty_icon = 2131165429;
  
  /**
   * The notification_ and notify_ fields hold 2131165430 through 2131165441, twelve consecutive
   * values with no gap.
   */
  public static final int notification_action_background = 2131165430;
  
  public static final int notification_bg = 2131165431;
  
  public static final int notification_bg_low = 2131165432;
  
  public static final int notification_bg_low_normal = 2131165433;
  
  public static final int notification_bg_low_pressed = 2131165434;
  
  public static final int notification_bg_normal = 2131165435;
  
  public static final int notification_bg_normal_pressed = 2131165436;
  
  public static final int notification_icon_background = 2131165437;
  
  public static final int notification_template_icon_bg = 2131165438;
  
  public static final int notification_template_icon_low_bg = 2131165439;
  
  public static final int notification_tile_bg = 2131165440;
  
  public static final int notify_panel_notification_icon_bg = 2131165441;
  
  public static final int selector_pickerview_btn = 2131165442;
  
  public static final int tooltip_frame_dark = 2131165443;
  
  public static final int tooltip_frame_light = 2131165444;
  
  /**
   * The tt_ fields begin here at 2131165445 and end at 2131165531, which is 87 consecutive values.
   * That makes tt_ the largest group of names in the class.
   */
  public static final int tt_ad_cover_btn_begin_bg = 2131165445;
  
  public static final int tt_ad_cover_btn_draw_begin_bg = 2131165446;
  
  public static final int tt_ad_download_progress_bar_horizontal = 2131165447;
  
  /**
   * tt_ad_logo at 2131165448 is followed by tt_ad_logo_background at 2131165449. Because a name
   * sorts before any longer name it prefixes, each base name gets a lower value than its
   * extensions.
   */
  public static final int tt_ad_logo = 2131165448;
  
  public static final int tt_ad_logo_background = 2131165449;
  
  public static final int tt_ad_logo_reward_full = 2131165450;
  
  public static final int tt_ad_logo_small = 2131165451;
  
  public static final int tt_ad_skip_btn_bg = 2131165452;
  
  public static final int tt_back_video = 2131165453;
  
  public static final int tt_browser_download_selector = 2131165454;
  
  public static final int tt_browser_progress_style = 2131165455;
  
  public static final int tt_circle_solid_mian = 2131165456;
  
  public static final int tt_close_move_detail = 2131165457;
  
  public static final int tt_close_move_details_normal = 2131165458;
  
  public static final int tt_close_move_details_pressed = 2131165459;
  
  public static final int tt_custom_dialog_bg = 2131165460;
  
  public static final int tt_detail_video_btn_bg = 2131165461;
  
  /**
   * The tt_dislike_ fields hold 2131165462 through 2131165467, in name order: bottom, cancle,
   * icon, middle, top_bg, top_seletor.
   */
  public static final int tt_dislike_bottom_seletor = 2131165462;
  
  public static final int tt_dislike_cancle_bg_selector = 2131165463;
  
  public static final int tt_dislike_icon = 2131165464;
  
  public static final int tt_dislike_middle_seletor = 2131165465;
  
  public static final int tt_dislike_top_bg = 2131165466;
  
  public static final int tt_dislike_top_seletor = 2131165467;
  
  public static final int tt_download_corner_bg = 2131165468;
  
  public static final int tt_enlarge_video = 2131165469;
  
  public static final int tt_forward_video = 2131165470;
  
  public static final int tt_install_bk = 2131165471;
  
  public static final int tt_install_btn_bk = 2131165472;
  
  /**
   * tt_leftbackbutton_titlebar_photo_preview (2131165473) sorts before tt_lefterbackicon_titlebar
   * (2131165476) because "leftb" precedes "lefte". Name order, not meaning, decides where each
   * value falls.
   */
  public static final int tt_leftbackbutton_titlebar_photo_preview = 2131165473;
  
  public static final int tt_leftbackicon_selector = 2131165474;
  
  public static final int tt_leftbackicon_selector_for_dark = 2131165475;
  
  public static final int tt_lefterbackicon_titlebar = 2131165476;
  
  public static final int tt_lefterbackicon_titlebar_for_dark = 2131165477;
  
  public static final int tt_lefterbackicon_titlebar_press = 2131165478;
  
  public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131165479;
  
  public static final int tt_mute = 2131165480;
  
  public static final int tt_mute_btn_bg = 2131165481;
  
  public static final int tt_new_pause_video = 2131165482;
  
  public static final int tt_new_pause_video_press = 2131165483;
  
  public static final int tt_new_play_video = 2131165484;
  
  /**
   * tt_normalscreen_loading holds 2131165485, which is 445 + 40 because it is the 41st tt_ field.
   */
  public static final int tt_normalscreen_loading = 2131165485;
  
  public static final int tt_play_movebar_textpage = 2131165486;
  
  public static final int tt_refreshing_video_textpage = 2131165487;
  
  public static final int tt_refreshing_video_textpage_normal = 2131165488;
  
  public static final int tt_refreshing_video_textpage_pressed = 2131165489;
  
  public static final int tt_reward_countdown_bg = 2131165490;
  
  public static final int tt_reward_dislike_icon = 2131165491;
  
  public static final int tt_reward_full_new_bar_bg = 2131165492;
  
  public static final int tt_reward_full_new_bar_btn_bg = 2131165493;
  
  public static final int tt_reward_full_video_backup_btn_bg = 2131165494;
  
  public static final int tt_reward_video_download_btn_bg = 2131165495;
  
  public static final int tt_seek_progress = 2131165496;
  
  public static final int tt_seek_thumb = 2131165497;
  
  public static final int tt_seek_thumb_fullscreen = 2131165498;
  
  public static final int tt_seek_thumb_fullscreen_press = 2131165499;
  
  /**
   * The tt_seek_thumb_ fields hold 2131165497 through 2131165502. The bare tt_seek_thumb takes the
   * lowest of them because it is a prefix of the others.
   */
  public static final int tt_seek_thumb_fullscreen_selector = 2131165500;
  
  public static final int tt_seek_thumb_normal = 2131165501;
  
  public static final int tt_seek_thumb_press = 2131165502;
  
  public static final int tt_shadow_btn_back = 2131165503;
  
  public static final int tt_shadow_btn_back_withoutnight = 2131165504;
  
  public static final int tt_shadow_fullscreen_top = 2131165505;
  
  public static final int tt_shadow_lefterback_titlebar = 2131165506;
  
  public static final int tt_shadow_lefterback_titlebar_press = 2131165507;
  
  /**
   * The tt_shadow_lefterback_titlebar_ names hold 2131165506 through 2131165509. The
   * _press_withoutnight name precedes the plain _withoutnight name because "p" sorts before "w".
   */
  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131165508;
  
  public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131165509;
  
  public static final int tt_shrink_fullscreen = 2131165510;
  
  public static final int tt_shrink_video = 2131165511;
  
  public static final int tt_skip_text_bg = 2131165512;
  
  public static final int tt_splash_mute = 2131165513;
  
  public static final int tt_splash_unmute = 2131165514;
  
  public static final int tt_star_empty_bg = 2131165515;
  
  public static final int tt_star_full_bg = 2131165516;
  
  public static final int tt_stop_movebar_textpage = 2131165517;
  
  public static final int tt_titlebar_close_drawable = 2131165518;
  
  public static final int tt_titlebar_close_for_dark = 2131165519;
  
  public static final int tt_titlebar_close_press = 2131165520;
  
  public static final int tt_titlebar_close_press_for_dark = 2131165521;
  
  /**
   * The tt_titlebar_close_ fields run from _drawable at 2131165518 to _seletor_for_dark at
   * 2131165523, six consecutive values.
   */
  public static final int tt_titlebar_close_seletor = 2131165522;
  
  public static final int tt_titlebar_close_seletor_for_dark = 2131165523;
  
  public static final int tt_unmute = 2131165524;
  
  public static final int tt_video_black_desc_gradient = 2131165525;
  
  public static final int tt_video_close_drawable = 2131165526;
  
  public static final int tt_video_loading_progress_bar = 2131165527;
  
  public static final int tt_video_progress_drawable = 2131165528;
  
  public static final int tt_video_traffic_continue_play_bg = 2131165529;
  
  /**
   * tt_white_lefterbackicon_titlebar holds 2131165530, the second-largest value.
   */
  public static final int tt_white_lefterbackicon_titlebar = 2131165530;
  
  /**
   * At 2131165531 this is the largest value. Between 2131165190 and 2131165531 lie 342 possible
   * values, and 267 of them are held by fields. Java does not require distinct constant values, so
   * a duplicate would compile, but any switch that used both constants as case labels would then
   * fail to compile with a duplicate label.
   */
  public static final int tt_white_lefterbackicon_titlebar_press = 2131165531;
}
