package com.lorririx.smart.common.util;

import android.content.Context;

import com.lorririx.smart.common.utils.AppUtils;

public class DisplayUtil {

    /**
     * The version code of the running app, compared with StorageInfo's recorded one.
     */
    public static int getCurrentValue(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
