/*
 * Reads and writes flags and longs in one shared preferences file, each stored under the name of a
 * PrefKeys constant. Every getInstance call builds a new instance that opens the file again.
 */
package com.lorririx.smart.common.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App values kept in "AndroidStormPrefs", the file PlayerPreferences and AppPreferences use.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    private Prefs(Context context) {
        // Opened through the application context, and the caller's context is not kept.
        preferences = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(PrefKeys key, boolean defaultValue) {
        return preferences.getBoolean(key.name(), defaultValue);
    }

    public void putBoolean(PrefKeys key, boolean value) {
        // commit() writes to disk before it returns, so the value is stored once this call ends.
        preferences.edit().putBoolean(key.name(), value).commit();
    }

    public long getLong(PrefKeys key, long defaultValue) {
        return preferences.getLong(key.name(), defaultValue);
    }

    public void put(PrefKeys key, long value) {
        preferences.edit().putLong(key.name(), value).commit();
    }
}
