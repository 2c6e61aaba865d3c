/*
 * Measures the full display size behind an activity's window into a ScreenSize.
 */
package com.lorririx.smart.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Fills size with the real display size in pixels.
     */
    public static void measure(Activity activity, ScreenSize size) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts system bars such as the navigation bar, unlike getMetrics, so the
        // size covers the whole panel.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
    }
}
