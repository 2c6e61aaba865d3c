package com.lorririx.smart.dl;

/**
 * Drawable resource IDs, sorted by name rather than by value. These are compile-time constants
 * inlined into callers. They must match the resource table built with the app, or lookups resolve
 * to the wrong drawable or fail.
 */
public final class R$drawable {
    /** Drawable <br>
        ID: 0x7f020000
     */
    public static final int actionbar_back_normal = 0x7f020000;
    /** Drawable <br>
        ID: 0x7f020001
     */
    public static final int actionbar_back_press = 0x7f020001;
    /** Drawable <br>
        ID: 0x7f020002
     */
    public static final int actionbar_back_selector = 0x7f020002;
    /** Drawable <br>
        ID: 0x7f020004
     */
    public static final int arrow_down = 0x7f020004;
    /** Drawable <br>
        ID: 0x7f020005
     */
    public static final int arrow_up = 0x7f020005;
    /** Drawable <br>
        ID: 0x7f020006
     */
    public static final int back_down = 0x7f020006;
    /** Drawable <br>
        ID: 0x7f020007
     */
    public static final int back_normal = 0x7f020007;
    /** Drawable <br>
        ID: 0x7f020062
     */
    public static final int big_checkbox_selector = 0x7f020062;
    /** Drawable <br>
        ID: 0x7f020064
     */
    public static final int btn_round_border_disable = 0x7f020064;
    /** Drawable <br>
        ID: 0x7f020065
     */
    public static final int btn_round_border_normal = 0x7f020065;
    /** Drawable <br>
        ID: 0x7f020066
     */
    public static final int btn_round_border_press = 0x7f020066;
    /** Drawable <br>
        ID: 0x7f020067
     */
    public static final int button_bg_selector = 0x7f020067;
    /** Drawable <br>
        ID: 0x7f020068
     */
    public static final int button_big_selector = 0x7f020068;
    /** Drawable <br>
        ID: 0x7f02007c
     */
    public static final int close_test_img_normal = 0x7f02007c;
    /** Drawable <br>
        ID: 0x7f02007d
     */
    public static final int close_test_img_press = 0x7f02007d;
    /** Drawable <br>
        ID: 0x7f02007e
     */
    public static final int clost_test_img_selector = 0x7f02007e;
    /** Drawable <br>
        ID: 0x7f02007f
     */
    public static final int common_transfering = 0x7f02007f;
    /** Drawable <br>
        ID: 0x7f020090
     */
    public static final int dialog_click = 0x7f020090;
    /** Drawable <br>
        ID: 0x7f020092
     */
    public static final int dlna_no_device_retry_btn_normal = 0x7f020092;
    /** Drawable <br>
        ID: 0x7f020093
     */
    public static final int dlna_no_device_retry_btn_press = 0x7f020093;
    /** Drawable <br>
        ID: 0x7f020094
     */
    public static final int dlna_no_device_retry_btn_select = 0x7f020094;
    /** Drawable <br>
        ID: 0x7f0200a6
     */
    public static final int ic_launcher = 0x7f0200a6;
    /** Drawable <br>
        ID: 0x7f0200cc
     */
    public static final int listview_bottom_loading = 0x7f0200cc;
    /** Drawable <br>
        ID: 0x7f0200cd
     */
    public static final int loading_blue_big = 0x7f0200cd;
    /** Drawable <br>
        ID: 0x7f0200ce
     */
    public static final int loading_blue_middle = 0x7f0200ce;
    /** Drawable <br>
        ID: 0x7f0200cf
     */
    public static final int loading_blue_small = 0x7f0200cf;
    /** Drawable <br>
        ID: 0x7f0200d0
     */
    public static final int loading_white = 0x7f0200d0;
    /** Drawable <br>
        ID: 0x7f0200d1
     */
    public static final int local_delete = 0x7f0200d1;
    /** Drawable <br>
        ID: 0x7f0200d2
     */
    public static final int local_muti_choose_normal = 0x7f0200d2;
    /** Drawable <br>
        ID: 0x7f0200d3
     */
    public static final int local_muti_choose_press = 0x7f0200d3;
    /** Drawable <br>
        ID: 0x7f0200d4
     */
    public static final int local_select = 0x7f0200d4;
    /** Drawable <br>
        ID: 0x7f0200d5
     */
    public static final int local_unselect = 0x7f0200d5;
    /** Drawable <br>
        ID: 0x7f0200e3
     */
    public static final int notification_background = 0x7f0200e3;
    /** Drawable <br>
        ID: 0x7f0200e4
     */
    public static final int notification_default_icon = 0x7f0200e4;
    /** Drawable <br>
        ID: 0x7f0200e5
     */
    public static final int notification_progressbar = 0x7f0200e5;
    /** Drawable <br>
        ID: 0x7f0200ec
     */
    public static final int play_loadings = 0x7f0200ec;
    /** Drawable <br>
        ID: 0x7f0200ee
     */
    public static final int play_logo_progress_large = 0x7f0200ee;
    /** Drawable <br>
        ID: 0x7f0200f3
     */
    public static final int progressbar_bottom = 0x7f0200f3;
    /** Drawable <br>
        ID: 0x7f0200f7
     */
    public static final int round_border = 0x7f0200f7;
    /** Drawable <br>
        ID: 0x7f02010f
     */
    public static final int site_56 = 0x7f02010f;
    /** Drawable <br>
        ID: 0x7f020110
     */
    public static final int site_baofeng = 0x7f020110;
    /** Drawable <br>
        ID: 0x7f020111
     */
    public static final int site_baofeng_h5 = 0x7f020111;
    /** Drawable <br>
        ID: 0x7f020112
     */
    public static final int site_cntv = 0x7f020112;
    /** Drawable <br>
        ID: 0x7f020113
     */
    public static final int site_default = 0x7f020113;
    /** Drawable <br>
        ID: 0x7f020114
     */
    public static final int site_funshion = 0x7f020114;
    /** Drawable <br>
        ID: 0x7f020115
     */
    public static final int site_imgo = 0x7f020115;
    /** Drawable <br>
        ID: 0x7f020116
     */
    public static final int site_letv = 0x7f020116;
    /** Drawable <br>
        ID: 0x7f020117
     */
    public static final int site_m1905 = 0x7f020117;
    /** Drawable <br>
        ID: 0x7f020118
     */
    public static final int site_netease = 0x7f020118;
    /** Drawable <br>
        ID: 0x7f020119
     */
    public static final int site_pps = 0x7f020119;
    /** Drawable <br>
        ID: 0x7f02011a
     */
    public static final int site_pptv = 0x7f02011a;
    /** Drawable <br>
        ID: 0x7f02011b
     */
    public static final int site_qiyi = 0x7f02011b;
    /** Drawable <br>
        ID: 0x7f02011c
     */
    public static final int site_sina = 0x7f02011c;
    /** Drawable <br>
        ID: 0x7f02011d
     */
    public static final int site_sohu = 0x7f02011d;
    /** Drawable <br>
        ID: 0x7f02011e
     */
    public static final int site_tencent = 0x7f02011e;
    /** Drawable <br>
        ID: 0x7f02011f
     */
    public static final int site_tudou = 0x7f02011f;
    /** Drawable <br>
        ID: 0x7f020120
     */
    public static final int site_wasu = 0x7f020120;
    /** Drawable <br>
        ID: 0x7f020121
     */
    public static final int site_xunlei = 0x7f020121;
    /** Drawable <br>
        ID: 0x7f020122
     */
    public static final int site_yinyuetai = 0x7f020122;
    /** Drawable <br>
        ID: 0x7f020123
     */
    public static final int site_youku = 0x7f020123;
    /** Drawable <br>
        ID: 0x7f020124
     */
    public static final int slide_login_img = 0x7f020124;
    /** Drawable <br>
        ID: 0x7f02012d
     */
    public static final int top_bar_common_bg = 0x7f02012d;
    /** Drawable <br>
        ID: 0x7f020142
     */
    public static final int user_system_more_dots_normal = 0x7f020142;
    /** Drawable <br>
        ID: 0x7f020143
     */
    public static final int user_system_more_dots_press = 0x7f020143;
    /** Drawable <br>
        ID: 0x7f020144
     */
    public static final int video_bg_ver = 0x7f020144;
    /** Drawable <br>
        ID: 0x7f02014b
     */
    public static final int warn = 0x7f02014b;
}
