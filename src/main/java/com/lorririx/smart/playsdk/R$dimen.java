package com.lorririx.smart.playsdk;

/**
 * Dimension resource ids. Like every field in these classes they are plain ints, so the compiler
 * cannot stop a dimension id being passed where another kind of resource id is expected.
 */
public final class R$dimen {
    public static final int actionbar_height = 2131165185;
    public static final int activity_horizontal_margin = 2131165190;
    public static final int activity_vertical_margin = 2131165191;
    public static final int details_browser_topbar_padding_left_right_item = 2131165194;
    public static final int notification_app_name_size = 2131165188;
    public static final int notification_app_tips_size = 2131165189;
    public static final int notification_margin_bottom = 2131165187;
    public static final int notification_padding = 2131165186;
    /**
     * ugc_title_size holds the lowest value in this class, 2131165184, even though it sorts after
     * names with higher values. Order in the file says nothing about order of ids.
     */
    public static final int ugc_title_size = 2131165184;
    public static final int vertical_seekbar_height = 2131165195;
    public static final int video_bottom_height = 2131165192;
    public static final int video_top_height = 2131165193;
}
