package com.lorririx.smart.playsdk;

/**
 * Style and theme ids. Like the others they are final int constants that callers copy at compile
 * time. A stale caller keeps pointing at the old number after a change here.
 */
public final class R$style {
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
