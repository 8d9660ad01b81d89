/*
 * Holds integer drawable resource ids as public static final constants, one per name, so code can
 * refer to each image by name.
 */
package com.tornevik.wificonsole.library;

/**
 * These are compile-time constants, so their values are copied into every class that uses them.
 * Changing one only takes effect once those classes are rebuilt.
 */
public final class DrawableIds {
    /**
     * Values run consecutively in declaration order, each one more than the one before. A new
     * entry keeps them unique only if it takes a value not already used here.
     */
    public static final int arrow_left = 2130837504;
    public static final int arrow_right = 2130837505;
    public static final int background_normal = 2130837506;
    public static final int background_pressed = 2130837507;
    public static final int bg = 2130837508;
    public static final int bg_ping = 2130837509;
    public static final int bg_ping1 = 2130837510;
    public static final int bullet_small = 2130837511;
    public static final int cast_ic_notification_0 = 2130837512;
    public static final int cast_ic_notification_1 = 2130837513;
    public static final int cast_ic_notification_2 = 2130837514;
    public static final int cast_ic_notification_connecting = 2130837515;
    public static final int cast_ic_notification_on = 2130837516;
    public static final int common_full_open_on_phone = 2130837517;
    public static final int common_ic_googleplayservices = 2130837518;
    public static final int common_signin_btn_icon_dark = 2130837519;
    public static final int common_signin_btn_icon_disabled_dark = 2130837520;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837521;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837522;
    public static final int common_signin_btn_icon_disabled_light = 2130837523;
    public static final int common_signin_btn_icon_focus_dark = 2130837524;
    public static final int common_signin_btn_icon_focus_light = 2130837525;
    public static final int common_signin_btn_icon_light = 2130837526;
    public static final int common_signin_btn_icon_normal_dark = 2130837527;
    public static final int common_signin_btn_icon_normal_light = 2130837528;
    public static final int common_signin_btn_icon_pressed_dark = 2130837529;
    public static final int common_signin_btn_icon_pressed_light = 2130837530;
    public static final int common_signin_btn_text_dark = 2130837531;
    public static final int common_signin_btn_text_disabled_dark = 2130837532;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837533;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837534;
    public static final int common_signin_btn_text_disabled_light = 2130837535;
    public static final int common_signin_btn_text_focus_dark = 2130837536;
    public static final int common_signin_btn_text_focus_light = 2130837537;
    public static final int common_signin_btn_text_light = 2130837538;
    public static final int common_signin_btn_text_normal_dark = 2130837539;
    public static final int common_signin_btn_text_normal_light = 2130837540;
    public static final int common_signin_btn_text_pressed_dark = 2130837541;
    public static final int common_signin_btn_text_pressed_light = 2130837542;
    /**
     * The sequence continues unbroken through this block, with no gaps between neighbouring names.
     */
    public static final int company_logo = 2130837543;
    public static final int custom_ratingbar_green_star = 2130837544;
    public static final int green_star_empty = 2130837545;
    public static final int green_star_filled = 2130837546;
    public static final int grid_white_1 = 2130837547;
    public static final int heatmap_bar_gyr = 2130837548;
    public static final int heatmap_bar_gyw = 2130837549;
    public static final int heatmap_bar_rygb = 2130837550;
    public static final int heatmap_bar_ygb = 2130837551;
    public static final int heatmap_seekbar_down = 2130837552;
    public static final int heatmap_seekbar_up = 2130837553;
    public static final int home = 2130837554;
    public static final int homepage_image = 2130837555;
    public static final int ic_acitve_survey1 = 2130837556;
    public static final int ic_acitve_survey2 = 2130837557;
    public static final int ic_action_home = 2130837558;
    public static final int ic_action_home2 = 2130837559;
    public static final int ic_action_search = 2130837560;
    public static final int ic_action_settings = 2130837561;
    public static final int ic_ap = 2130837562;
    public static final int ic_ap_managed = 2130837563;
    public static final int ic_css_filter = 2130837564;
    public static final int ic_css_zoom_in = 2130837565;
    public static final int ic_css_zoom_org = 2130837566;
    public static final int ic_css_zoom_out = 2130837567;
    public static final int ic_filter_on = 2130837568;
    public static final int ic_floor = 2130837569;
    public static final int ic_greyed_ap = 2130837570;
    public static final int ic_greyed_ap_managed = 2130837571;
    public static final int ic_heatmap_off = 2130837572;
    public static final int ic_heatmap_on = 2130837573;
    public static final int ic_help = 2130837574;
    public static final int ic_launcher = 2130837575;
    public static final int ic_map_floor_lock = 2130837576;
    public static final int ic_map_floor_unlock = 2130837577;
    public static final int ic_menu_info_details = 2130837578;
    public static final int ic_plusone_medium_off_client = 2130837579;
    public static final int ic_plusone_small_off_client = 2130837580;
    public static final int ic_plusone_standard_off_client = 2130837581;
    public static final int ic_plusone_tall_off_client = 2130837582;
    public static final int ic_project = 2130837583;
    public static final int ic_report = 2130837584;
    public static final int ic_survey_circle = 2130837585;
    public static final int ic_survey_circle_grey = 2130837586;
    public static final int ic_survey_save = 2130837587;
    public static final int ic_survey_start = 2130837588;
    public static final int ic_survey_stop = 2130837589;
    public static final int ic_view = 2130837590;
    public static final int ic_vss_robot = 2130837591;
    public static final int icon_hover_effect = 2130837592;
    public static final int iperf_spinner_down = 2130837593;
    public static final int line = 2130837594;
    public static final int logo = 2130837595;
    public static final int post_note = 2130837596;
    public static final int powered_by_google_dark = 2130837597;
    public static final int powered_by_google_light = 2130837598;
    public static final int progressbar = 2130837599;
    public static final int screenshot_notes_icon = 2130837600;
    public static final int seekbar_back_line = 2130837601;
    public static final int seekbar_progress_line = 2130837602;
    public static final int system_menu_icon = 2130837603;
    public static final int wheel_bg = 2130837604;
    public static final int wheel_val = 2130837605;
    /**
     * Comes after wheel_val rather than in alphabetical order, yet it still takes the next
     * consecutive value after wheel_val.
     */
    public static final int tornevik_logo = 2130837606;
}
