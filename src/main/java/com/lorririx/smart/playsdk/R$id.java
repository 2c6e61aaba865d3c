package com.lorririx.smart.playsdk;

/**
 * View ids matched against the ids in inflated layouts. If a value here differs from the one in
 * the layout, findViewById returns null rather than failing at compile time.
 */
public final class R$id {
    public static final int activity_head = 2131427386;
    public static final int albumList_seq = 2131427408;
    public static final int baofenglogLoading = 2131427442;
    public static final int bf_album_gridview = 2131427451;
    public static final int bf_lefteye_tip_close = 2131427397;
    public static final int bf_lefteye_tip_text = 2131427396;
    public static final int bf_light_seekbar = 2131427399;
    public static final int bf_light_seekbar_layout = 2131427398;
    public static final int bf_sound_seekbar = 2131427406;
    public static final int bf_sound_seekbar_layout = 2131427405;
    /**
     * Casing is mixed across ids, for example bf_videoPlayer_ctrlbar_* against
     * bf_videoplayer_controller_*. Java names are case-sensitive, so callers must match the exact
     * case.
     */
    public static final int bf_videoPlayer_ctrlbar_album_text = 2131427454;
    public static final int bf_videoPlayer_ctrlbar_btn_album = 2131427453;
    public static final int bf_videoPlayer_ctrlbar_btn_album_layout = 2131427452;
    public static final int bf_videoPlayer_ctrlbar_btn_light = 2131427455;
    public static final int bf_videoplayer_controller_leftview = 2131427448;
    public static final int bf_videoplayer_controller_rightview = 2131427450;
    public static final int bright_volume_image = 2131427637;
    public static final int bright_volume_layout = 2131427636;
    public static final int bright_volume_percentage = 2131427638;
    public static final int btn_first = 2131427394;
    public static final int btn_second = 2131427395;
    public static final int chooseSdDelete = 2131427557;
    public static final int common_back = 2131427581;
    public static final int common_dialog_ok_btn_txts = 2131427586;
    public static final int container = 2131427358;
    public static final int dialog1_left_btn_linearlayout = 2131427473;
    public static final int dialog1_right_btn_linearlayout = 2131427475;
    public static final int dialog_button_divide = 2131427474;
    public static final int dialog_checkbox = 2131427471;
    public static final int dialog_checkbox_linearlayout = 2131427470;
    public static final int dialog_checkbox_textview = 2131427472;
    public static final int dialog_image = 2131427584;
    public static final int dialog_leftView = 2131427563;
    public static final int dialog_left_btn_linearlayout = 2131427391;
    public static final int dialog_left_btn_textview = 2131427392;
    public static final int dialog_message_title = 2131427390;
    public static final int dialog_rightView = 2131427565;
    public static final int dialog_right_btn_textview = 2131427476;
    public static final int dialog_title = 2131427389;
    public static final int dialog_title_image = 2131427388;
    public static final int downloaded_imageview = 2131427407;
    public static final int head_arrowImageView = 2131427554;
    public static final int head_contentLayout = 2131427550;
    public static final int head_lastUpdatedTextView = 2131427553;
    public static final int head_progressBar = 2131427555;
    public static final int head_tipsTextView = 2131427552;
    public static final int img_decode_close = 2131427343;
    public static final int img_videoplayer_loading = 2131427440;
    public static final int leftBtn = 2131427562;
    public static final int loading_info = 2131427443;
    public static final int movie_ctrlbar_text_name = 2131427426;
    public static final int no_subtitle_layout = 2131427645;
    public static final int not_notify_choose = 2131427560;
    public static final int not_notify_choose_txt = 2131427561;
    public static final int notification_appIcon = 2131427400;
    public static final int notification_cancel = 2131427404;
    public static final int notification_progress_bar = 2131427402;
    public static final int notification_retry_text = 2131427403;
    public static final int notification_title_text = 2131427401;
    public static final int okBtn = 2131427585;
    public static final int playBtn = 2131427385;
    /**
     * "seleceted" is part of all three rb_decode ids and must be kept in every reference.
     */
    public static final int rb_decode_seleceted_auto = 2131427568;
    public static final int rb_decode_seleceted_soft = 2131427573;
    public static final int rb_decode_seleceted_strong = 2131427570;
    public static final int relativeLayout_bottom_bar = 2131427415;
    public static final int rightBtn = 2131427564;
    public static final int rl_decode_auto = 2131427566;
    public static final int rl_decode_soft = 2131427572;
    public static final int rl_decode_strong = 2131427569;
    public static final int rl_show_time = 2131427412;
    public static final int rl_videoplay_bottom_more_setting = 2131427419;
    public static final int rl_videoplay_bottom_play_setting = 2131427416;
    public static final int sdcard_dialog_checkbox_linearlayout1 = 2131427556;
    public static final int sdcard_dialog_checkbox_linearlayout2 = 2131427559;
    public static final int sdcard_dialog_checkbox_txt = 2131427558;
    public static final int subtitle_image = 2131427582;
    public static final int subtitle_list = 2131427646;
    public static final int subtitle_title = 2131427583;
    /**
     * The digits in textView1 to textView4 say nothing about order or grouping. Their values are
     * 2131427333, 2131427336, 2131427484 and 2131427567.
     */
    public static final int textView1 = 2131427333;
    public static final int textView2 = 2131427336;
    public static final int textView3 = 2131427484;
    public static final int textView4 = 2131427567;
    public static final int tips_area = 2131427551;
    public static final int tv_audio_or_subtitle_toast = 2131427549;
    public static final int tv_title = 2131427393;
    public static final int videoPlayer_RxRates_init_loading = 2131427445;
    /**
     * Several ids use the spelling "contorller". Code looking for "controller" will not find them.
     */
    public static final int videoPlayer_contorller_subtitle_layout = 2131427639;
    public static final int videoPlayer_controlBar_top_layout = 2131427424;
    public static final int videoPlayer_ctlbar_text_curtime = 2131427413;
    public static final int videoPlayer_ctrbar_btn_decode = 2131427421;
    public static final int videoPlayer_ctrbar_btn_lock = 2131427423;
    public static final int videoPlayer_ctrbar_btn_playnext = 2131427418;
    public static final int videoPlayer_ctrbar_btn_subtitle = 2131427422;
    public static final int videoPlayer_ctrlbar_RxRates = 2131427436;
    public static final int videoPlayer_ctrlbar_batteryBar_lowMobile = 2131427427;
    public static final int videoPlayer_ctrlbar_bottom_layout = 2131427410;
    public static final int videoPlayer_ctrlbar_btn_back = 2131427425;
    public static final int videoPlayer_ctrlbar_btn_playpause = 2131427417;
    public static final int videoPlayer_ctrlbar_btn_viewpoint = 2131427420;
    public static final int videoPlayer_ctrlbar_gesture_center = 2131427635;
    public static final int videoPlayer_ctrlbar_gesture_left = 2131427633;
    public static final int videoPlayer_ctrlbar_gesture_right = 2131427634;
    public static final int videoPlayer_ctrlbar_seekbar = 2131427411;
    public static final int videoPlayer_ctrlbar_text_duration = 2131427414;
    public static final int videoPlayer_ctrlbar_text_systime = 2131427428;
    /**
     * videoPlayer_loadingLayout and videoPlayer_loadinglayout, two lines down, differ only in the
     * case of one letter. They hold different values, 2131427441 and 2131427444, so picking the
     * wrong one finds a different view or none.
     */
    public static final int videoPlayer_loadingLayout = 2131427441;
    public static final int videoPlayer_loadingText = 2131427446;
    public static final int videoPlayer_loadinglayout = 2131427444;
    public static final int videoPlayer_screen_mode = 2131427437;
    public static final int videoPlayer_seek_loadingLayout = 2131427456;
    public static final int videoPlayer_siteText = 2131427447;
    public static final int video_lock_screen = 2131427449;
    public static final int video_player_currposition_text = 2131427438;
    public static final int video_player_gesture_layout2 = 2131427632;
    public static final int video_player_root_layout = 2131427429;
    public static final int video_player_subtitle_text = 2131427430;
    public static final int video_player_subtitle_text_layout = 2131427431;
    public static final int video_player_subtitle_text_left = 2131427432;
    public static final int video_player_subtitle_text_right = 2131427433;
    public static final int video_unlock_screen = 2131427435;
    public static final int video_unlock_screen_layout = 2131427434;
    public static final int videoplayer_bfsurface = 2131427409;
    public static final int videoplayer_contorller_center_play = 2131427439;
    public static final int videoplayer_contorller_subtitle_close = 2131427643;
    public static final int videoplayer_contorller_subtitle_loading = 2131427640;
    public static final int videoplayer_contorller_subtitle_shadow = 2131427644;
    public static final int videoplayer_contorller_subtitle_text = 2131427642;
    public static final int videoplayer_contorller_subtitle_top_layout = 2131427641;
    public static final int webView = 2131427387;
}
