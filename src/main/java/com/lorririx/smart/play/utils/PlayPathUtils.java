package com.lorririx.smart.play.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class PlayPathUtils {

    /**
     * True for a stream URL (http, rtsp, ...); false for a file path and for file:// and content://
     * URIs.
     */
    public static boolean isNetworkPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String scheme = Uri.parse(path).getScheme();
        return scheme != null && !"file".equalsIgnoreCase(scheme) && !"content".equalsIgnoreCase(scheme);
    }

    /**
     * Whether the system player's own buffering-end report must be left out on this device. No
     * device in the app's knowledge needs it, so it is always reported.
     */
    public static boolean shouldSkipBufferingEnd(Context context) {
        return false;
    }

    /**
     * Whether the player screen was started with an item to play.
     */
    public static boolean hasPlayPath(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        return extras != null && extras.containsKey("item");
    }
}
