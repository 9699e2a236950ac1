/*
 * Maps string names to fixed int identifiers through public static final fields of one class, so
 * other code refers to a string by field name rather than by number. The class has no methods and
 * no state beyond these constants, so there is nothing to call or order; a reader passes a field's
 * value wherever an int string identifier is expected.
 */
package com.bravitro.good.ui;

/**
 * Because every field is a compile-time constant, Java copies its value into each class that reads
 * it, so a changed number here only takes effect elsewhere once those classes are compiled again.
 */
public final class R$string {
    /**
     * The first run rises by one per field, from 2131623936 here to 2131623974 at
     * abc_toolbar_collapse_description; each value appears only once in the class.
     */
    public static final int abc_action_bar_home_description =           2131623936;
    public static final int abc_action_bar_up_description =             2131623937;
    public static final int abc_action_menu_overflow_description =      2131623938;
    public static final int abc_action_mode_done =                      2131623939;
    public static final int abc_activity_chooser_view_see_all =         2131623940;
    public static final int abc_activitychooserview_choose_application =2131623941;
    public static final int abc_capital_off =                           2131623942;
    public static final int abc_capital_on =                            2131623943;
    /**
     * The twelve abc_font_family fields take 2131623944 to 2131623955, one number each.
     */
    public static final int abc_font_family_body_1_material =           2131623944;
    public static final int abc_font_family_body_2_material =           2131623945;
    public static final int abc_font_family_button_material =           2131623946;
    public static final int abc_font_family_caption_material =          2131623947;
    public static final int abc_font_family_display_1_material =        2131623948;
    public static final int abc_font_family_display_2_material =        2131623949;
    public static final int abc_font_family_display_3_material =        2131623950;
    public static final int abc_font_family_display_4_material =        2131623951;
    public static final int abc_font_family_headline_material =         2131623952;
    public static final int abc_font_family_menu_material =             2131623953;
    public static final int abc_font_family_subhead_material =          2131623954;
    public static final int abc_font_family_title_material =            2131623955;
    /**
     * The nine abc_menu_..._shortcut_label fields (alt through sym) take 2131623956 to 2131623964,
     * and abc_prepend_shortcut_label follows at 2131623965.
     */
    public static final int abc_menu_alt_shortcut_label =               2131623956;
    public static final int abc_menu_ctrl_shortcut_label =              2131623957;
    public static final int abc_menu_delete_shortcut_label =            2131623958;
    public static final int abc_menu_enter_shortcut_label =             2131623959;
    public static final int abc_menu_function_shortcut_label =          2131623960;
    public static final int abc_menu_meta_shortcut_label =              2131623961;
    public static final int abc_menu_shift_shortcut_label =             2131623962;
    public static final int abc_menu_space_shortcut_label =             2131623963;
    public static final int abc_menu_sym_shortcut_label =               2131623964;
    public static final int abc_prepend_shortcut_label =                2131623965;
    public static final int abc_search_hint =                           2131623966;
    public static final int abc_searchview_description_clear =          2131623967;
    public static final int abc_searchview_description_query =          2131623968;
    public static final int abc_searchview_description_search =         2131623969;
    public static final int abc_searchview_description_submit =         2131623970;
    public static final int abc_searchview_description_voice =          2131623971;
    public static final int abc_shareactionprovider_share_with =        2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description =          2131623974;
    /**
     * The run breaks here: the field before holds 2131623974 and this one 2131623978, a step of 4,
     * so a value cannot be worked out as its neighbour's value plus one.
     */
    public static final int appbar_scrolling_view_behavior =            2131623978;
    /**
     * Another jump, from 2131623978 to 2131624018, a step of 40.
     */
    public static final int bottom_sheet_behavior =                     2131624018;
    public static final int character_counter_content_description =     2131624019;
    public static final int character_counter_pattern =                 2131624020;
    /**
     * The cw_common_dialog fields start at 2131624040, 20 above character_counter_pattern, and the
     * cw_crop fields continue by one.
     */
    public static final int cw_common_dialog_cancel =                   2131624040;
    public static final int cw_common_dialog_confirm =                  2131624041;
    public static final int cw_common_dialog_delete =                   2131624042;
    public static final int cw_crop_activity_title =             2131624043;
    public static final int cw_crop_pick_error =                 2131624044;
    public static final int cw_crop_wait =                       2131624045;
    /**
     * The values jump from 2131624045 to 2131624232, a step of 187. From here they rise by one per
     * field again, across all 44 fields through status_bar_notification_info_overflow at
     * 2131624275.
     */
    public static final int cw_save_content =                           2131624232;
    public static final int fab_transformation_scrim_behavior =         2131624233;
    public static final int fab_transformation_sheet_behavior =         2131624234;
    /**
     * The seven fgh fields take 2131624235 to 2131624241; as throughout the class, values ascend
     * in the alphabetical order of the names.
     */
    public static final int fgh_mask_bottom = 2131624235;
    public static final int fgh_mask_top_pull = 2131624236;
    public static final int fgh_mask_top_release = 2131624237;
    public static final int fgh_text_game_over = 2131624238;
    public static final int fgh_text_loading = 2131624239;
    public static final int fgh_text_loading_failed = 2131624240;
    public static final int fgh_text_loading_finish = 2131624241;
    public static final int hide_bottom_view_on_scroll_behavior =       2131624242;
    public static final int mtrl_chip_close_icon_content_description =  2131624243;
    public static final int password_toggle_content_description =       2131624244;
    public static final int path_password_eye =                         2131624245;
    public static final int path_password_eye_mask_strike_through =     2131624246;
    public static final int path_password_eye_mask_visible =            2131624247;
    public static final int path_password_strike_through =              2131624248;
    /**
     * The eight pickerview fields take 2131624249 to 2131624256, ordered by name (cancel, day,
     * hours, ...) rather than by calendar unit.
     */
    public static final int pickerview_cancel =                         2131624249;
    public static final int pickerview_day =                            2131624250;
    public static final int pickerview_hours =                          2131624251;
    public static final int pickerview_minutes =                        2131624252;
    public static final int pickerview_month =                          2131624253;
    public static final int pickerview_seconds =                        2131624254;
    public static final int pickerview_submit =                         2131624255;
    public static final int pickerview_year =                           2131624256;
    public static final int search_menu_title =                         2131624257;
    /**
     * The seventeen srl fields take 2131624258 to 2131624274: one component, one content, seven
     * footer and eight header.
     */
    public static final int srl_component_falsify =             2131624258;
    public static final int srl_content_empty =                 2131624259;
    public static final int srl_footer_failed =                 2131624260;
    public static final int srl_footer_finish =                 2131624261;
    public static final int srl_footer_loading =                2131624262;
    public static final int srl_footer_nothing =                2131624263;
    public static final int srl_footer_pulling =                2131624264;
    public static final int srl_footer_refreshing =             2131624265;
    public static final int srl_footer_release =                2131624266;
    public static final int srl_header_failed =                 2131624267;
    public static final int srl_header_finish =                 2131624268;
    public static final int srl_header_loading =                2131624269;
    public static final int srl_header_pulling =                2131624270;
    public static final int srl_header_refreshing =             2131624271;
    public static final int srl_header_release =                2131624272;
    public static final int srl_header_secondary =              2131624273;
    public static final int srl_header_update =                 2131624274;
    public static final int status_bar_notification_info_overflow =     2131624275;
    /**
     * The last jump is from 2131624275 to 2131624313, a step of 38, so the two uibase fields hold
     * the highest values here.
     */
    public static final int uibase_load_more_err_tips =          2131624313;
    public static final int uibase_retry_error_tips =            2131624314;
}
