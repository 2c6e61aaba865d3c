package com.lorririx.smart.common.util;

import android.content.Context;
import android.os.Environment;

public class DirectoryPicker {

    /**
     * Fills result at once: the caller uses the path right after this returns. The target is the
     * root of the external storage.
     */
    public static void pickDirectory(Context context, DirectoryResult result) {
        result.path = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
