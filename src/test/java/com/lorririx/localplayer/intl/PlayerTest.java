/*
 * Robolectric tests for the player screen's core playback. They cover start, pause and seek,
 * saving and resuming the position, moving through the playlist at the end, playing an item given
 * only by URL, opening a file from another app, and falling back from soft decoding. play()
 * launches the player through PlayerLauncher from a throwaway activity, checks that the started
 * intent targets VideoPlayerActivity, and builds that screen with start(). start() records every
 * controller so tearDown can destroy them all. mediaPlayers collects each created MediaPlayer, and
 * mediaPlayer() always reads the newest, which matters once the next video has its own player.
 * idle() advances the main looper's fake clock, while waitForText polls in real time for text set
 * by the progress timer.
 */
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.playsdk.fragment.AssocVideoPlayerFragment;
import com.lorririx.smart.scan.db.LocalVideoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player screen: play, pause and seek, resume from history, the playlist, open with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {
    private Application app;
    private LocalVideoDao dao;
    private ArrayList<FileListItem> playlist;
    private final List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
    /**
     * Uses a wildcard type because it holds LogoActivity controllers as well as player screens.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The two items are named a.mp4 and b.mp4, each one minute long, as the assertions below
        // expect.
        playlist = TestSupport.twoPlayableVideos(app, mediaPlayers);
        dao = LocalVideoDao.getInstance(app);
    }

    @After
    public void tearDown() {
        TestSupport.destroyActivities(controllers);
    }

    @Test
    public void playVideoPlaysTheFileWithTimeAndSeekBar() throws Exception {
        Activity player = play(playlist.get(0), 0);
        assertEquals("a.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertTrue(playing());
        // The one-minute test video shows its duration as 01:00.
        assertEquals("01:00", text(player, com.lorririx.smart.playsdk.R.id.videoPlayer_ctrlbar_text_duration));
        idle(Duration.ofSeconds(2));
        // Two seconds of fake time are followed by a real-time wait, because the label comes from
        // the progress timer's own thread.
        waitForText(player, com.lorririx.smart.playsdk.R.id.videoPlayer_ctlbar_text_curtime, "00:02");
        // The seek bar counts milliseconds, so two seconds in gives about 2000 progress.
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
        // Read right after the click and compared exactly three seconds later, so a paused player
        // must not move at all.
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
        // Starting tracking before setProgress makes the change act like a drag, so the position
        // label updates and the seek waits for onStopTrackingTouch.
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
        // 60000 is the full length of the video; the seek lands at 59000, one second before the
        // end.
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
        // Back finishes the screen and writes the current position to the video's database record,
        // found below by its old path.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        FileListItem stored = dao.getVideoByPath(playlist.get(0).getOldPath());
        assertEquals(position, stored.getPlayTime(), 100);
        // The first screen is torn down before the second play() so that only one player is
        // running.
        controllers.get(0).pause().stop().destroy();

        ShadowToast.reset();
        // The stored time from the database is passed as playTime, so the screen resumes there and
        // shows the "play from memory" toast.
        play(stored, dao.getPlayTime(stored));
        assertEquals(app.getString(R.string.play_from_memery), ShadowToast.getTextOfLatestToast());
        assertEquals(stored.getPlayTime(), mediaPlayer().getCurrentPosition(), 100);
        assertTrue(playing());
    }

    @Test
    public void afterRecreationBackStillLeavesThePlayer() throws Exception {
        play(playlist.get(0), 0);
        // recreate() swaps in a new activity instance, and back must still finish that new one.
        Activity player = controllers.get(0).recreate().get();
        idle(Duration.ZERO);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    @Test
    public void startedWithoutAnItemTheScreenClosesInsteadOfCrashing() throws Exception {
        // The intent carries only a play time and no item, so the screen finishes during setup.
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("playTime", 0);
        assertTrue(start(VideoPlayerActivity.class, intent).isFinishing());
    }

    @Test
    public void theEndPlaysTheNextVideoAndTheLastClosesThePlayer() throws Exception {
        Activity player = play(playlist.get(0), 0);
        // 61 s of fake time passes the one-minute end, so the second video starts on a second
        // MediaPlayer, which needs its own deviceReady call.
        idle(Duration.ofSeconds(61));
        TestSupport.deviceReady(player, mediaPlayers);
        assertEquals("b.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertEquals(2, mediaPlayers.size());
        assertTrue(playing());
        FileListItem first = dao.getVideoByPath(playlist.get(0).getOldPath());
        assertTrue(first.isFinish());
        // A finished video is stored as done, with its play time reset to 0.
        assertEquals(0, first.getPlayTime());
        // The next button is off on the last video.
        assertFalse(player.findViewById(com.lorririx.smart.playsdk.R.id.videoPlayer_ctrbar_btn_playnext).isEnabled());

        // Another 61 s ends b.mp4, and with no next video the screen finishes.
        idle(Duration.ofSeconds(61));
        assertTrue(player.isFinishing());
        assertTrue(dao.getVideoByPath(playlist.get(1).getOldPath()).isFinish());
    }

    @Test
    public void anItemKnownOnlyByItsUrlPlaysAndTheListGoesOnAfterIt() throws Exception {
        // Only a name and a file URL are set, with no old path, so the list lookup by path finds
        // nothing.
        FileListItem byUrl = new FileListItem();
        byUrl.setName("b.mp4");
        byUrl.setUrl(Uri.fromFile(new File(playlist.get(1).getOldPath())).toString());
        Activity player = play(byUrl, 0);
        assertTrue(playing());
        // Not found in the list by path, so the next one is its first video.
        idle(Duration.ofSeconds(61));
        TestSupport.deviceReady(player, mediaPlayers);
        // The video that follows is the list's first one, a.mp4.
        assertEquals("a.mp4", text(player, com.lorririx.smart.playsdk.R.id.movie_ctrlbar_text_name));
        assertTrue(playing());
    }

    @Test
    public void openWithPlaysTheFileAndRefusesAnUnreadableUri() throws Exception {
        File file = new File(playlist.get(1).getOldPath());
        // LogoActivity takes the view intent, forwards it to the player screen, and finishes
        // itself.
        Activity logo = start(LogoActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*"));
        assertTrue(logo.isFinishing());
        Intent started = shadowOf(logo).getNextStartedActivity();
        Activity player = start(VideoPlayerActivity.class, started);
        TestSupport.deviceReady(player, mediaPlayers);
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
        // Stored before play(), and the screen falls back at once, showing the switch toast while
        // playback continues.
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
        // Fails early if the launcher started any screen other than the player.
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Activity player = start(VideoPlayerActivity.class, started);
        TestSupport.deviceReady(player, mediaPlayers);
        return player;
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() runs create through resume, and the controller is recorded before the looper is
        // idled.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(Duration.ZERO);
        return controller.get();
    }

    private MediaPlayer mediaPlayer() {
        // The newest player, which belongs to the video currently playing.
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
        // Polls in real time for up to 5 s, running due main-looper tasks every 50 ms; the final
        // assert reports the text if it never matched.
        while (!expected.equals(text(activity, id)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(activity, id));
    }

    private static void idle(Duration duration) {
        // Unlike waitForText, this moves the fake clock forward by the given amount, so timers due
        // within it run at once.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
