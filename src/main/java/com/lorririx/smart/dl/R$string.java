package com.lorririx.smart.dl;

/**
 * String resource IDs, sorted by name rather than by value. These are compile-time constants
 * inlined into callers, so callers must be recompiled when a value changes.
 */
public final class R$string {
    /** String <br>
        ID: 0x7f080008
     */
    public static final int artist_unknown = 0x7f080008;
    /** String <br>
        ID: 0x7f080003
     */
    public static final int cancel = 0x7f080003;
    /** String <br>
        ID: 0x7f080004
     */
    public static final int img_description = 0x7f080004;
    /** String <br>
        ID: 0x7f080001
     */
    public static final int install_right_now = 0x7f080001;
    /** String <br>
        ID: 0x7f080005
     */
    public static final int not_support_subtitle = 0x7f080005;
    /** String <br>
        ID: 0x7f08000e
     */
    public static final int notification_download_cancel_text = 0x7f08000e;
    /** String <br>
        ID: 0x7f080011
     */
    public static final int notification_download_click_install = 0x7f080011;
    /** String <br>
        ID: 0x7f080013
     */
    public static final int notification_download_click_pause = 0x7f080013;
    /** String <br>
        ID: 0x7f080010
     */
    public static final int notification_download_click_resume = 0x7f080010;
    /** String <br>
        ID: 0x7f080012
     */
    public static final int notification_download_complete = 0x7f080012;
    /** String <br>
        ID: 0x7f08000f
     */
    public static final int notification_download_fail = 0x7f08000f;
    /** String <br>
        ID: 0x7f08000c
     */
    public static final int notification_download_pause = 0x7f08000c;
    /** String <br>
        ID: 0x7f08000b
     */
    public static final int notification_download_retry_text = 0x7f08000b;
    /** String <br>
        ID: 0x7f08000d
     */
    public static final int notification_downloading = 0x7f08000d;
    /** String <br>
        ID: 0x7f080002
     */
    public static final int ok = 0x7f080002;
    /** String <br>
        ID: 0x7f080006
     */
    public static final int sdcard_dialog_checkbo_title = 0x7f080006;
    /** String <br>
        ID: 0x7f080007
     */
    public static final int sdcard_dialog_not_notify_choose_txt = 0x7f080007;
    /** String <br>
        ID: 0x7f08000a
     */
    public static final int toast_download_hint = 0x7f08000a;
    /** String <br>
        ID: 0x7f080000
     */
    public static final int versionName = 0x7f080000;
    /** String <br>
        ID: 0x7f080009
     */
    public static final int versionName_upload = 0x7f080009;
}
