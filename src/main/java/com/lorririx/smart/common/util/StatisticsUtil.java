package com.lorririx.smart.common.util;

import android.content.Context;

import com.lorririx.smart.common.utils.Logger;

/**
 * Stand-in: the analytics service these events were reported to can't be had, so each event is
 * only written to the log.
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        Logger.info("StatisticsUtil", "event: " + eventId);
    }

    public static void recordEvent(Context context, String eventId) { onEvent(context, eventId); }
}
