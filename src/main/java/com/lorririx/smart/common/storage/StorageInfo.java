/*
 * Reads back the recorded version code. It opens the preferences file through the application
 * context, and each getInstance call builds a new instance.
 */
package com.lorririx.smart.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version code recorded in "AndroidStormPrefs" (key "recordedVersionCode"; 0 when none was
 * recorded).
 */
public class StorageInfo {

    private final SharedPreferences preferences;

    public static StorageInfo getInstance(Context context) {
        return new StorageInfo(context);
    }

    private StorageInfo(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);
    }

    /**
     * This class only reads the key; it has no writer for it.
     */
    public int getRecordedValue() {
        return preferences.getInt("recordedVersionCode", 0);
    }
}
