package com.lorririx.smart.play.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Native player settings, kept in the "PlaySettings" preferences so that every process reads what
 * the first start chose. Setters take effect on commit().
 */
public class PlaySettings {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static PlaySettings getInstance(Context context) {
        return new PlaySettings(context);
    }

    private PlaySettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("PlaySettings", Context.MODE_PRIVATE);
    }

    /**
     * The directory the native libraries are loaded from, ending with a separator; "" when unset.
     */
    public String getLibPath() {
        return preferences.getString("libPath", "");
    }

    public void setLibPath(String libPath) {
        edit().putString("libPath", libPath);
    }

    public String getCpuType() {
        return preferences.getString("cpuType", null);
    }

    public void setCpuType(String cpuType) {
        edit().putString("cpuType", cpuType);
    }

    public void setPlayMode(PlayMode playMode) {
        edit().putString("playMode", playMode.name());
    }

    /**
     * Bare "key":"value" pairs added to the native player's init parameters; "" when none.
     */
    public String getExtraParams() {
        return preferences.getString("extraParams", "");
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
