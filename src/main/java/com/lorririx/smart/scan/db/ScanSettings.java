package com.lorririx.smart.scan.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scan filter settings, kept in preferences: the minimum video length (held in milliseconds,
 * as the DAO compares it with the stored durations; the settings screen sets it in seconds), the
 * minimum audio length in seconds and the ORDER BY of the audio list.
 */
public class ScanSettings {

    private static ScanSettings instance;
    private SharedPreferences preferences;
    private int videoDuration;
    private int audioDuration;
    private String sortOrder;

    private ScanSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs",
                Context.MODE_PRIVATE);
        load();
    }

    public static synchronized ScanSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ScanSettings(context);
        }
        return instance;
    }

    public void load() {
        videoDuration = preferences.getInt("scanMinVideoDuration", 0);
        audioDuration = preferences.getInt("scanMinAudioDuration", 0);
        sortOrder = preferences.getString("scanSortOrder", "pyName");
    }

    public void save() {
        preferences.edit().putInt("scanMinVideoDuration", videoDuration)
                .putInt("scanMinAudioDuration", audioDuration)
                .putString("scanSortOrder", sortOrder).commit();
    }

    /**
     * @return the minimum video length in milliseconds
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * @param seconds the minimum video length in seconds
     */
    public void setVideoDuration(int seconds) {
        videoDuration = seconds * 1000;
    }

    /**
     * @return the minimum audio length in seconds
     */
    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int seconds) {
        audioDuration = seconds;
    }

    public int getMinVideoDuration() {
        return getVideoDuration();
    }

    public int getMinAudioDuration() {
        return getAudioDuration();
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
