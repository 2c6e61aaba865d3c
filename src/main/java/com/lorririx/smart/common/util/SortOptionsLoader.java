package com.lorririx.smart.common.util;

import android.content.Context;

public class SortOptionsLoader {

    /**
     * Reads the saved sort type; by name (0) when none was saved.
     */
    public static void load(Context context, SortOptions options) {
        options.sortType = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE).getInt("sortType", 0);
    }
}
