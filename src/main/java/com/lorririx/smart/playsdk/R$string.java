package com.lorririx.smart.playsdk;

/**
 * String resource ids. The text itself is resolved at run time from the resource table and can
 * differ by device locale. Only the id is fixed here.
 */
public final class R$string {
    public static final int action_settings = 2131230744;
    public static final int activity_dlna_content_down = 2131230750;
    public static final int activity_dlna_content_up = 2131230749;
    public static final int activity_dlna_no_device_down = 2131230752;
    public static final int activity_dlna_no_device_retry_txt = 2131230753;
    public static final int activity_dlna_no_device_up = 2131230751;
    public static final int activity_dlna_text = 2131230747;
    public static final int activity_dlna_title = 2131230748;
    public static final int app_name = 2131230743;
    public static final int app_name_shortening = 2131230742;
    public static final int artist_unknown = 2131230728;
    public static final int bf_album = 2131230770;
    public static final int bf_download = 2131230767;
    public static final int bf_favorite = 2131230768;
    public static final int bf_favorited = 2131230769;
    public static final int bf_lefteye_tip_text = 2131230758;
    public static final int bf_light = 2131230772;
    public static final int bf_share = 2131230771;
    public static final int cancel = 2131230723;
    public static final int common_loading = 2131230756;
    public static final int decode_auto = 2131230781;
    public static final int decode_soft = 2131230783;
    public static final int decode_strong = 2131230782;
    public static final int decode_title = 2131230784;
    public static final int img_description = 2131230724;
    public static final int install_right_now = 2131230721;
    public static final int next_video_last = 2131230786;
    public static final int next_video_play_tips = 2131230787;
    public static final int not_support_subtitle = 2131230725;
    public static final int notification_download_cancel_text = 2131230734;
    public static final int notification_download_click_install = 2131230737;
    public static final int notification_download_click_pause = 2131230739;
    public static final int notification_download_click_resume = 2131230736;
    public static final int notification_download_complete = 2131230738;
    public static final int notification_download_fail = 2131230735;
    public static final int notification_download_pause = 2131230732;
    public static final int notification_download_retry_text = 2131230731;
    public static final int notification_downloading = 2131230733;
    public static final int ok = 2131230722;
    /**
     * "memery" is the spelling callers must use.
     */
    public static final int play_from_memery = 2131230757;
    public static final int player_decode = 2131230785;
    public static final int screen_clip = 2131230791;
    public static final int screen_fit = 2131230792;
    public static final int screen_full = 2131230789;
    public static final int screen_org = 2131230790;
    /**
     * "checkbo" is part of the name as it stands.
     */
    public static final int sdcard_dialog_checkbo_title = 2131230726;
    public static final int sdcard_dialog_not_notify_choose_txt = 2131230727;
    public static final int sdcard_unmount = 2131230740;
    public static final int sdcard_unmount_new = 2131230741;
    public static final int storm_dialog_content = 2131230775;
    public static final int storm_dialog_title = 2131230774;
    public static final int storm_get_episodes = 2131230766;
    public static final int storm_loading = 2131230759;
    public static final int storm_ok = 2131230773;
    public static final int storm_play_error = 2131230761;
    public static final int storm_play_error_nonet = 2131230762;
    public static final int storm_play_error_nosource = 2131230760;
    public static final int storm_web_title = 2131230763;
    public static final int subtitle_no_bottom = 2131230780;
    public static final int subtitle_no_top = 2131230779;
    public static final int subtitle_title = 2131230776;
    public static final int subtitle_title_embedd = 2131230778;
    public static final int subtitle_title_no = 2131230777;
    public static final int toast_download_hint = 2131230730;
    /**
     * This is only the id of a string resource named versionName. The text behind it is read from
     * the resource table at run time, not from this number. versionName_upload is a separate
     * string with its own id.
     */
    public static final int versionName = 2131230720;
    public static final int versionName_upload = 2131230729;
    /**
     * The text shown for this id comes from the string table. The id value carries none of it.
     */
    public static final int videoPlayer_timeZero = 2131230746;
    public static final int videoPlayer_video_period = 2131230765;
    public static final int videoPlayer_video_set = 2131230764;
    public static final int video_play_fail = 2131230788;
    public static final int video_player_webplay = 2131230755;
    public static final int videoplayer_contorller_dlna_mask = 2131230754;
    public static final int webvideo_loading_title = 2131230745;
}
