package com.lorririx.smart.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player display and decoding settings, kept in "AndroidStormPrefs". The settings screens write
 * the decode mode (0 auto, 1 strong, 2 soft) and the frame-rotate mode (0 liberty, 1 horizontal,
 * 2 close); the player reads them back.
 */
public class OrientationHelper {

    private final SharedPreferences preferences;

    public static OrientationHelper getInstance(Context context) {
        return new OrientationHelper(context);
    }

    private OrientationHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);
    }

    public int getDecodeMode() {
        return preferences.getInt("decodeMode", 0);
    }

    public void setDecodeMode(int mode) {
        preferences.edit().putInt("decodeMode", mode).commit();
    }

    public int getSavedDecodeMode() { return getDecodeMode(); }

    public int getFrameRotateMode() {
        return preferences.getInt("frameRotateMode", 0);
    }

    public void setFrameRotateMode(int mode) {
        preferences.edit().putInt("frameRotateMode", mode).commit();
    }

    public int getOrientation() { return getFrameRotateMode(); }

    public int getOrientationMode() { return getFrameRotateMode(); }

    /**
     * The orientation the main screen runs in (a Configuration.ORIENTATION_* value).
     */
    public void setOrientation(int orientation) {
        preferences.edit().putInt("screenOrientation", orientation).commit();
    }

    public void setAutoRotate(boolean autoRotate) {
        preferences.edit().putBoolean("isAutoRotate", autoRotate).commit();
    }

    public boolean isFirstLoadingShown() {
        return preferences.getBoolean("firstLoadingShown", false);
    }

    public void setFirstLoadingShown(boolean shown) {
        preferences.edit().putBoolean("firstLoadingShown", shown).commit();
    }
}
