package com.lorririx.smart.dl;

/**
 * Style resource IDs. These are compile-time constants that must match the app's resource table.
 */
public final class R$style {
    /** style <br>
        ID: 0x7f090002
     */
    public static final int ActionBarStyle = 0x7f090002;
    /** style <br>
        ID: 0x7f090005
     */
    public static final int ActionBar_Item_Back_Style = 0x7f090005;
    /** style <br>
        ID: 0x7f090003
     */
    public static final int ActionBar_Item_Style = 0x7f090003;
    /** style <br>
        ID: 0x7f090004
     */
    public static final int ActionBar_Item_text_Style = 0x7f090004;
    /** style <br>
        ID: 0x7f090007
     */
    public static final int AppBaseTheme = 0x7f090007;
    /** style <br>
        ID: 0x7f090008
     */
    public static final int AppTheme = 0x7f090008;
    /** style <br>
        ID: 0x7f090000
     */
    public static final int BigCheckbox = 0x7f090000;
    /** style <br>
        ID: 0x7f090001
     */
    public static final int CommonDialogStyle = 0x7f090001;
    /** style <br>
        ID: 0x7f090006
     */
    public static final int normal_view_anim_style = 0x7f090006;
}
