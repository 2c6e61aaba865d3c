package com.lorririx.smart.playsdk;

/**
 * Drawable resource ids, ordered by name. The values climb with the names here but skip numbers.
 * For example, 2130837507 falls between actionbar_back_selector and arrow_down and belongs to no
 * field. Only exact equality with the compiled table matters.
 */
public final class R$drawable {
    public static final int actionbar_back_normal = 2130837504;
    public static final int actionbar_back_press = 2130837505;
    public static final int actionbar_back_selector = 2130837506;
    public static final int arrow_down = 2130837508;
    public static final int arrow_up = 2130837509;
    public static final int back_down = 2130837510;
    public static final int back_normal = 2130837511;
    public static final int bf_album_btn_normal = 2130837513;
    public static final int bf_album_btn_selected = 2130837514;
    public static final int bf_album_btn_selector = 2130837515;
    public static final int bf_album_play = 2130837516;
    public static final int bf_backward_btn_normal = 2130837517;
    public static final int bf_backward_btn_selected = 2130837518;
    public static final int bf_backward_btn_selector = 2130837519;
    public static final int bf_battery_bg = 2130837520;
    public static final int bf_battery_bg_selector = 2130837521;
    public static final int bf_battery_save = 2130837522;
    public static final int bf_battery_save_full = 2130837523;
    public static final int bf_dialog_close_normal = 2130837524;
    public static final int bf_dialog_close_press = 2130837525;
    public static final int bf_dialog_close_selector = 2130837526;
    public static final int bf_favorite_btn_selector = 2130837527;
    public static final int bf_favorite_normal = 2130837528;
    public static final int bf_favorite_pressed = 2130837529;
    public static final int bf_favorite_selected = 2130837530;
    public static final int bf_fit_screen_btn_normal = 2130837531;
    public static final int bf_fit_screen_btn_selected = 2130837532;
    public static final int bf_foreward_btn_normal = 2130837533;
    public static final int bf_foreward_btn_selected = 2130837534;
    public static final int bf_foreward_btn_selector = 2130837535;
    public static final int bf_full_screen_btn_normal = 2130837536;
    public static final int bf_full_screen_btn_selected = 2130837537;
    public static final int bf_icon = 2130837538;
    public static final int bf_lefteye_close_btn_normal = 2130837539;
    public static final int bf_lefteye_close_btn_selected = 2130837540;
    public static final int bf_lefteye_tip = 2130837541;
    public static final int bf_lefteye_tip_close = 2130837542;
    public static final int bf_light_btn_normal = 2130837543;
    public static final int bf_light_max = 2130837544;
    public static final int bf_light_min = 2130837545;
    public static final int bf_lock_btn_selector = 2130837546;
    public static final int bf_movie_ctrlbar_bottom_bg = 2130837547;
    public static final int bf_movie_ctrlbar_progress = 2130837548;
    public static final int bf_movie_ctrlbar_progress_thumb = 2130837549;
    public static final int bf_movie_ctrlbar_progress_thumb_in_detail = 2130837550;
    public static final int bf_movie_ctrlbar_progress_thumb_normal_in_detail = 2130837551;
    public static final int bf_movie_ctrlbar_progress_thumb_selected = 2130837552;
    public static final int bf_movie_ctrlbar_separator = 2130837553;
    public static final int bf_movie_ctrlbar_top_bg = 2130837554;
    public static final int bf_no_video_bg_lower = 2130837555;
    public static final int bf_notification_background = 2130837556;
    public static final int bf_notification_default_icon = 2130837557;
    public static final int bf_notification_progressbar = 2130837558;
    public static final int bf_pause_btn_normal = 2130837559;
    public static final int bf_pause_btn_selected = 2130837560;
    /**
     * The name is spelt "normla", unlike the "normal" of its neighbours. Code written with the
     * usual spelling will not compile against it.
     */
    public static final int bf_play_btn_normla = 2130837561;
    public static final int bf_play_btn_selected = 2130837562;
    public static final int bf_play_decode_btn_selector = 2130837563;
    public static final int bf_play_loading_logo = 2130837564;
    public static final int bf_play_lock_btn_selector = 2130837565;
    public static final int bf_play_next_btn_selector = 2130837566;
    public static final int bf_progress_img = 2130837567;
    public static final int bf_progressbar = 2130837568;
    public static final int bf_round_border = 2130837569;
    public static final int bf_rounded_edittext = 2130837570;
    public static final int bf_rounded_edittext_selector = 2130837571;
    public static final int bf_rounded_focused = 2130837572;
    /**
     * "samll" is the spelling callers must use. The related bf_small_progress_thumb is a different
     * id.
     */
    public static final int bf_samll_thumb = 2130837573;
    public static final int bf_seeking_bg = 2130837574;
    public static final int bf_small_progress_thumb = 2130837575;
    public static final int bf_sound_btn_normal = 2130837576;
    public static final int bf_sound_btn_selected = 2130837577;
    public static final int bf_sound_btn_selector = 2130837578;
    public static final int bf_sound_max = 2130837579;
    public static final int bf_sound_min = 2130837580;
    public static final int bf_transparent_btn_selector = 2130837581;
    public static final int bf_video_back = 2130837582;
    public static final int bf_video_back_selected_bg = 2130837583;
    public static final int bf_video_center_bright = 2130837584;
    public static final int bf_video_center_volume = 2130837585;
    public static final int bf_video_ctrlbar_back_bg_selector = 2130837586;
    public static final int bf_video_decode_normal = 2130837587;
    public static final int bf_video_decode_selected = 2130837588;
    public static final int bf_video_lock_bg = 2130837589;
    public static final int bf_video_lock_normal = 2130837590;
    public static final int bf_video_lock_selected = 2130837591;
    public static final int bf_video_next_normal = 2130837592;
    public static final int bf_video_next_selected = 2130837593;
    public static final int bf_video_player_ad_back = 2130837594;
    public static final int bf_video_subtitle_normal = 2130837595;
    public static final int bf_video_subtitle_selected = 2130837596;
    public static final int bf_video_tips_bg = 2130837597;
    public static final int bf_video_unlock = 2130837598;
    /**
     * "cetner" is part of the name, as in videoplayer_cetner_play further down. Each spelling is a
     * separate key.
     */
    public static final int bf_videoplayer_cetner_play = 2130837599;
    public static final int big_checkbox_selector = 2130837602;
    public static final int btn_round_border_disable = 2130837604;
    public static final int btn_round_border_normal = 2130837605;
    public static final int btn_round_border_press = 2130837606;
    public static final int button_bg_selector = 2130837607;
    public static final int button_big_selector = 2130837608;
    public static final int choice_topic_sort_shadow = 2130837623;
    public static final int clip_screen_btn_disable = 2130837624;
    public static final int clip_screen_btn_normal = 2130837625;
    public static final int clip_screen_btn_selected = 2130837626;
    public static final int clip_screen_btn_selector = 2130837627;
    public static final int close_test_img_normal = 2130837628;
    public static final int close_test_img_press = 2130837629;
    /**
     * The state images are close_test_img_*, but this entry is clost_test_img_selector. Names are
     * not derived from one another, so each must be renamed on its own.
     */
    public static final int clost_test_img_selector = 2130837630;
    public static final int common_transfering = 2130837631;
    public static final int ctrlbar_progress_thumb_normal = 2130837636;
    public static final int ctrlbar_progress_thumb_selected = 2130837637;
    public static final int decode_check_selected = 2130837638;
    public static final int decode_close_normal = 2130837639;
    public static final int decode_close_press = 2130837640;
    public static final int decode_normal = 2130837641;
    public static final int decode_press = 2130837642;
    public static final int delete_one = 2130837645;
    public static final int dialog_click = 2130837648;
    public static final int dlna_change_btn_close_select = 2130837649;
    public static final int dlna_no_device_retry_btn_normal = 2130837650;
    public static final int dlna_no_device_retry_btn_press = 2130837651;
    public static final int dlna_no_device_retry_btn_select = 2130837652;
    public static final int download_fail_button = 2130837653;
    public static final int fit_screen_btn_disable = 2130837658;
    public static final int fit_screen_btn_normal = 2130837659;
    public static final int fit_screen_btn_selected = 2130837660;
    public static final int fit_screen_btn_selector = 2130837661;
    public static final int full_screen_btn_disable = 2130837662;
    public static final int full_screen_btn_normal = 2130837663;
    public static final int full_screen_btn_selected = 2130837664;
    public static final int full_screen_btn_selector = 2130837665;
    public static final int hide_gridview_yellow_selector = 2130837666;
    public static final int ic_launcher = 2130837670;
    public static final int listview_bottom_loading = 2130837708;
    public static final int loading_blue_big = 2130837709;
    public static final int loading_blue_middle = 2130837710;
    public static final int loading_blue_small = 2130837711;
    public static final int loading_white = 2130837712;
    public static final int local_delete = 2130837713;
    public static final int local_muti_choose_normal = 2130837714;
    public static final int local_muti_choose_press = 2130837715;
    public static final int local_select = 2130837716;
    public static final int local_unselect = 2130837717;
    public static final int movie_ctrlbar_btn_next_normal = 2130837720;
    public static final int movie_ctrlbar_btn_next_selected = 2130837721;
    public static final int movie_ctrlbar_btn_next_selector = 2130837722;
    public static final int movie_ctrlbar_btn_pause_disable = 2130837723;
    public static final int movie_ctrlbar_btn_pause_normal = 2130837724;
    public static final int movie_ctrlbar_btn_pause_selected = 2130837725;
    public static final int movie_ctrlbar_btn_pause_selector = 2130837726;
    public static final int movie_ctrlbar_btn_play_disable = 2130837727;
    public static final int movie_ctrlbar_btn_play_normal = 2130837728;
    public static final int movie_ctrlbar_btn_play_selected = 2130837729;
    public static final int movie_ctrlbar_btn_play_selector = 2130837730;
    public static final int notification_background = 2130837731;
    public static final int notification_default_icon = 2130837732;
    public static final int notification_progressbar = 2130837733;
    public static final int original_screen_btn_disable = 2130837734;
    public static final int original_screen_btn_normal = 2130837735;
    public static final int original_screen_btn_selected = 2130837736;
    public static final int original_screen_btn_selector = 2130837737;
    public static final int play_background = 2130837738;
    public static final int play_decode_btn_close_selector = 2130837739;
    public static final int play_loadings = 2130837740;
    public static final int play_lock_btn_selector = 2130837741;
    public static final int play_logo_progress_large = 2130837742;
    public static final int play_subtitle_btn_selector = 2130837743;
    public static final int play_unlock_bg_normal = 2130837744;
    public static final int play_unlock_bg_press = 2130837745;
    public static final int play_unlock_bg_selector = 2130837746;
    public static final int progressbar_bottom = 2130837747;
    public static final int round_border = 2130837751;
    public static final int seeking_bg = 2130837753;
    public static final int site_56 = 2130837775;
    public static final int site_baofeng = 2130837776;
    public static final int site_baofeng_h5 = 2130837777;
    public static final int site_cntv = 2130837778;
    public static final int site_default = 2130837779;
    public static final int site_funshion = 2130837780;
    public static final int site_imgo = 2130837781;
    public static final int site_letv = 2130837782;
    public static final int site_m1905 = 2130837783;
    public static final int site_netease = 2130837784;
    public static final int site_pps = 2130837785;
    public static final int site_pptv = 2130837786;
    public static final int site_qiyi = 2130837787;
    public static final int site_sina = 2130837788;
    public static final int site_sohu = 2130837789;
    public static final int site_tencent = 2130837790;
    public static final int site_tudou = 2130837791;
    public static final int site_wasu = 2130837792;
    public static final int site_xunlei = 2130837793;
    public static final int site_yinyuetai = 2130837794;
    public static final int site_youku = 2130837795;
    public static final int slide_login_img = 2130837796;
    public static final int storm_dialog_click = 2130837798;
    public static final int subtitle_image_selector = 2130837799;
    public static final int subtitle_listview_selector = 2130837800;
    public static final int subtitle_pop_select = 2130837801;
    public static final int top_bar_common_bg = 2130837805;
    public static final int user_system_more_dots_normal = 2130837826;
    public static final int user_system_more_dots_press = 2130837827;
    public static final int video_bg_ver = 2130837828;
    public static final int video_center_bright = 2130837829;
    public static final int video_center_volume = 2130837830;
    public static final int video_decode_background = 2130837831;
    public static final int video_unlock_normal = 2130837832;
    public static final int video_unlock_press = 2130837833;
    public static final int videoplayer_cetner_play = 2130837834;
    public static final int warn = 2130837835;
}
