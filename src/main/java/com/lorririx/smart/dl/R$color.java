package com.lorririx.smart.dl;

/**
 * Color resource IDs. Each value must match the resource table built with the app. These are
 * constants inlined into callers at compile time, so callers hold their own copies and a changed
 * value takes effect only after callers are recompiled.
 */
public final class R$color {
    /** Color <br>
        ID: 0x7f060016
     */
    public static final int actionbar_bg = 0x7f060016;
    /** Color <br>
        ID: 0x7f060003
     */
    public static final int black = 0x7f060003;
    /** Color <br>
        ID: 0x7f060014
     */
    public static final int cms_rec_app_pro_sec_progress_color = 0x7f060014;
    /** Color <br>
        ID: 0x7f060001
     */
    public static final int common_bg = 0x7f060001;
    /** Color <br>
        ID: 0x7f060002
     */
    public static final int common_blue = 0x7f060002;
    /** Color <br>
        ID: 0x7f06000a
     */
    public static final int common_gray = 0x7f06000a;
    /** Color <br>
        ID: 0x7f060000
     */
    public static final int common_hover = 0x7f060000;
    /** Color <br>
        ID: 0x7f06001a
     */
    public static final int common_text_color = 0x7f06001a;
    /** Color <br>
        ID: 0x7f06001b
     */
    public static final int common_title_bar_color = 0x7f06001b;
    /** Color <br>
        ID: 0x7f06000b
     */
    public static final int common_transparent = 0x7f06000b;
    /** Color <br>
        ID: 0x7f060008
     */
    public static final int dialog_click_bg = 0x7f060008;
    /** Color <br>
        ID: 0x7f060006
     */
    public static final int dialog_text = 0x7f060006;
    /** Color <br>
        ID: 0x7f060005
     */
    public static final int divider_blue_line = 0x7f060005;
    /** Color <br>
        ID: 0x7f060007
     */
    public static final int divider_gray_line = 0x7f060007;
    /** Color <br>
        ID: 0x7f060015
     */
    public static final int huawei_dialog_text_color = 0x7f060015;
    /** Color <br>
        ID: 0x7f06000c
     */
    public static final int hui_se = 0x7f06000c;
    /** Color <br>
        ID: 0x7f06000d
     */
    public static final int linecolro = 0x7f06000d;
    /** Color <br>
        ID: 0x7f06001f
     */
    public static final int notification_download_retry_text_color = 0x7f06001f;
    /** Color <br>
        ID: 0x7f06001e
     */
    public static final int notification_pro_bg_color = 0x7f06001e;
    /** Color <br>
        ID: 0x7f060020
     */
    public static final int notification_pro_sec_progress_color = 0x7f060020;
    /** Color <br>
        ID: 0x7f06001c
     */
    public static final int operate_item_selected_bg_color = 0x7f06001c;
    /** Color <br>
        ID: 0x7f06001d
     */
    public static final int pubblico_toast_bg = 0x7f06001d;
    /** Color <br>
        ID: 0x7f06000f
     */
    public static final int subtitle_item_select_color = 0x7f06000f;
    /** Color <br>
        ID: 0x7f060017
     */
    public static final int tab_strip_bg = 0x7f060017;
    /** Color <br>
        ID: 0x7f060018
     */
    public static final int tab_text_select = 0x7f060018;
    /** Color <br>
        ID: 0x7f060019
     */
    public static final int tab_text_select_old = 0x7f060019;
    /** Color <br>
        ID: 0x7f060010
     */
    public static final int threed_guide_bg = 0x7f060010;
    /** Color <br>
        ID: 0x7f060012
     */
    public static final int threed_guide_big = 0x7f060012;
    /** Color <br>
        ID: 0x7f060011
     */
    public static final int threed_guide_small = 0x7f060011;
    /** Color <br>
        ID: 0x7f06000e
     */
    public static final int translucent = 0x7f06000e;
    /** Color <br>
        ID: 0x7f060009
     */
    public static final int transparent = 0x7f060009;
    /** Color <br>
        ID: 0x7f060013
     */
    public static final int web_normal_sort_button_bg_select = 0x7f060013;
    /** Color <br>
        ID: 0x7f060004
     */
    public static final int white = 0x7f060004;
}
