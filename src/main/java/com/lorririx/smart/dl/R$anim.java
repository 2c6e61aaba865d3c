package com.lorririx.smart.dl;

/**
 * Animation resource IDs. These are compile-time constants, so callers hold copies of the values
 * and must be recompiled if a value changes.
 */
public final class R$anim {
    /** Animation <br>
        ID: 0x7f040003
     */
    public static final int loading_anim1 = 0x7f040003;
    /** Animation <br>
        ID: 0x7f040004
     */
    public static final int loading_anim2 = 0x7f040004;
    /** Animation <br>
        ID: 0x7f040005
     */
    public static final int loading_anim3 = 0x7f040005;
    /** Animation <br>
        ID: 0x7f040006
     */
    public static final int normal_view_down = 0x7f040006;
    /** Animation <br>
        ID: 0x7f040007
     */
    public static final int normal_view_up = 0x7f040007;
    /** Animation <br>
        ID: 0x7f040009
     */
    public static final int push_left_in = 0x7f040009;
    /** Animation <br>
        ID: 0x7f04000a
     */
    public static final int push_left_out = 0x7f04000a;
    /** Animation <br>
        ID: 0x7f04000b
     */
    public static final int push_right_in = 0x7f04000b;
    /** Animation <br>
        ID: 0x7f04000c
     */
    public static final int push_right_out = 0x7f04000c;
    /** Animation <br>
        ID: 0x7f04000d
     */
    public static final int push_up_in = 0x7f04000d;
    /** Animation <br>
        ID: 0x7f04000e
     */
    public static final int push_up_out = 0x7f04000e;
}
