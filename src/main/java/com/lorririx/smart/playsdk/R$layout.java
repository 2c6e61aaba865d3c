package com.lorririx.smart.playsdk;

/**
 * Layout resource ids. Values run from 2130903049 to 2130903122 with gaps, and each must match the
 * compiled layout of the same name.
 */
public final class R$layout {
    public static final int bf_activity_main = 2130903049;
    public static final int bf_activity_player = 2130903050;
    public static final int bf_activity_storm_android = 2130903051;
    public static final int bf_custom_dialog = 2130903052;
    public static final int bf_layout_download_dialog = 2130903053;
    public static final int bf_lefteye_tip = 2130903054;
    public static final int bf_light_seekbar_layout = 2130903055;
    public static final int bf_notification_layout = 2130903056;
    public static final int bf_sound_seekbar_layout = 2130903057;
    public static final int bf_video_grid_item = 2130903058;
    public static final int bf_videoplayer = 2130903059;
    /**
     * The "contorller" spelling is carried into the layout names. It matches the id names of the
     * same spelling in the id class.
     */
    public static final int bf_videoplayer_contorller_bar_bottom = 2130903060;
    public static final int bf_videoplayer_contorller_bar_top = 2130903061;
    public static final int bf_videoplayer_controller = 2130903062;
    public static final int bf_videoplayer_init_loading = 2130903063;
    public static final int bf_videoplayer_leftview = 2130903064;
    public static final int bf_videoplayer_rightview = 2130903065;
    public static final int bf_videoplayer_seekloading = 2130903066;
    public static final int custom_dialog1 = 2130903070;
    public static final int notification_layout = 2130903090;
    /**
     * This shares its stem with the colour pubblico_toast_bg but is a separate id in a separate
     * class. Renaming one does not rename the other.
     */
    public static final int pubblico_toast = 2130903094;
    public static final int pull_refresh_head = 2130903095;
    public static final int sdcard_dialog = 2130903096;
    public static final int storm_activity_head_back = 2130903100;
    public static final int subtitle_item_list = 2130903101;
    public static final int tiantian_recommend_install_dialog = 2130903102;
    public static final int video_decode_popupwind = 2130903120;
    public static final int video_player_gesture_layout = 2130903121;
    public static final int videoplayer_contorller_subtitle = 2130903122;
}
