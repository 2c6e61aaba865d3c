/*
 * Loads the player's native libraries by absolute path from the directory stored in PlaySettings,
 * once when each instance is constructed, and records whether all of them loaded. Calling the
 * native ContextInit or ContextDone before a library providing them is loaded throws
 * UnsatisfiedLinkError.
 */
package com.lorririx.smart.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.config.PlaySettings;

public class SystemCore {

    private static final String TAG = "SystemCore";
    private String libPath;
    private Context context;
    private boolean loadPlayLibrarySuccess = false;

    public SystemCore(Context context) {
        PlaySettings settings = PlaySettings.getInstance(context);
        this.context = context;
        libPath = settings.getLibPath();
        loadPlayLibrary();
    }

    private boolean loadPlayLibrary() {

        if (loadPlayLibrarySuccess) {
            Logger.info(TAG, "loadPlayLibrary hasbeen loadPlayLibrarySuccess");
            return true;
        }
        // An empty or null path returns false without attempting any load.
        if (TextUtils.isEmpty(libPath)) {
            Logger.error(TAG, "loadPlayLibrary path is null");
            return false;
        }
        Logger.debug(TAG, "loadPlayLibrary  libPath = " + libPath);
        // Loading stops at the first UnsatisfiedLinkError, so later libraries are not attempted
        // while earlier ones stay loaded in the process; the path is concatenated directly, so it
        // must end with a separator.
        try {
            System.load(libPath + "libbfcore.so");
            System.load(libPath + "libstxsub.so");
            System.load(libPath + "libp2p.so");
            System.load(libPath + "libdownloader.so");
            System.load(libPath + "libffwraper.so");
            System.load(libPath + "libstxexp.so");
            loadPlayLibrarySuccess = true;
            Logger.info(TAG, "loadPlayLibrary loadPlayLibrarySuccess");
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "loadPlayLibrary UnsatisfiedLinkError" + e.getMessage());
            loadPlayLibrarySuccess = false;
            e.printStackTrace();
        }
        return loadPlayLibrarySuccess;
    }

    public boolean isLoadLibrary() {
        return loadPlayLibrarySuccess;
    }

    public native int ContextInit(String libPath);

    public native int ContextDone();
}
