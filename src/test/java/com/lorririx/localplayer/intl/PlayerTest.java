package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.playsdk.fragment.AssocVideoPlayerFragment;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The player screen: play, pause and seek, resume from history, the playlist, open with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {
    private Application app;
    private LocalVideoDao dao;
    private final ArrayList<FileListItem> playlist = new ArrayList<FileListItem>();
    private final List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void setUp() throws Exception {
        // The DAO and the settings are singletons holding the first test's context.
        for (Class<?> c : new Class<?>[] {LocalVideoDao.class, ScanSettings.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            File file = new File(movies, name);
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[1000]);
            out.close();
            // As the device's decoder knows the file: 60 s long, by path and as a file URI.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("name", name);
            row.put("path", file.getAbsolutePath());
            row.put("suffix", "mp4");
            row.put("parent", movies.getAbsolutePath());
            row.put("mediaCount", "2");
            row.put("isCache", "0");
            row.put("duration", "60000");
            rows.add(row);
        }
        dao = LocalVideoDao.getInstance(app);
        dao.replaceVideoItems(rows, false);
        for (HashMap<String, String> row : rows) {
            playlist.add(dao.getVideoByPath(row.get("path")));
        }
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> mediaPlayers.add(mp));
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void playVideoPlaysTheFileWithTimeAndSeekBar() throws Exception {
        Activity player = play(playlist.get(0), 0);
        assertEquals("a.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertTrue(playing());
        assertEquals("01:00", text(player, com.lorririx.smart.playsdk.R.id.videoPlayer_ctrlbar_text_duration));
        idle(Duration.ofSeconds(2));
        waitForText(player, com.lorririx.smart.playsdk.R.id.videoPlayer_ctlbar_text_curtime, "00:02");
        assertEquals(2000, seekBar(player).getProgress(), 100);
        View bottomBar = player.findViewById(com.lorririx.smart.playsdk.R.id.videoPlayer_ctrlbar_bottom_layout);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        // The controls hide after a while.
        idle(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void pauseAndSeekChangeStateAndPosition() throws Exception {
        Activity player = play(playlist.get(0), 0);
        idle(Duration.ofSeconds(2));
        player.findViewById(com.lorririx.smart.playsdk.R.id.videoPlayer_ctrlbar_btn_playpause).performClick();
        int pausedAt = mediaPlayer().getCurrentPosition();
        idle(Duration.ofSeconds(3));
        assertFalse(playing());
        assertEquals(pausedAt, mediaPlayer().getCurrentPosition());
        View centrePlay = player.findViewById(com.lorririx.smart.playsdk.R.id.videoplayer_contorller_center_play);
        assertEquals(View.VISIBLE, centrePlay.getVisibility());
        // Going to the background and back does not undo the user's pause.
        controllers.get(controllers.size() - 1).pause().resume();
        assertFalse(playing());
        centrePlay.performClick();
        idle(Duration.ZERO);
        assertTrue(playing());
        assertEquals(View.GONE, centrePlay.getVisibility());

        SeekBar bar = seekBar(player);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(30000);
        TextView seekText = (TextView) player.findViewById(com.lorririx.smart.playsdk.R.id.video_player_currposition_text);
        assertEquals("00:30", seekText.getText().toString());
        listener.onStopTrackingTouch(bar);
        idle(Duration.ZERO);
        assertEquals(30000, mediaPlayer().getCurrentPosition(), 100);
        assertEquals("00:30", text(player, com.lorririx.smart.playsdk.R.id.videoPlayer_ctlbar_text_curtime));
        assertTrue(playing());
        // A seek past the end stops one second before it.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(60000);
        listener.onStopTrackingTouch(bar);
        idle(Duration.ZERO);
        assertEquals(59000, mediaPlayer().getCurrentPosition(), 100);
    }

    @Test
    public void backStoresThePositionAndTheNextStartResumesThere() throws Exception {
        Activity player = play(playlist.get(0), 0);
        idle(Duration.ofSeconds(10));
        int position = mediaPlayer().getCurrentPosition();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        FileListItem stored = dao.getVideoByPath(playlist.get(0).getOldPath());
        assertEquals(position, stored.getPlayTime(), 100);
        controllers.get(0).pause().stop().destroy();

        ShadowToast.reset();
        play(stored, dao.getPlayTime(stored));
        assertEquals(app.getString(R.string.play_from_memery), ShadowToast.getTextOfLatestToast());
        assertEquals(stored.getPlayTime(), mediaPlayer().getCurrentPosition(), 100);
        assertTrue(playing());
    }

    @Test
    public void theEndPlaysTheNextVideoAndTheLastClosesThePlayer() throws Exception {
        Activity player = play(playlist.get(0), 0);
        idle(Duration.ofSeconds(61));
        deviceReady(player);
        assertEquals("b.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertEquals(2, mediaPlayers.size());
        assertTrue(playing());
        FileListItem first = dao.getVideoByPath(playlist.get(0).getOldPath());
        assertTrue(first.isFinish());
        assertEquals(0, first.getPlayTime());
        // The next button is off on the last video.
        assertFalse(player.findViewById(com.lorririx.smart.playsdk.R.id.videoPlayer_ctrbar_btn_playnext).isEnabled());

        idle(Duration.ofSeconds(61));
        assertTrue(player.isFinishing());
        assertTrue(dao.getVideoByPath(playlist.get(1).getOldPath()).isFinish());
    }

    @Test
    public void openWithPlaysTheFileAndRefusesAnUnreadableUri() throws Exception {
        File file = new File(playlist.get(1).getOldPath());
        Activity logo = start(LogoActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*"));
        assertTrue(logo.isFinishing());
        Intent started = shadowOf(logo).getNextStartedActivity();
        Activity player = start(VideoPlayerActivity.class, started);
        deviceReady(player);
        assertTrue(((VideoPlayerActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.video_player) instanceof AssocVideoPlayerFragment);
        assertEquals("b.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertTrue(playing());

        // Another app's content that is not in the media store.
        Activity refused = start(LogoActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://com.example.other/videos/7"), "video/*"));
        assertEquals(app.getString(R.string.playing_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void softDecodingWithoutItsLibrariesPlaysWithTheSystemPlayerAndSaysSo() throws Exception {
        OrientationHelper.getInstance(app).setDecodeMode(2);
        play(playlist.get(0), 0);
        assertEquals("切换为系统播放", ShadowToast.getTextOfLatestToast());
        assertTrue(playing());
    }

    /** PlayerLauncher.playVideo from a list screen, then the player screen as the system starts it. */
    private Activity play(FileListItem item, int playTime) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.playVideo(list, item, playlist, playTime, "list");
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Activity player = start(VideoPlayerActivity.class, started);
        deviceReady(player);
        return player;
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(Duration.ZERO);
        return controller.get();
    }

    /**
     * What a device does and Robolectric does not: the surface is created and the decoder tells the
     * video size.
     */
    private void deviceReady(Activity player) throws Exception {
        StormSurface surface = (StormSurface) player.findViewById(com.lorririx.smart.playsdk.R.id.videoplayer_bfsurface);
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(surface.getSysSurface()).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getSysSurface().getHolder());
        }
        idle(Duration.ZERO);
        Field sizeListener = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
        sizeListener.setAccessible(true);
        ((MediaPlayer.OnVideoSizeChangedListener) sizeListener.get(mediaPlayer()))
                .onVideoSizeChanged(mediaPlayer(), 1280, 720);
        idle(Duration.ZERO);
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayers.get(mediaPlayers.size() - 1);
    }

    private boolean playing() {
        return mediaPlayer().isPlaying();
    }

    private static SeekBar seekBar(Activity player) {
        return (SeekBar) player.findViewById(com.lorririx.smart.playsdk.R.id.videoPlayer_ctrlbar_seekbar);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The progress timer ticks on its own thread, in real time. */
    private static void waitForText(Activity activity, int id, String expected) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(text(activity, id)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(activity, id));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
