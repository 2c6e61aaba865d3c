package com.lorririx.smart.playsdk;

/**
 * Animation resource ids. Each value must equal the id the resource compiler gave that resource,
 * or a lookup loads a different resource or fails.
 */
public final class R$anim {
    public static final int loading_anim1 = 2130968579;
    public static final int loading_anim2 = 2130968580;
    public static final int loading_anim3 = 2130968581;
    public static final int normal_view_down = 2130968582;
    public static final int normal_view_up = 2130968583;
    /**
     * The values jump from 2130968583 to 2130968585 here. No field here holds 2130968584, so do
     * not shift later entries to close the gap.
     */
    public static final int push_left_in = 2130968585;
    public static final int push_left_out = 2130968586;
    public static final int push_right_in = 2130968587;
    public static final int push_right_out = 2130968588;
    public static final int push_up_in = 2130968589;
    public static final int push_up_out = 2130968590;
}
