/*
 * Wraps the android.util.Log levels behind one static switch that every method checks before
 * output. The short names d, log, i and e forward to the long ones, and showToast obeys the same
 * switch.
 */
package com.lorririx.smart.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Log output through android.util.Log, switched on and off for the whole app by setEnabled.
 */
public final class Logger {

    /**
     * Static and unsynchronized, shared by all threads; it stays true until setEnabled(false) is
     * called.
     */
    private static boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * d and log both write at debug level.
     */
    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void log(String tag, String msg) { debug(tag, msg); }

    public static void i(String tag, String msg) { info(tag, msg); }

    /**
     * Passes the throwable on, so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable tr) { error(tag, msg, tr); }

    /**
     * A debug toast; it may be called off the UI thread, so it is shown from the main looper.
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        // The switch is read on the calling thread, so a toast posted before setEnabled(false) is
        // called still shows.
        if (enabled) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Uses the application context, since the posted runnable can run after the
                    // caller's context has ended.
                    Toast.makeText(context.getApplicationContext(), msg, duration).show();
                }
            });
        }
    }
}
