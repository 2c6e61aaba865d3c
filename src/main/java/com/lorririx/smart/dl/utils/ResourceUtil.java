package com.lorririx.smart.dl.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtil {

    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
