package com.lorririx.localplayer.intl;

/**
 * Android resource ids for styles, in the same 0xPPTTEEEE layout as the string ids but with type
 * byte 0x09. The values run from 2131296256 (0x7F090000, BigCheckbox) to 2131296278 (0x7F090016,
 * entry 22), which covers 23 fields. As with the string ids, these are compile-time constants and
 * are inlined into the classes that use them.
 */
public final class R$style
{
  public static final int ActionBarStyle = 2131296258;
  public static final int ActionBar_Item_Back_Style = 2131296261;
  public static final int ActionBar_Item_Style = 2131296259;
  public static final int ActionBar_Item_text_Style = 2131296260;
  public static final int AppBaseTheme = 2131296263;
  public static final int AppTheme = 2131296264;
  public static final int BigCheckbox = 2131296256;
  public static final int CommonDialogStyle = 2131296257;
  public static final int DialogNoFullTheme = 2131296275;
  public static final int ListNeat = 2131296266;
  public static final int NoTitleTheme = 2131296265;
  public static final int PopupAnimation = 2131296276;
  public static final int config_divid_line = 2131296267;
  public static final int config_sub_bigTitle = 2131296268;
  public static final int config_sub_smallTitle = 2131296269;
  public static final int config_width_fill_parent = 2131296270;
  public static final int fill_parent = 2131296271;
  public static final int home_bottom_item = 2131296274;
  public static final int normal_view_anim_style = 2131296262;
  public static final int public_loading_style = 2131296273;
  public static final int setting_sub_titile = 2131296272;
  public static final int umeng_fb_image_dialog_anim = 2131296278;
  public static final int umeng_fb_speech_dialog_style = 2131296277;
}
