package com.lorririx.smart.dl;

/**
 * Dimension resource IDs. These are compile-time constants that must match the app's resource
 * table.
 */
public final class R$dimen {
    /** Dimension <br>
        ID: 0x7f070001
     */
    public static final int actionbar_height = 0x7f070001;
    /** Dimension <br>
        ID: 0x7f070004
     */
    public static final int notification_app_name_size = 0x7f070004;
    /** Dimension <br>
        ID: 0x7f070005
     */
    public static final int notification_app_tips_size = 0x7f070005;
    /** Dimension <br>
        ID: 0x7f070003
     */
    public static final int notification_margin_bottom = 0x7f070003;
    /** Dimension <br>
        ID: 0x7f070002
     */
    public static final int notification_padding = 0x7f070002;
    /** Dimension <br>
        ID: 0x7f070000
     */
    public static final int ugc_title_size = 0x7f070000;
}
