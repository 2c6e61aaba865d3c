package com.lorririx.localplayer.intl.util;

import android.app.Activity;

import com.lorririx.smart.common.utils.Logger;

/**
 * Stand-in: the analytics service that counted the main screen's visits can't be had, so each
 * visit is only written to the log.
 */
public class InfoLoader {
    private final Activity activity;

    public InfoLoader(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        Logger.info("InfoLoader", "resume: " + activity.getClass().getSimpleName());
    }
}
