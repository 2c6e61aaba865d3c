package com.lorririx.localplayer.intl.db;

import android.content.Context;

/**
 * Media settings holder. The settings hub only fetches the instance.
 */
public class MediaSettings {
    private static MediaSettings instance;
    private Context context;

    public static synchronized MediaSettings getInstance(Context context) {
        if (instance == null)
            instance = new MediaSettings(context);

        return instance;
    }

    private MediaSettings(Context context) {
        this.context = context.getApplicationContext();
    }
}
