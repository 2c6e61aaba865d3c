package com.lorririx.smart.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    /**
     * Starts the activity with the given extras (may be null) and finishes the caller when asked.
     * Callers on worker threads are served on the UI thread.
     */
    public static void launch(final Activity from, final Class<?> to, final Bundle extras, final boolean finishCaller) {
        from.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(from, to);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                from.startActivity(intent);
                if (finishCaller) {
                    from.finish();
                }
            }
        });
    }

    public static void start(Activity from, Class<?> to, Bundle extras, boolean finishCaller) { launch(from, to, extras, finishCaller); }
}
