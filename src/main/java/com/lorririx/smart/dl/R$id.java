package com.lorririx.smart.dl;

/**
 * View ID constants, sorted by name rather than by value. They must match the IDs in the resource
 * table the layouts were built with. These are inlined into callers at compile time, so callers
 * must be recompiled when a value changes.
 */
public final class R$id {
    /** ID<br>
        Resource Type: id
     */
    public static final int chooseSdDelete = 0x7f0b00e5;
    /** ID<br>
        Resource Type: id
     */
    public static final int common_dialog_ok_btn_txts = 0x7f0b0102;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog1_left_btn_linearlayout = 0x7f0b0091;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog1_right_btn_linearlayout = 0x7f0b0093;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_button_divide = 0x7f0b0092;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_checkbox = 0x7f0b008f;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_checkbox_linearlayout = 0x7f0b008e;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_checkbox_textview = 0x7f0b0090;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_image = 0x7f0b0100;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_leftView = 0x7f0b00eb;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_left_btn_textview = 0x7f0b0040;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_message_title = 0x7f0b003e;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_rightView = 0x7f0b00ed;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_right_btn_textview = 0x7f0b0094;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_title = 0x7f0b003d;
    /** ID<br>
        Resource Type: id
     */
    public static final int dialog_title_image = 0x7f0b003c;
    /** ID<br>
        Resource Type: id
     */
    public static final int head_arrowImageView = 0x7f0b00e2;
    /** ID<br>
        Resource Type: id
     */
    public static final int head_contentLayout = 0x7f0b00de;
    /** ID<br>
        Resource Type: id
     */
    public static final int head_lastUpdatedTextView = 0x7f0b00e1;
    /** ID<br>
        Resource Type: id
     */
    public static final int head_progressBar = 0x7f0b00e3;
    /** ID<br>
        Resource Type: id
     */
    public static final int head_tipsTextView = 0x7f0b00e0;
    /** ID<br>
        Resource Type: id
     */
    public static final int leftBtn = 0x7f0b00ea;
    /** ID<br>
        Resource Type: id
     */
    public static final int not_notify_choose = 0x7f0b00e8;
    /** ID<br>
        Resource Type: id
     */
    public static final int not_notify_choose_txt = 0x7f0b00e9;
    /** ID<br>
        Resource Type: id
     */
    public static final int notification_appIcon = 0x7f0b0048;
    /** ID<br>
        Resource Type: id
     */
    public static final int notification_cancel = 0x7f0b004c;
    /** ID<br>
        Resource Type: id
     */
    public static final int notification_progress_bar = 0x7f0b004a;
    /** ID<br>
        Resource Type: id
     */
    public static final int notification_retry_text = 0x7f0b004b;
    /** ID<br>
        Resource Type: id
     */
    public static final int notification_title_text = 0x7f0b0049;
    /** ID<br>
        Resource Type: id
     */
    public static final int okBtn = 0x7f0b0101;
    /** ID<br>
        Resource Type: id
     */
    public static final int rightBtn = 0x7f0b00ec;
    /** ID<br>
        Resource Type: id
     */
    public static final int sdcard_dialog_checkbox_linearlayout1 = 0x7f0b00e4;
    /** ID<br>
        Resource Type: id
     */
    public static final int sdcard_dialog_checkbox_linearlayout2 = 0x7f0b00e7;
    /** ID<br>
        Resource Type: id
     */
    public static final int sdcard_dialog_checkbox_txt = 0x7f0b00e6;
    /** ID<br>
        Resource Type: id
     */
    public static final int tips_area = 0x7f0b00df;
    /** ID<br>
        Resource Type: id
     */
    public static final int tv_audio_or_subtitle_toast = 0x7f0b00dd;
}
