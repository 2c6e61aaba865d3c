package com.lorririx.smart.playsdk;

public final class R
{
  /**
   * Animation resource ids. Each value must equal the id the resource compiler gave that resource,
   * or a lookup loads a different resource or fails.
   */
  public static final class anim {
      public static final int loading_anim1 = 2130968579;
      public static final int loading_anim2 = 2130968580;
      public static final int loading_anim3 = 2130968581;
      public static final int normal_view_down = 2130968582;
      public static final int normal_view_up = 2130968583;
      /**
       * The values jump from 2130968583 to 2130968585 here. No field here holds 2130968584, so do
       * not shift later entries to close the gap.
       */
      public static final int push_left_in = 2130968585;
      public static final int push_left_out = 2130968586;
      public static final int push_right_in = 2130968587;
      public static final int push_right_out = 2130968588;
      public static final int push_up_in = 2130968589;
      public static final int push_up_out = 2130968590;
  }

  /**
   * Colour resource ids, listed by name rather than by value: common_hover, 2131099648, is the
   * lowest but sits mid-list. These are compile-time constants, so classes compiled against them
   * keep their own copy of each number. A changed value takes effect only in callers that are
   * recompiled.
   */
  public static final class color {
      public static final int actionbar_bg = 2131099670;
      public static final int bf_btn_selected = 2131099683;
      public static final int bf_video_player_view_bg = 2131099681;
      public static final int bf_video_player_view_div_line = 2131099682;
      public static final int black = 2131099651;
      public static final int cms_rec_app_pro_sec_progress_color = 2131099668;
      public static final int common_bg = 2131099649;
      public static final int common_blue = 2131099650;
      public static final int common_gray = 2131099658;
      public static final int common_hover = 2131099648;
      public static final int common_text_color = 2131099674;
      public static final int common_title_bar_color = 2131099675;
      public static final int common_transparent = 2131099659;
      public static final int dialog_click_bg = 2131099656;
      public static final int dialog_text = 2131099654;
      public static final int divider_blue_line = 2131099653;
      public static final int divider_gray_line = 2131099655;
      public static final int dlna_layout_bg_color = 2131099690;
      public static final int huawei_dialog_text_color = 2131099669;
      public static final int hui_se = 2131099660;
      /**
       * The misspelt name is the key every caller uses. Renaming it breaks each reference until all
       * of them change together.
       */
      public static final int linecolro = 2131099661;
      public static final int notification_download_retry_text_color = 2131099679;
      public static final int notification_pro_bg_color = 2131099678;
      public static final int notification_pro_sec_progress_color = 2131099680;
      public static final int operate_item_selected_bg_color = 2131099676;
      public static final int pubblico_toast_bg = 2131099677;
      public static final int storm_dialog_click_bg = 2131099688;
      public static final int storm_dialog_text = 2131099686;
      public static final int storm_divider_blue_line = 2131099685;
      public static final int storm_divider_gray_line = 2131099687;
      public static final int storm_transparent = 2131099689;
      public static final int storm_white = 2131099684;
      public static final int subtitle_item_select_color = 2131099663;
      /**
       * This value lies well above the run of 2131099648 to 2131099690 that the other colour ids
       * fall in. Keep it as assigned rather than renumbering it to fit.
       */
      public static final int subtitle_text_selector = 2131099907;
      public static final int tab_strip_bg = 2131099671;
      public static final int tab_text_select = 2131099672;
      public static final int tab_text_select_old = 2131099673;
      public static final int threed_guide_bg = 2131099664;
      public static final int threed_guide_big = 2131099666;
      public static final int threed_guide_small = 2131099665;
      public static final int translucent = 2131099662;
      public static final int transparent = 2131099657;
      public static final int web_normal_sort_button_bg_select = 2131099667;
      public static final int white = 2131099652;
  }

  /**
   * Dimension resource ids. Like every field in these classes they are plain ints, so the compiler
   * cannot stop a dimension id being passed where another kind of resource id is expected.
   */
  public static final class dimen {
      public static final int actionbar_height = 2131165185;
      public static final int activity_horizontal_margin = 2131165190;
      public static final int activity_vertical_margin = 2131165191;
      public static final int details_browser_topbar_padding_left_right_item = 2131165194;
      public static final int notification_app_name_size = 2131165188;
      public static final int notification_app_tips_size = 2131165189;
      public static final int notification_margin_bottom = 2131165187;
      public static final int notification_padding = 2131165186;
      /**
       * ugc_title_size holds the lowest value in this class, 2131165184, even though it sorts after
       * names with higher values. Order in the file says nothing about order of ids.
       */
      public static final int ugc_title_size = 2131165184;
      public static final int vertical_seekbar_height = 2131165195;
      public static final int video_bottom_height = 2131165192;
      public static final int video_top_height = 2131165193;
  }

  /**
   * Drawable resource ids, ordered by name. The values climb with the names here but skip numbers.
   * For example, 2130837507 falls between actionbar_back_selector and arrow_down and belongs to no
   * field. Only exact equality with the compiled table matters.
   */
  public static final class drawable {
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

  /**
   * View ids matched against the ids in inflated layouts. If a value here differs from the one in
   * the layout, findViewById returns null rather than failing at compile time.
   */
  public static final class id {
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

  /**
   * Layout resource ids. Values run from 2130903049 to 2130903122 with gaps, and each must match the
   * compiled layout of the same name.
   */
  public static final class layout {
      public static final int bf_activity_main = 2130903049;
      public static final int bf_activity_player = 2130903050;
      public static final int bf_activity_storm_android = 2130903051;
      public static final int bf_custom_dialog = 2130903052;
      public static final int bf_layout_download_dialog = 2130903053;
      public static final int bf_lefteye_tip = 2130903054;
      public static final int bf_light_seekbar_layout = 2130903055;
      public static final int bf_notification_layout = 2130903056;
      public static final int bf_sound_seekbar_layout = 2130903057;
      public static final int bf_video_grid_item = 2130903058;
      public static final int bf_videoplayer = 2130903059;
      /**
       * The "contorller" spelling is carried into the layout names. It matches the id names of the
       * same spelling in the id class.
       */
      public static final int bf_videoplayer_contorller_bar_bottom = 2130903060;
      public static final int bf_videoplayer_contorller_bar_top = 2130903061;
      public static final int bf_videoplayer_controller = 2130903062;
      public static final int bf_videoplayer_init_loading = 2130903063;
      public static final int bf_videoplayer_leftview = 2130903064;
      public static final int bf_videoplayer_rightview = 2130903065;
      public static final int bf_videoplayer_seekloading = 2130903066;
      public static final int custom_dialog1 = 2130903070;
      public static final int notification_layout = 2130903090;
      /**
       * This shares its stem with the colour pubblico_toast_bg but is a separate id in a separate
       * class. Renaming one does not rename the other.
       */
      public static final int pubblico_toast = 2130903094;
      public static final int pull_refresh_head = 2130903095;
      public static final int sdcard_dialog = 2130903096;
      public static final int storm_activity_head_back = 2130903100;
      public static final int subtitle_item_list = 2130903101;
      public static final int tiantian_recommend_install_dialog = 2130903102;
      public static final int video_decode_popupwind = 2130903120;
      public static final int video_player_gesture_layout = 2130903121;
      public static final int videoplayer_contorller_subtitle = 2130903122;
  }

  /**
   * String resource ids. The text itself is resolved at run time from the resource table and can
   * differ by device locale. Only the id is fixed here.
   */
  public static final class string {
      public static final int action_settings = 2131230744;
      public static final int activity_dlna_content_down = 2131230750;
      public static final int activity_dlna_content_up = 2131230749;
      public static final int activity_dlna_no_device_down = 2131230752;
      public static final int activity_dlna_no_device_retry_txt = 2131230753;
      public static final int activity_dlna_no_device_up = 2131230751;
      public static final int activity_dlna_text = 2131230747;
      public static final int activity_dlna_title = 2131230748;
      public static final int app_name = 2131230743;
      public static final int app_name_shortening = 2131230742;
      public static final int artist_unknown = 2131230728;
      public static final int bf_album = 2131230770;
      public static final int bf_download = 2131230767;
      public static final int bf_favorite = 2131230768;
      public static final int bf_favorited = 2131230769;
      public static final int bf_lefteye_tip_text = 2131230758;
      public static final int bf_light = 2131230772;
      public static final int bf_share = 2131230771;
      public static final int cancel = 2131230723;
      public static final int common_loading = 2131230756;
      public static final int decode_auto = 2131230781;
      public static final int decode_soft = 2131230783;
      public static final int decode_strong = 2131230782;
      public static final int decode_title = 2131230784;
      public static final int img_description = 2131230724;
      public static final int install_right_now = 2131230721;
      public static final int next_video_last = 2131230786;
      public static final int next_video_play_tips = 2131230787;
      public static final int not_support_subtitle = 2131230725;
      public static final int notification_download_cancel_text = 2131230734;
      public static final int notification_download_click_install = 2131230737;
      public static final int notification_download_click_pause = 2131230739;
      public static final int notification_download_click_resume = 2131230736;
      public static final int notification_download_complete = 2131230738;
      public static final int notification_download_fail = 2131230735;
      public static final int notification_download_pause = 2131230732;
      public static final int notification_download_retry_text = 2131230731;
      public static final int notification_downloading = 2131230733;
      public static final int ok = 2131230722;
      /**
       * "memery" is the spelling callers must use.
       */
      public static final int play_from_memery = 2131230757;
      public static final int player_decode = 2131230785;
      public static final int screen_clip = 2131230791;
      public static final int screen_fit = 2131230792;
      public static final int screen_full = 2131230789;
      public static final int screen_org = 2131230790;
      /**
       * "checkbo" is part of the name as it stands.
       */
      public static final int sdcard_dialog_checkbo_title = 2131230726;
      public static final int sdcard_dialog_not_notify_choose_txt = 2131230727;
      public static final int sdcard_unmount = 2131230740;
      public static final int sdcard_unmount_new = 2131230741;
      public static final int storm_dialog_content = 2131230775;
      public static final int storm_dialog_title = 2131230774;
      public static final int storm_get_episodes = 2131230766;
      public static final int storm_loading = 2131230759;
      public static final int storm_ok = 2131230773;
      public static final int storm_play_error = 2131230761;
      public static final int storm_play_error_nonet = 2131230762;
      public static final int storm_play_error_nosource = 2131230760;
      public static final int storm_web_title = 2131230763;
      public static final int subtitle_no_bottom = 2131230780;
      public static final int subtitle_no_top = 2131230779;
      public static final int subtitle_title = 2131230776;
      public static final int subtitle_title_embedd = 2131230778;
      public static final int subtitle_title_no = 2131230777;
      public static final int toast_download_hint = 2131230730;
      /**
       * This is only the id of a string resource named versionName. The text behind it is read from
       * the resource table at run time, not from this number. versionName_upload is a separate
       * string with its own id.
       */
      public static final int versionName = 2131230720;
      public static final int versionName_upload = 2131230729;
      /**
       * The text shown for this id comes from the string table. The id value carries none of it.
       */
      public static final int videoPlayer_timeZero = 2131230746;
      public static final int videoPlayer_video_period = 2131230765;
      public static final int videoPlayer_video_set = 2131230764;
      public static final int video_play_fail = 2131230788;
      public static final int video_player_webplay = 2131230755;
      public static final int videoplayer_contorller_dlna_mask = 2131230754;
      public static final int webvideo_loading_title = 2131230745;
  }

  /**
   * Style and theme ids. Like the others they are final int constants that callers copy at compile
   * time. A stale caller keeps pointing at the old number after a change here.
   */
  public static final class style {
      public static final int ActionBarStyle = 2131296258;
      public static final int ActionBar_Item_Back_Style = 2131296261;
      public static final int ActionBar_Item_Style = 2131296259;
      public static final int ActionBar_Item_text_Style = 2131296260;
      public static final int AppBaseTheme = 2131296263;
      public static final int AppTheme = 2131296264;
      public static final int BigCheckbox = 2131296256;
      public static final int CommonDialogStyle = 2131296257;
      public static final int normal_view_anim_style = 2131296262;
  }
}
