package com.lorririx.smart.play.utils;

import android.content.Context;
import android.os.Build;

import com.lorririx.smart.core.StpNativeCore;
import com.lorririx.smart.play.callback.SoLibCallback;
import com.lorririx.smart.play.config.PlaySettings;

import java.io.File;

public class PlayerPathUtil {

    /**
     * The app's private directory the native player libraries are unpacked into, ending with a
     * separator.
     */
    public static String getLibDir(Context context) {
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Unpacks the native player libraries for the saved CPU type on a worker thread, then tells the
     * callback whether that worked. Without the native init library it reports false.
     */
    public static void init(final Context context, final SoLibCallback callback) {
        new Thread("PlayerPathUtil") {
            @Override
            public void run() {
                String cpuType = PlaySettings.getInstance(context).getCpuType();
                callback.onSoLibCompressed(StpNativeCore.initialize(context, cpuType));
            }
        }.start();
    }
}
