/*
 * Turns a CPU type into a statistics event named after it. Each getInstance call builds a new
 * recorder that keeps the application context.
 */
package com.lorririx.smart.play.stats;

import android.content.Context;

import com.lorririx.smart.common.util.StatisticsUtil;

/**
 * Playback statistics, reported as events through StatisticsUtil.
 */
public class PlaybackRecorder {

    private final Context context;

    public static PlaybackRecorder getInstance(Context context) {
        return new PlaybackRecorder(context);
    }

    private PlaybackRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void recordCpuType(String cpuType) {
        // For cpuType "arm" this sends "cpu_type_arm"; a null type sends "cpu_type_null".
        StatisticsUtil.onEvent(context, "cpu_type_" + cpuType);
    }
}
