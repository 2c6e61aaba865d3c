/*
 * Boots the app under Robolectric for a manual run and prints what it shows, rather than checking
 * it. start prepares the card and the launch intent, then hands a one-activity stack to settle.
 * settle acts as the system: it runs the top activity's looper through run, starts each requested
 * activity, and drops finishing ones. It also calls deviceReady to raise the surface and
 * video-size callbacks a device would, and stops once the screen text has not changed for a while.
 * knowVideo registers files with TestSupport and the metadata shadow and records every MediaPlayer
 * created. MEDIA_PLAYERS and DEVICE_DONE are static, so they last for the whole JVM.
 */
package com.lorririx.localplayer.intl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host of the README's start command (not a test: surefire's suite does not pick up this
 * name). It boots the app as a phone would: -Dvideos=FOLDER is copied onto the storage card
 * (target/sdcard) first, -Dopen=FILE is handed over with ACTION_VIEW. It runs the main looper until
 * the app settles, prints the activity on top and the texts on its screen, and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File card = new File("target/sdcard").getAbsoluteFile();
        // The card is cleared on each run, so files from a previous run do not remain and the copy
        // below does not clash with them.
        deleteTree(card);
        card.mkdirs();
        // The storage path is set before videos are copied and before the app starts, so both see
        // the same card.
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String videos = System.getProperty("videos");
        if (videos != null) {
            File from = new File(videos).getAbsoluteFile();
            // The folder keeps its own name on the card, e.g. -Dvideos=/x/clips becomes
            // target/sdcard/clips.
            copyTree(from, new File(card, from.getName()));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String open = System.getProperty("open");
        if (open != null) {
            File file = new File(open).getAbsoluteFile();
            // The file is registered before the app starts, so its metadata is known when the
            // player first opens it.
            knowVideo(file);
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*");
        }
        // Both the launcher intent and the view intent go to LogoActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), LogoActivity.class);
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(Robolectric.buildActivity(LogoActivity.class, intent).setup());
        Activity top = settle(stack);
        System.out.println("Activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            View decor = top.getWindow().getDecorView();
            System.out.println("Texts: " + texts(top));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("Dialog: " + dialogTexts);
            }
            // The screenshot is drawn at the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + new File("target/screen.png").getAbsolutePath());
        }
    }

    /**
     * Plays the system's part: starts the activities the app asks for, drops the finished ones, and
     * runs the main looper until the screen has not changed for 3 s (60 s at most).
     */
    static Activity settle(List<ActivityController<? extends Activity>> stack) throws Exception {
        // quietSince moves on each time the screen state changes; the loop ends after 3000 ms
        // without change or 60000 ms in total.
        long start = System.currentTimeMillis();
        long quietSince = start;
        String last = "";
        while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() - start < 60000) {
            if (stack.isEmpty()) {
                // With no activity left, the looper is still advanced so queued work keeps
                // running.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                run(stack.get(stack.size() - 1).get(), 100);
            }
            // One started intent is taken per pass, from the application's queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (!stack.isEmpty()) {
                    // The covered activity is paused and stopped before the new one is set up, as
                    // the system would do.
                    stack.get(stack.size() - 1).pause().stop();
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, next).setup());
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                // A finishing top activity is paused and stopped first; lower ones were already
                // stopped when covered, so they are only destroyed. The loop runs from the top
                // down so removals do not shift the indexes still to visit.
                if (controller.get().isFinishing()) {
                    (i == stack.size() - 1 ? controller.pause().stop() : controller).destroy();
                    stack.remove(i);
                }
            }
            Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            deviceReady(top);
            // The activity's toString is part of the state, so a new instance with the same texts
            // still counts as a change.
            String state = top == null ? "" : top + " " + texts(top);
            if (!state.equals(last)) {
                last = state;
                quietSince = System.currentTimeMillis();
            }
            // Real time passes between rounds, so work on worker threads can finish.
            Thread.sleep(100);
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for the given time, drawing the screen every 16 ms as a display does. */
    static void run(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, which the decor view has before
        // layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // For 100 ms the loop runs at 0, 16, …, 96: 7 frames and 112 ms of looper time.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The texts of the text views that show on the activity's screen. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not shown or lie wholly off-screen are skipped, and so are their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The stand-in decoder knows each video as a 60 s one. */
    private static void knowVideo(File file) {
        TestSupport.knowVideo(file);
        // The listener is set again on each call, but each call installs the same recording, so
        // every player created is added to MEDIA_PLAYERS.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> MEDIA_PLAYERS.add(mp));
        // The metadata shadow reports a duration of 60000 ms for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
    }

    private static final List<android.media.MediaPlayer> MEDIA_PLAYERS = new ArrayList<>();
    /**
     * Callbacks and (player, data source) pairs already handled, so each fires once.
     */
    private static final java.util.Set<Object> DEVICE_DONE = new java.util.HashSet<>();

    /**
     * What a device does and Robolectric does not, for the player screen: its surface is created
     * and the decoder tells the size of each video it opens.
     */
    private static void deviceReady(Activity top) throws Exception {
        android.view.SurfaceView surface = TestSupport.playerSurface(top);
        if (surface == null) {
            return;
        }
        // A copy is walked, so callbacks that change the holder's list during surfaceCreated do
        // not disturb the loop.
        for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            if (DEVICE_DONE.add(callback)) {
                callback.surfaceCreated(surface.getHolder());
            }
        }
        for (android.media.MediaPlayer mp : new ArrayList<>(MEDIA_PLAYERS)) {
            android.media.MediaPlayer.OnVideoSizeChangedListener listener = TestSupport.videoSizeListener(mp);
            DataSource source = shadowOf(mp).getDataSource();
            // The key is a list of player and source, compared by its elements, so the same player
            // with a new source fires again; each such pair reports 1280 × 720.
            if (listener != null && source != null && DEVICE_DONE.add(java.util.Arrays.asList(mp, source))) {
                listener.onVideoSizeChanged(mp, 1280, 720);
            }
        }
    }

    private static void copyTree(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copyTree(child, new File(to, child.getName()));
            }
        } else {
            // Files.copy refuses an existing target, which the earlier clearing of the card
            // avoids.
            Files.copy(from.toPath(), to.toPath());
            knowVideo(to);
        }
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
