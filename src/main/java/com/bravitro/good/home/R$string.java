/*
 * Maps 379 string names to fixed int identifiers for the com.bravitro.good.home package, and has
 * no behaviour of its own: other code reads a field such as app_name by class name and passes the
 * int on. The values form one gap-free run in which each value is exactly one greater than the one
 * before it, so a name's position in the list fixes its number and no two names share a value.
 * Every field is a static final int set from a literal, so javac copies each value into the
 * classes that read it. Those classes keep the old number until they are recompiled, even if a
 * value here changes.
 */
package com.bravitro.good.home;

/**
 * The class is final and holds only static fields, so an instance would carry no state. The
 * implicit public constructor still allows one to be created, but nothing is gained by it. Under
 * the Java language rules each field is a constant variable, which is why these names can appear
 * as switch case labels and inside annotation arguments as well as in ordinary expressions.
 */
public final class R$string {
    /**
     * This is the base of the run. 2131623936 is 0x7F0E0000 in hex, so its low 16 bits are zero
     * and each later field's low 16 bits equal its distance from this one. For example, app_name
     * is 2131623975, and 2131623975 minus 2131623936 gives 39, which matches its place as the
     * fortieth field.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    /**
     * abc_activitychooserview_choose_application comes after abc_activity_chooser_view_see_all
     * because the underscore, code 0x5F, sorts below the letter c at 0x63. A new name placed out
     * of this order would break the pattern that the numbers rise with the names.
     */
    public static final int abc_activitychooserview_choose_application = 2131623941;
    /**
     * The names are ordered by character code, not by meaning. abc_capital_off and abc_capital_on
     * take offsets 6 and 7 because f sorts before n, giving 2131623942 and 2131623943.
     */
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    /**
     * The abc_font_family_ entries hold offsets 8 through 19. These are twelve consecutive values
     * from 2131623944 to 2131623955, which is 0x7F0E0008 to 0x7F0E0013.
     */
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    /**
     * abc_prepend_shortcut_label lands at offset 29, just after the nine abc_menu_ shortcut labels
     * at offsets 20 through 28, because p sorts after m. It is not grouped with them by meaning.
     */
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * app_name is offset 39, which is 0x27, so its full value reads 0x7F0E0027 in hex.
     */
    public static final int app_name = 2131623975;
    public static final int app_retry_again_exit = 2131623976;
    public static final int app_slogn = 2131623977;
    /**
     * appbar_scrolling_view_behavior follows app_slogn and app_retry_again_exit because the
     * underscore after app sorts below the letter b. It therefore gets offset 42, value
     * 2131623978.
     */
    public static final int appbar_scrolling_view_behavior = 2131623978;
    /**
     * The appdownloader_ entries run from offset 43 to 78, thirty-six consecutive values from
     * 2131623979 to 2131624014. Adding one inside this run would shift every later value by one.
     */
    public static final int appdownloader_button_cancel_download = 2131623979;
    public static final int appdownloader_button_queue_for_wifi = 2131623980;
    public static final int appdownloader_button_start_now = 2131623981;
    public static final int appdownloader_download_percent = 2131623982;
    public static final int appdownloader_download_remaining = 2131623983;
    public static final int appdownloader_download_unknown_title = 2131623984;
    public static final int appdownloader_duration_hours = 2131623985;
    public static final int appdownloader_duration_minutes = 2131623986;
    public static final int appdownloader_duration_seconds = 2131623987;
    public static final int appdownloader_label_cancel = 2131623988;
    public static final int appdownloader_label_ok = 2131623989;
    public static final int appdownloader_notification_download = 2131623990;
    public static final int appdownloader_notification_download_complete_open = 2131623991;
    public static final int appdownloader_notification_download_complete_with_install = 2131623992;
    public static final int appdownloader_notification_download_complete_without_install = 2131623993;
    public static final int appdownloader_notification_download_delete = 2131623994;
    public static final int appdownloader_notification_download_failed = 2131623995;
    public static final int appdownloader_notification_download_install = 2131623996;
    public static final int appdownloader_notification_download_open = 2131623997;
    public static final int appdownloader_notification_download_pause = 2131623998;
    public static final int appdownloader_notification_download_restart = 2131623999;
    public static final int appdownloader_notification_download_resume = 2131624000;
    public static final int appdownloader_notification_download_space_failed = 2131624001;
    public static final int appdownloader_notification_downloading = 2131624002;
    public static final int appdownloader_notification_need_wifi_for_size = 2131624003;
    public static final int appdownloader_notification_paused_in_background = 2131624004;
    public static final int appdownloader_notification_prepare = 2131624005;
    public static final int appdownloader_notification_request_btn_no = 2131624006;
    public static final int appdownloader_notification_request_btn_yes = 2131624007;
    public static final int appdownloader_notification_request_message = 2131624008;
    public static final int appdownloader_notification_request_title = 2131624009;
    public static final int appdownloader_tip = 2131624010;
    public static final int appdownloader_wifi_recommended_body = 2131624011;
    public static final int appdownloader_wifi_recommended_title = 2131624012;
    public static final int appdownloader_wifi_required_body = 2131624013;
    public static final int appdownloader_wifi_required_title = 2131624014;
    /**
     * The three bb_ entries take offsets 79, 80 and 81, in the order auth_provide, auth_type,
     * name. This follows the letters after bb_account_, a before n.
     */
    public static final int bb_account_auth_provide = 2131624015;
    public static final int bb_account_auth_type = 2131624016;
    public static final int bb_account_name = 2131624017;
    /**
     * bottom_sheet_behavior is offset 82, or 0x52, so its value 2131624018 is 0x7F0E0052 in hex.
     */
    public static final int bottom_sheet_behavior = 2131624018;
    public static final int character_counter_content_description = 2131624019;
    public static final int character_counter_pattern = 2131624020;
    /**
     * The cmgame_sdk_ entries span offsets 85 through 103, nineteen values from 2131624021 to
     * 2131624039.
     */
    public static final int cmgame_sdk_app_name = 2131624021;
    public static final int cmgame_sdk_business_interstitial_countdown_pattern = 2131624022;
    public static final int cmgame_sdk_business_interstitial_countdown_pattern2 = 2131624023;
    public static final int cmgame_sdk_data_fail_btn_text = 2131624024;
    public static final int cmgame_sdk_format_online_num = 2131624025;
    public static final int cmgame_sdk_game_load_fail_hit_bottom_txt = 2131624026;
    public static final int cmgame_sdk_go_to_detail_settings = 2131624027;
    public static final int cmgame_sdk_label_cancel = 2131624028;
    public static final int cmgame_sdk_label_confirm_quit_game = 2131624029;
    public static final int cmgame_sdk_label_game_recommend = 2131624030;
    public static final int cmgame_sdk_label_go_to_play = 2131624031;
    public static final int cmgame_sdk_label_home_new = 2131624032;
    public static final int cmgame_sdk_label_quit_confirm = 2131624033;
    /**
     * cmgame_sdk_lable_start sits between cmgame_sdk_label_quit_confirm and
     * cmgame_sdk_lacked_imei_permission_tips because the comparison runs character by character.
     * Against label, the fourth letters e and l decide; against lacked, the third letters b and c
     * decide.
     */
    public static final int cmgame_sdk_lable_start = 2131624034;
    public static final int cmgame_sdk_lacked_imei_permission_tips = 2131624035;
    public static final int cmgame_sdk_lacked_storage_permission_tips = 2131624036;
    public static final int cmgame_sdk_net_error_text = 2131624037;
    public static final int cmgame_sdk_pan_ad_button_download = 2131624038;
    public static final int cmgame_sdk_unopened_function = 2131624039;
    /**
     * The cw_ entries are the largest block, covering offsets 104 through 296. That is 193 values
     * from 2131624040, which is 0x7F0E0068, to 2131624232.
     */
    public static final int cw_common_dialog_cancel = 2131624040;
    public static final int cw_common_dialog_confirm = 2131624041;
    public static final int cw_common_dialog_delete = 2131624042;
    public static final int cw_crop_activity_title = 2131624043;
    public static final int cw_crop_pick_error = 2131624044;
    public static final int cw_crop_wait = 2131624045;
    public static final int cw_home_ad_skip = 2131624046;
    /**
     * A name that is a prefix of another sorts first. So cw_home_ad_skip2 takes the value right
     * after cw_home_ad_skip, 2131624047 against 2131624046.
     */
    public static final int cw_home_ad_skip2 = 2131624047;
    public static final int cw_home_ball_exchange = 2131624048;
    public static final int cw_home_ball_history_no_data_tip = 2131624049;
    public static final int cw_home_ball_history_title = 2131624050;
    /**
     * Digits sort below letters, so cw_home_bind_5money precedes cw_home_bind_phone_obtain_5money:
     * the character 5, code 0x35, is lower than p.
     */
    public static final int cw_home_bind_5money = 2131624051;
    public static final int cw_home_bind_phone_obtain_5money = 2131624052;
    public static final int cw_home_cancel = 2131624053;
    public static final int cw_home_check_new_app = 2131624054;
    public static final int cw_home_click_get_ball = 2131624055;
    public static final int cw_home_comm_retry = 2131624056;
    public static final int cw_home_completed = 2131624057;
    public static final int cw_home_daily_check = 2131624058;
    public static final int cw_home_day_of_sign_list = 2131624059;
    public static final int cw_home_feedback = 2131624060;
    public static final int cw_home_how_get_ball = 2131624061;
    public static final int cw_home_i_know = 2131624062;
    public static final int cw_home_last_scratch_count = 2131624063;
    public static final int cw_home_load_more_err_tips = 2131624064;
    public static final int cw_home_make_mine = 2131624065;
    public static final int cw_home_make_money = 2131624066;
    public static final int cw_home_net_err = 2131624067;
    public static final int cw_home_privacy_agree_tip = 2131624068;
    public static final int cw_home_redpacket = 2131624069;
    public static final int cw_home_retry_error_tips = 2131624070;
    public static final int cw_home_retry_tips = 2131624071;
    public static final int cw_home_save_to_local = 2131624072;
    public static final int cw_home_scraping_card_amount_remaining = 2131624073;
    public static final int cw_home_scraping_the_specified_four_numbers = 2131624074;
    public static final int cw_home_scratch = 2131624075;
    public static final int cw_home_scratch_refresh_time_next = 2131624076;
    public static final int cw_home_scratch_refresh_time_remaining = 2131624077;
    public static final int cw_home_sign = 2131624078;
    public static final int cw_home_sign_tips = 2131624079;
    public static final int cw_home_sign_you_already = 2131624080;
    public static final int cw_home_signed = 2131624081;
    public static final int cw_home_sport = 2131624082;
    public static final int cw_home_step_channel_name = 2131624083;
    public static final int cw_home_step_history_no_data_tip = 2131624084;
    public static final int cw_home_step_history_title = 2131624085;
    public static final int cw_home_step_title_notification_bar = 2131624086;
    public static final int cw_home_steps = 2131624087;
    public static final int cw_home_steps_exchange_ball = 2131624088;
    public static final int cw_home_target_steps = 2131624089;
    /**
     * cw_home_task_7ball_task opens the cw_home_task_ run at offset 154 because 7 sorts below
     * every letter. It follows cw_home_target_steps since r comes before s. The run continues
     * through offset 196, forty-three values in all.
     */
    public static final int cw_home_task_7ball_task = 2131624090;
    public static final int cw_home_task_account_balance = 2131624091;
    public static final int cw_home_task_alipay = 2131624092;
    public static final int cw_home_task_ball = 2131624093;
    public static final int cw_home_task_ball_exchange_rule = 2131624094;
    public static final int cw_home_task_ball_game_rule = 2131624095;
    public static final int cw_home_task_can_exchange_ball = 2131624096;
    public static final int cw_home_task_completed = 2131624097;
    public static final int cw_home_task_current_ball_amount = 2131624098;
    public static final int cw_home_task_current_user_name = 2131624099;
    public static final int cw_home_task_daily_task = 2131624100;
    public static final int cw_home_task_exchange_money = 2131624101;
    public static final int cw_home_task_exchange_to_money = 2131624102;
    public static final int cw_home_task_exchange_to_money_succ = 2131624103;
    public static final int cw_home_task_more_double_task = 2131624104;
    public static final int cw_home_task_more_money_task = 2131624105;
    public static final int cw_home_task_my_cash = 2131624106;
    public static final int cw_home_task_new_game = 2131624107;
    public static final int cw_home_task_now_withdraw = 2131624108;
    public static final int cw_home_task_receive_ball_rule = 2131624109;
    public static final int cw_home_task_reward_load_err = 2131624110;
    public static final int cw_home_task_select_amount = 2131624111;
    public static final int cw_home_task_select_bind = 2131624112;
    public static final int cw_home_task_select_withdraw_way = 2131624113;
    public static final int cw_home_task_select_withdraw_way1 = 2131624114;
    public static final int cw_home_task_set_step_tip = 2131624115;
    public static final int cw_home_task_sign_err = 2131624116;
    public static final int cw_home_task_sign_result_tips = 2131624117;
    public static final int cw_home_task_sign_suu = 2131624118;
    public static final int cw_home_task_signed_today = 2131624119;
    public static final int cw_home_task_star_game = 2131624120;
    public static final int cw_home_task_step2ball_amount = 2131624121;
    public static final int cw_home_task_step_exchange_ball_err = 2131624122;
    public static final int cw_home_task_take_task_to_money = 2131624123;
    public static final int cw_home_task_unsign_today = 2131624124;
    public static final int cw_home_task_wait_to_get = 2131624125;
    public static final int cw_home_task_wechat = 2131624126;
    public static final int cw_home_task_withdraw = 2131624127;
    public static final int cw_home_task_withdraw_history = 2131624128;
    public static final int cw_home_task_withdraw_history_empty_tips = 2131624129;
    public static final int cw_home_task_withdraw_rule = 2131624130;
    public static final int cw_home_task_withdraw_to_wechat = 2131624131;
    public static final int cw_home_task_withdraws_to_alipay = 2131624132;
    /**
     * cw_home_test follows the whole cw_home_task_ run because tes sorts after tas. It gets offset
     * 197, value 2131624133.
     */
    public static final int cw_home_test = 2131624133;
    public static final int cw_home_today_get = 2131624134;
    public static final int cw_home_today_sign = 2131624135;
    public static final int cw_home_tomorrow_sign = 2131624136;
    public static final int cw_home_total_ball_info = 2131624137;
    public static final int cw_home_tree_compelte_rewaedinfo = 2131624138;
    public static final int cw_home_tree_complete_task_last = 2131624139;
    public static final int cw_home_tree_pop_tip = 2131624140;
    public static final int cw_home_tree_select_plan = 2131624141;
    public static final int cw_home_upgrade_get_ball_tips = 2131624142;
    public static final int cw_home_use_red = 2131624143;
    /**
     * The cw_home_user_ entries run from offset 208 to 276, sixty-nine consecutive values from
     * 2131624144 to 2131624212.
     */
    public static final int cw_home_user_about = 2131624144;
    public static final int cw_home_user_account = 2131624145;
    public static final int cw_home_user_agreement = 2131624146;
    public static final int cw_home_user_authorize = 2131624147;
    public static final int cw_home_user_authorize_alipay_tip = 2131624148;
    public static final int cw_home_user_authorize_err = 2131624149;
    public static final int cw_home_user_authorize_err_apipay = 2131624150;
    public static final int cw_home_user_authorize_err_wechat = 2131624151;
    public static final int cw_home_user_authorize_succ_apipay = 2131624152;
    public static final int cw_home_user_authorize_succ_wechat = 2131624153;
    public static final int cw_home_user_authorize_tip = 2131624154;
    public static final int cw_home_user_authorize_wechat_tip = 2131624155;
    public static final int cw_home_user_ball = 2131624156;
    /**
     * cw_home_user_ball2 falls between cw_home_user_ball and cw_home_user_ball_double because the
     * digit 2, code 0x32, sorts below the underscore at 0x5F. That order gives the three values
     * 2131624156, 2131624157 and 2131624158.
     */
    public static final int cw_home_user_ball2 = 2131624157;
    public static final int cw_home_user_ball_double = 2131624158;
    public static final int cw_home_user_ball_history = 2131624159;
    public static final int cw_home_user_bind_account = 2131624160;
    public static final int cw_home_user_bind_phone = 2131624161;
    public static final int cw_home_user_bind_phone_hint = 2131624162;
    public static final int cw_home_user_bind_phone_tips_succ = 2131624163;
    public static final int cw_home_user_bind_succ = 2131624164;
    public static final int cw_home_user_birthday = 2131624165;
    public static final int cw_home_user_body_info = 2131624166;
    public static final int cw_home_user_body_info_detail = 2131624167;
    public static final int cw_home_user_clean_cache = 2131624168;
    public static final int cw_home_user_close = 2131624169;
    public static final int cw_home_user_confirm = 2131624170;
    public static final int cw_home_user_confirm_ime = 2131624171;
    public static final int cw_home_user_edit_name = 2131624172;
    public static final int cw_home_user_error_tips = 2131624173;
    public static final int cw_home_user_fast_clean = 2131624174;
    public static final int cw_home_user_get_code = 2131624175;
    public static final int cw_home_user_go_bind = 2131624176;
    public static final int cw_home_user_go_withdraw = 2131624177;
    public static final int cw_home_user_info = 2131624178;
    public static final int cw_home_user_input_code = 2131624179;
    public static final int cw_home_user_money = 2131624180;
    /**
     * The same digit-before-underscore rule places cw_home_user_money2 at 2131624181. That puts it
     * between cw_home_user_money at 2131624180 and cw_home_user_money_record at 2131624182.
     */
    public static final int cw_home_user_money2 = 2131624181;
    public static final int cw_home_user_money_record = 2131624182;
    public static final int cw_home_user_name = 2131624183;
    public static final int cw_home_user_name_empty = 2131624184;
    public static final int cw_home_user_need_manual_finish = 2131624185;
    public static final int cw_home_user_need_manual_set = 2131624186;
    public static final int cw_home_user_no_bind = 2131624187;
    public static final int cw_home_user_phone = 2131624188;
    public static final int cw_home_user_phone_number = 2131624189;
    public static final int cw_home_user_privacy = 2131624190;
    public static final int cw_home_user_privacy_agreement = 2131624191;
    public static final int cw_home_user_privacy_info = 2131624192;
    public static final int cw_home_user_privacy_intro = 2131624193;
    public static final int cw_home_user_retry_authorize = 2131624194;
    public static final int cw_home_user_schedule = 2131624195;
    public static final int cw_home_user_sdcard_not_exist = 2131624196;
    public static final int cw_home_user_set = 2131624197;
    public static final int cw_home_user_set_phone = 2131624198;
    public static final int cw_home_user_set_phone_by_camera = 2131624199;
    public static final int cw_home_user_set_phone_by_gallery = 2131624200;
    public static final int cw_home_user_setting = 2131624201;
    public static final int cw_home_user_steps_error = 2131624202;
    public static final int cw_home_user_steps_history = 2131624203;
    public static final int cw_home_user_target_steps = 2131624204;
    public static final int cw_home_user_today_ball = 2131624205;
    public static final int cw_home_user_withdraw_bind_alipay = 2131624206;
    public static final int cw_home_user_withdraw_bind_phone_tip = 2131624207;
    public static final int cw_home_user_withdraw_bind_wechat = 2131624208;
    public static final int cw_home_user_withdraw_unbind_tip = 2131624209;
    public static final int cw_home_user_withdraw_ways = 2131624210;
    public static final int cw_home_user_withdraw_ways_by_alipay = 2131624211;
    public static final int cw_home_user_withdraw_ways_by_wechat = 2131624212;
    /**
     * cw_home_version_info resumes the cw_home_ names after the user entries, since v follows u,
     * and takes offset 277.
     */
    public static final int cw_home_version_info = 2131624213;
    public static final int cw_home_wait_completed = 2131624214;
    public static final int cw_home_wait_receive = 2131624215;
    public static final int cw_home_walk_distance = 2131624216;
    public static final int cw_home_walk_take_calorie = 2131624217;
    public static final int cw_home_walk_time = 2131624218;
    public static final int cw_home_watering = 2131624219;
    public static final int cw_home_withdraw_confirm = 2131624220;
    public static final int cw_home_withdraw_confirm_withdraw = 2131624221;
    public static final int cw_home_withdraw_err = 2131624222;
    public static final int cw_home_withdraw_rule_title = 2131624223;
    public static final int cw_home_withdraw_succ = 2131624224;
    public static final int cw_home_withdraw_to_alipay = 2131624225;
    public static final int cw_home_withdraw_to_alipay_succ = 2131624226;
    public static final int cw_home_withdraw_to_wechat = 2131624227;
    public static final int cw_home_withdraw_to_wechat_succ = 2131624228;
    public static final int cw_home_wx = 2131624229;
    public static final int cw_home_wx_circle = 2131624230;
    public static final int cw_home_wx_qq = 2131624231;
    /**
     * cw_save_content closes the cw_ block at offset 296 because s sorts after h. That places it
     * behind every cw_home_ name.
     */
    public static final int cw_save_content = 2131624232;
    /**
     * The two fab_transformation_ entries take offsets 297 and 298, with scrim before sheet since
     * c sorts below h.
     */
    public static final int fab_transformation_scrim_behavior = 2131624233;
    public static final int fab_transformation_sheet_behavior = 2131624234;
    /**
     * The fgh_ entries take offsets 299 through 305, seven values. The mask names come before the
     * text names because m sorts below t.
     */
    public static final int fgh_mask_bottom = 2131624235;
    public static final int fgh_mask_top_pull = 2131624236;
    public static final int fgh_mask_top_release = 2131624237;
    public static final int fgh_text_game_over = 2131624238;
    public static final int fgh_text_loading = 2131624239;
    public static final int fgh_text_loading_failed = 2131624240;
    public static final int fgh_text_loading_finish = 2131624241;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624242;
    public static final int mtrl_chip_close_icon_content_description = 2131624243;
    public static final int password_toggle_content_description = 2131624244;
    /**
     * path_password_eye is a prefix of the two mask names, so it sorts first at offset 310.
     * path_password_strike_through comes last at 313, because s sorts above e.
     */
    public static final int path_password_eye = 2131624245;
    public static final int path_password_eye_mask_strike_through = 2131624246;
    public static final int path_password_eye_mask_visible = 2131624247;
    public static final int path_password_strike_through = 2131624248;
    /**
     * The pickerview_ entries fill offsets 313 through 320, eight values from 2131624249 to
     * 2131624256, in letter order of their suffixes.
     */
    public static final int pickerview_cancel = 2131624249;
    public static final int pickerview_day = 2131624250;
    public static final int pickerview_hours = 2131624251;
    public static final int pickerview_minutes = 2131624252;
    public static final int pickerview_month = 2131624253;
    public static final int pickerview_seconds = 2131624254;
    public static final int pickerview_submit = 2131624255;
    public static final int pickerview_year = 2131624256;
    public static final int search_menu_title = 2131624257;
    /**
     * The srl_ entries cover offsets 322 through 338, seventeen values. srl_component_falsify
     * precedes srl_content_empty because m sorts below n.
     */
    public static final int srl_component_falsify = 2131624258;
    public static final int srl_content_empty = 2131624259;
    public static final int srl_footer_failed = 2131624260;
    public static final int srl_footer_finish = 2131624261;
    public static final int srl_footer_loading = 2131624262;
    public static final int srl_footer_nothing = 2131624263;
    public static final int srl_footer_pulling = 2131624264;
    public static final int srl_footer_refreshing = 2131624265;
    public static final int srl_footer_release = 2131624266;
    /**
     * The srl_header_ names follow all srl_footer_ names because h sorts above f. They hold
     * offsets 331 through 338.
     */
    public static final int srl_header_failed = 2131624267;
    public static final int srl_header_finish = 2131624268;
    public static final int srl_header_loading = 2131624269;
    public static final int srl_header_pulling = 2131624270;
    public static final int srl_header_refreshing = 2131624271;
    public static final int srl_header_release = 2131624272;
    public static final int srl_header_secondary = 2131624273;
    public static final int srl_header_update = 2131624274;
    /**
     * status_bar_notification_info_overflow is offset 339, the only entry between the srl_ and tt_
     * runs.
     */
    public static final int status_bar_notification_info_overflow = 2131624275;
    /**
     * The tt_ entries span offsets 340 through 376, thirty-seven values. tt_00_00 leads them
     * because the digit 0 sorts below every letter.
     */
    public static final int tt_00_00 = 2131624276;
    public static final int tt_ad = 2131624277;
    public static final int tt_ad_logo_txt = 2131624278;
    public static final int tt_app_name = 2131624279;
    public static final int tt_auto_play_cancel_text = 2131624280;
    public static final int tt_cancel = 2131624281;
    public static final int tt_comment_num = 2131624282;
    public static final int tt_comment_num_backup = 2131624283;
    public static final int tt_comment_score = 2131624284;
    public static final int tt_confirm_download = 2131624285;
    public static final int tt_confirm_download_have_app_name = 2131624286;
    public static final int tt_dislike_header_tv_back = 2131624287;
    public static final int tt_dislike_header_tv_title = 2131624288;
    public static final int tt_full_screen_skip_tx = 2131624289;
    public static final int tt_label_cancel = 2131624290;
    public static final int tt_label_ok = 2131624291;
    public static final int tt_no_network = 2131624292;
    public static final int tt_permission_denied = 2131624293;
    public static final int tt_request_permission_descript_external_storage = 2131624294;
    public static final int tt_request_permission_descript_location = 2131624295;
    public static final int tt_request_permission_descript_read_phone_state = 2131624296;
    public static final int tt_reward_feedback = 2131624297;
    public static final int tt_reward_screen_skip_tx = 2131624298;
    public static final int tt_splash_skip_tv_text = 2131624299;
    public static final int tt_tip = 2131624300;
    public static final int tt_unlike = 2131624301;
    public static final int tt_video_bytesize = 2131624302;
    /**
     * Java identifiers are case-sensitive and a shorter prefix sorts first. That is why
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are three separate fields
     * with values 2131624302, 2131624303 and 2131624304.
     */
    public static final int tt_video_bytesize_M = 2131624303;
    public static final int tt_video_bytesize_MB = 2131624304;
    public static final int tt_video_continue_play = 2131624305;
    public static final int tt_video_dial_phone = 2131624306;
    public static final int tt_video_download_apk = 2131624307;
    public static final int tt_video_mobile_go_detail = 2131624308;
    public static final int tt_video_retry_des_txt = 2131624309;
    public static final int tt_video_without_wifi_tips = 2131624310;
    public static final int tt_web_title_default = 2131624311;
    public static final int tt_will_play = 2131624312;
    /**
     * The two uibase_ entries close the list at offsets 377 and 378, with load before retry since
     * l sorts below r.
     */
    public static final int uibase_load_more_err_tips = 2131624313;
    /**
     * This is the last value, 2131624314, which is 0x7F0E017A in hex and offset 378 from the base.
     * The offset can grow to 0xFFFF, room for 65157 more values, before the sum would carry into
     * the upper 16 bits and no longer begin with 0x7F0E.
     */
    public static final int uibase_retry_error_tips = 2131624314;
}
