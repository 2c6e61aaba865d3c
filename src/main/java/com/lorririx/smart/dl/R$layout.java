package com.lorririx.smart.dl;

/**
 * Layout resource IDs. These are compile-time constants that must match the app's resource table.
 */
public final class R$layout {
    /** Layout <br>
        ID: 0x7f03001e
     */
    public static final int custom_dialog1 = 0x7f03001e;
    /** Layout <br>
        ID: 0x7f030032
     */
    public static final int notification_layout = 0x7f030032;
    /** Layout <br>
        ID: 0x7f030036
     */
    public static final int pubblico_toast = 0x7f030036;
    /** Layout <br>
        ID: 0x7f030037
     */
    public static final int pull_refresh_head = 0x7f030037;
    /** Layout <br>
        ID: 0x7f030038
     */
    public static final int sdcard_dialog = 0x7f030038;
    /** Layout <br>
        ID: 0x7f03003e
     */
    public static final int tiantian_recommend_install_dialog = 0x7f03003e;
}
