package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorririx.localplayer.intl.cache.ScanCache;
import com.lorririx.localplayer.intl.db.DatabaseManager;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.db.MediaSettings;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.play.baseplayer.BasePlayerFactory;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;
import com.lorririx.smart.scan.support.ScanCrashHandler;
import com.lorririx.smart.scan.support.ScanUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What several tests share. The app keeps process-wide singletons that hold the application (and
 * its databases) they were first made with; Robolectric gives every test a new application in the
 * same process, so each test drops those an earlier test left.
 */
public final class TestSupport {

    /** The broadcasts that end a scan: done, or failed. */
    public static final String SCAN_ACTION = "com.lorririx.local.scan.action";
    public static final String SCAN_EXCEPTION_ACTION = "com.lorririx.local.scan.exception.action";

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {LocalVideoDao.class, ScanSettings.class, LocalSettings.class,
                ScanCrashHandler.class, ScanCache.class, DatabaseManager.class, MediaSettings.class,
                DownloadDatabase.class, BasePlayerFactory.class}) {
            clearInstance(c);
        }
        set(PlayerPreferences.class, "sInstance", null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The private folder opened in an earlier test stays open for the process.
        LocalSettings.unlocked = false;
    }

    /** Drops one singleton, so that its next getInstance reads again what was saved. */
    public static void clearInstance(Class<?> c) throws Exception {
        set(c, "instance", null);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts a video scan as the app does and returns the action of the broadcast that ends it. */
    public static String scan(Context context, String extraPaths) throws Exception {
        final String[] action = new String[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                action[0] = intent.getAction();
            }
        };
        IntentFilter filter = new IntentFilter(SCAN_ACTION);
        filter.addAction(SCAN_EXCEPTION_ACTION);
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        assertTrue(ScanUtils.startScan(context, 1, extraPaths));
        long end = System.currentTimeMillis() + 30000;
        while (action[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        context.unregisterReceiver(receiver);
        return action[0];
    }

    /** A row as the scan hands it to LocalVideoDao.replaceVideoItems (mediaCount counts for folders only). */
    public static HashMap<String, String> scanRow(String name, File file, String suffix, String parent,
            String mediaCount, String duration) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("name", name);
        row.put("path", file.getAbsolutePath());
        row.put("suffix", suffix);
        row.put("parent", parent);
        row.put("mediaCount", mediaCount);
        row.put("isCache", "0");
        row.put("duration", duration);
        return row;
    }

    public static List<String> names(List<FileListItem> items) {
        List<String> names = new ArrayList<String>();
        for (FileListItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /** The host's fragment of that type (a dialog it shows); fails when there is none. */
    public static <T extends Fragment> T dialog(Activity host, Class<T> type) {
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The device's decoder knows the file as a 60 s video, by path and as the file URI another app opens it with. */
    public static void knowVideo(File file) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
    }

    /**
     * a.mp4 and b.mp4 in Movies on the storage card: 60 s videos the decoder knows, stored as a scan
     * stores them. Returns them as the DAO reads them; the media players made from now on are added
     * to mediaPlayers.
     */
    public static ArrayList<FileListItem> twoPlayableVideos(Context context, List<MediaPlayer> mediaPlayers)
            throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            File file = new File(movies, name);
            Files.write(file.toPath(), new byte[1000]);
            knowVideo(file);
            rows.add(scanRow(name, file, "mp4", movies.getAbsolutePath(), "2", "60000"));
        }
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        dao.replaceVideoItems(rows, false);
        ArrayList<FileListItem> videos = new ArrayList<FileListItem>();
        for (HashMap<String, String> row : rows) {
            videos.add(dao.getVideoByPath(row.get("path")));
        }
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> mediaPlayers.add(mp));
        return videos;
    }

    /** The player screen's system surface; null on another screen. */
    public static SurfaceView playerSurface(Activity activity) {
        View view = activity == null ? null : activity.findViewById(com.lorririx.smart.playsdk.R.id.videoplayer_bfsurface);
        return view instanceof StormSurface ? ((StormSurface) view).getSysSurface() : null;
    }

    /** The listener the player gave the decoder for the video size (MediaPlayer has no getter for it). */
    public static MediaPlayer.OnVideoSizeChangedListener videoSizeListener(MediaPlayer mediaPlayer) throws Exception {
        Field field = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
        field.setAccessible(true);
        return (MediaPlayer.OnVideoSizeChangedListener) field.get(mediaPlayer);
    }

    /**
     * What a device does and Robolectric does not, on the player screen: the surface is created and
     * the decoder (the latest media player) tells the video size.
     */
    public static void deviceReady(Activity player, List<MediaPlayer> mediaPlayers) throws Exception {
        SurfaceView surface = playerSurface(player);
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        MediaPlayer mediaPlayer = mediaPlayers.get(mediaPlayers.size() - 1);
        videoSizeListener(mediaPlayer).onVideoSizeChanged(mediaPlayer, 1280, 720);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
    }

    /** Takes the activities not yet destroyed through their end. */
    public static void destroyActivities(List<? extends ActivityController<? extends Activity>> controllers) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
