/*
 * Prepares the player's native libraries in two stages. When the class is loaded, the static block
 * creates one shared instance and loads the stpinit library. initialize then maps a CPU name to a
 * flag and copies a bundled raw resource to libstp.so in the app's library directory. It hands
 * that file, the directory and the flag to native InitNativeLibs, then deletes the copied file.
 * Success is reported only if the native call returns 0 and every name in LIBS_ARM_CODECS is then
 * present in that directory.
 */
package com.lorririx.smart.core;

import android.content.Context;
import android.util.Log;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.library.R$raw;
import com.lorririx.smart.play.utils.PlayerPathUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public class StpNativeCore {

    private static final String TAG = "StpNativeCore";
    public static final String CPU_ARMV5 = "arm_v5";
    public static final String CPU_ARMV6 = "arm_v6";
    public static final String CPU_ARMV7 = "arm_v7";
    public static final String CPU_ARMV7_NEON = "arm_v7_neon";
    // CPU flags passed to the native library to pick the matching optimized libs.
    /**
     * load no native libs.
     */
    private static final int STP_NATIVE_LIBS_NONE = 0x00000000;
    /**
     * load "armeabi/v5te" optimized native libs
     */
    private static final int STP_NATIVE_LIBS_ARMV5 = 0x00000001;
    /**
     * load "armeabi/v6" optimized native libs
     */
    private static final int STP_NATIVE_LIBS_ARMV6 = 0x00000002;
    /**
     * load "armeabi/v7a" optimized native libs
     */
    private static final int STP_NATIVE_LIBS_ARMV7A = 0x00000004;
    /**
     * load "armeabi/v7a.neon" optimized native libs
     */
    private static final int STP_NATIVE_LIBS_NEON = 0x00000008;
    /**
     * Files that isInitialized requires in the library directory after native extraction; a single
     * absent name makes initialization count as failed.
     */
    private static final String[] LIBS_ARM_CODECS = {
        "libbfcore.so",
        "libdownloader.so",
        "libffomx.so",
        "libffomxa22.so",
        "libffomxa23.so",
        "libffomxa40.so",
        "libffomxa41.so",
        "libffomxa42.so",
        "libffomxa43.so",
        "libffomxa44.so",
        "libffomxa50.so",
        "libffwraper.so",
        "libmediainfo.so",
        "libstxexp.so",
        "libstxsub.so",
        "libp2p.so",
    };
    private static final String[] LIBS_SCANNER = {
        "libbaofengmediascan.so",
    };

    private static Object sLock = new Object();
    /**
     * Single instance created in the static block; extractLibs reads its load flag and calls its
     * native version method through it.
     */
    private static StpNativeCore sStpNativeCore = null;
    private boolean isLoadingSuccessLoadLibrary = false;
    /**
     * Set to the app package name as a side effect of isInitialized; getStormPackage returns null
     * until that has run.
     */
    private static String stormPackag;
    /**
     * Flag chosen by initialize and passed unchanged to InitNativeLibs.
     */
    private static int stromCpuType = STP_NATIVE_LIBS_NONE;

    private static String stormPackagePath;
    private static String cpuType;

    public boolean isLoadingSuccessLoadLibrary() {
        return isLoadingSuccessLoadLibrary;
    }

    /**
     * Tries to load stpinit unless an earlier call succeeded; a failed load is caught and only
     * printed, leaving the flag false so a later call tries again.
     */
    public void loadLibrary() {
        if (!isLoadingSuccessLoadLibrary) {
            try {
                System.loadLibrary("stpinit");
                isLoadingSuccessLoadLibrary = true;
            } catch (UnsatisfiedLinkError e) {
                isLoadingSuccessLoadLibrary = false;
                e.printStackTrace();
            }
        }
    }
    // 加载 libstpinit.so 库
    static {
        synchronized (sLock) {
            if (sStpNativeCore == null) {
                sStpNativeCore = new StpNativeCore();
            }
            // Runs when the class is first used, so the load attempt has already happened before
            // initialize checks the flag in extractLibs.
            sStpNativeCore.loadLibrary();
        }
    }

    /**
     * Exactly one flag is chosen; unrecognised or null names fall to the NEON flag, e.g. "arm_v6"
     * gives 0x02 and "x86" gives 0x08. A false result means the copy, the native call or the final
     * file check failed.
     */
    public static boolean initialize(Context context, String cpuType) {
        if (CPU_ARMV7_NEON.equals(cpuType))
            stromCpuType = STP_NATIVE_LIBS_NEON;
        else if (CPU_ARMV7.equals(cpuType))
            stromCpuType = STP_NATIVE_LIBS_ARMV7A;
        else if (CPU_ARMV6.equals(cpuType))
            stromCpuType = STP_NATIVE_LIBS_ARMV6;
        else if (CPU_ARMV5.equals(cpuType))
            stromCpuType = STP_NATIVE_LIBS_ARMV5;
        else
            stromCpuType = STP_NATIVE_LIBS_NEON;
        return extractLibs(context, R$raw.libstp);
    }

    public static String getStormPackage() {
        return stormPackag;
    }

    private static boolean extractLibs(Context context, int rawResId) {
        boolean success = false;
        long start = System.currentTimeMillis();
        String libPath = copyCompressedLib(context, rawResId, "libstp.so");
        if (libPath == null) {
            return false;
        }
        // Elapsed copy time in seconds, e.g. 1500 ms logs 1.5.
        double interval = (System.currentTimeMillis() - start) / 1000.0;
        Logger.debug(TAG, "copyCompressedLib time: " + interval + ":" + libPath);
        // Starts at -1 so that, when stpinit failed to load and the native call is skipped, the
        // result below stays false.
        int success_init = -1;
        if (sStpNativeCore.isLoadingSuccessLoadLibrary()) {
            Logger.debug(TAG, "stp native version:" + sStpNativeCore.GetNativeVersion());
            success_init = StpNativeCore.InitNativeLibs(libPath, PlayerPathUtil.getLibDir(context), stromCpuType);
        }
        // The copied libstp.so is deleted whether or not native initialization succeeded, so each
        // initialize call copies it again.
        File destFile = new File(libPath);
        destFile.delete();
        // Both a native return code of 0 and the presence check are needed; isInitialized also
        // records the package name.
        if (0 == success_init) {
            if (isInitialized(context))
                success = true;
        }
        return success;
    }

    /**
     * Receives the copied libstp.so path, the destination directory and the CPU flag; extractLibs
     * treats a return of 0 as success.
     */
    private static native int InitNativeLibs(String libstpPath, String DestPath, int stromCpuType);

    public native String GetNativeVersion();

    public static boolean isInitialized(Context context) {
        boolean isInitialized = true;
        // check the folder the native libs were extracted to
        stormPackag = context.getPackageName();
        String libDirPath = PlayerPathUtil.getLibDir(context);
        File libDir = new File(libDirPath);

        String[] libFiles = LIBS_ARM_CODECS;

        String[] filesInLibDir = libDir.list();
        if (filesInLibDir != null) {
            // binarySearch needs a sorted array, and File.list gives no defined order; the loop
            // stops at the first missing name.
            Arrays.sort(filesInLibDir);
            for (String lib : libFiles) {
                if (Arrays.binarySearch(filesInLibDir, lib) < 0) {
                    Logger.error(TAG, "Native libs " + lib + " not exists!");
                    isInitialized = false;
                    break;
                }
            }
        }
        return isInitialized;
    }

    /**
     * Returns the destination path only when the whole resource was written, and null on any
     * exception.
     */
    private static String copyCompressedLib(Context context, int rawid, String fileNmae) {
        String path = null;
        FileOutputStream fos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        byte[] buffer = new byte[1024];
        try {
            String dir = PlayerPathUtil.getLibDir(context);
            // Plain concatenation, so the directory string from getLibDir must end with a
            // separator for the file to land inside it.
            path = dir + fileNmae;
            File dirFile = new File(dir);
            // A non-directory occupying the directory path is removed so mkdirs can create the
            // directory there.
            if (dirFile.exists() && !dirFile.isDirectory()) {
                dirFile.delete();
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(path);
            // Likewise a directory at the file path is removed; an existing file is kept and
            // overwritten by the stream below.
            if (file.exists() && !file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            is = context.getResources().openRawResource(rawid);
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(path);
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the resource.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // The finally block still runs before this return, so streams opened before the
            // failure are closed.
            return null;
        } finally {
            // Each close has its own try so one failing close does not skip the others.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable t) {
                Log.w("StpNativeCore", "fail to close", t);
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable t) {
                Log.w("StpNativeCore", "fail to close", t);
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable t) {
                Log.w("StpNativeCore", "fail to close", t);
            }
        }
        return path;
    }
}
