package com.lorririx.smart.utils;

import com.lorririx.smart.playsdk.ui.FormatUtils;

public class StringUtils {

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from an hour on.
     */
    public static String getStringTime(long time) {
        return FormatUtils.formatDuration(time);
    }
}
