package com.lorririx.smart.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorririx.localplayer.intl.upgrade.UpdateParser;

public class AppUtils {

    public static int getVersionCode(Context context) {
        return UpdateParser.getVersionCode(context);
    }

    /**
     * The version name of the given package, or "" when it is not installed.
     */
    public static String getPackageVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
