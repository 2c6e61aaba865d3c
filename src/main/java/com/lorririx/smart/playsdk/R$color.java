package com.lorririx.smart.playsdk;

/**
 * Colour resource ids, listed by name rather than by value: common_hover, 2131099648, is the
 * lowest but sits mid-list. These are compile-time constants, so classes compiled against them
 * keep their own copy of each number. A changed value takes effect only in callers that are
 * recompiled.
 */
public final class R$color {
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
