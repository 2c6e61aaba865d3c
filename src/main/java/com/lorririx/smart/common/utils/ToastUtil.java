/*
 * Shows string-resource toasts from any thread, short by default or long. Every public method ends
 * in the private show, which runs the toast at once on the main thread or posts it to the main
 * looper.
 */
package com.lorririx.smart.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) { show(context, resId); }

    public static void showToast(Context context, int resId) { show(context, resId); }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * Handlers may call this from another thread; the toast is then shown from the main looper.
     */
    private static void show(final Context context, final int resId, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                // Unlike Logger.showToast, this uses the caller's context as given.
                Toast.makeText(context, resId, duration).show();
            }
        };
        // Comparing loopers tells whether the caller is on the main thread. A thread with no
        // looper gets null here, so its toast is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
