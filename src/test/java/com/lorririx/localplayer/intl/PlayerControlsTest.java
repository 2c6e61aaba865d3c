/*
 * Robolectric tests that drive the player screen's gesture layer, brightness and volume bars,
 * screen mode button, lock, decode popup, subtitle list and top bar through real touch events and
 * view clicks. Each test first runs setUp, which gives a two-video playlist whose MediaPlayers
 * collect in mediaPlayers, plus a subtitle file and a plain text file in the external Movies
 * folder. play() launches the player from a throwaway activity and keeps its controller so
 * tearDown can destroy it. touch(), swipe() and tap() turn coordinates relative to the gesture
 * layout into window events. idle() then advances the paused main looper's fake clock so that
 * posted work and timers run before each assertion.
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
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.core.PlayerCore;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.fragment.LocalVideoPlayerFragment;
import com.lorririx.smart.playsdk.fragment.VideoPlayerFragment;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player screen's controls beyond play and seek: gestures, bars, screen mode, lock, decode, subtitles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerControlsTest {
    private Application app;
    private LocalVideoDao dao;
    private AudioManager audio;
    /**
     * Subtitle file placed beside the videos; the subtitle test expects its absolute path as the
     * list's second entry.
     */
    private File srt;
    private ArrayList<FileListItem> playlist;
    /**
     * Collected by TestSupport as players are created, so the last entry is the newest player, the
     * one a decode switch would have made.
     */
    private final List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
    /**
     * Every player screen built by play(), so tearDown can destroy them all.
     */
    private final List<ActivityController<VideoPlayerActivity>> controllers = new ArrayList<ActivityController<VideoPlayerActivity>>();
    /**
     * The screen from the latest play() call; touch() and the lookups below read it.
     */
    private Activity player;

    @Before
    public void setUp() throws Exception {
        // Runs before the getInstance calls below and in the tests, so they all happen after the
        // reset.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        playlist = TestSupport.twoPlayableVideos(app, mediaPlayers);
        dao = LocalVideoDao.getInstance(app);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        srt = new File(movies, "a.srt");
        // The content is 1000 zero bytes and does not matter, only the file name does: a.srt must
        // show in the subtitle list and b.txt must not.
        Files.write(srt.toPath(), new byte[1000]);
        Files.write(new File(movies, "b.txt").toPath(), new byte[1000]);
    }

    @After
    public void tearDown() {
        // Tears down every player screen recorded by play().
        TestSupport.destroyActivities(controllers);
    }

    @Test
    public void swipesSeekSetVolumeAndBrightnessAndATapTogglesTheBar() throws Exception {
        play(playlist.get(0));
        View gestures = player.findViewById(R.id.video_player_gesture_layout2);
        // Read from the laid-out view; all gesture coordinates in these tests are relative to this
        // layout, and touch() offsets them to the window.
        int w = gestures.getWidth();
        int h = gestures.getHeight();
        // Across half the width: half the video further, with the position label while the finger moves.
        long down = touch(MotionEvent.ACTION_DOWN, 0, w * 0.1f, h / 2, w * 0.6f, h / 2);
        TextView label = (TextView) player.findViewById(R.id.video_player_currposition_text);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Half the width maps to half of the one-minute video, 30000 ms, and the label shows it as
        // 00:30 while the finger is still down, because only DOWN and MOVE events have been sent
        // so far.
        assertEquals("00:30", label.getText().toString());
        // The UP takes the down time returned above; its x0 and y0 are ignored because touch()
        // only uses them for DOWN.
        touch(MotionEvent.ACTION_UP, down, 0, 0, w * 0.6f, h / 2);
        idle(Duration.ZERO);
        // Checked after the finger lifts, with a 1.5 s tolerance around the 30 s target.
        assertEquals(30000, mediaPlayers.get(0).getCurrentPosition(), 1500);
        assertEquals(View.GONE, label.getVisibility());

        // Up half the height on the right half: half the volume range more, with the indicator.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // On the right half, from three quarters of the height up to one quarter, so half the
        // height upward; starting from volume 0, the expected result is max / 2, within one step.
        down = touch(MotionEvent.ACTION_DOWN, 0, w * 0.8f, h * 0.75f, w * 0.8f, h * 0.25f);
        assertEquals(View.VISIBLE, player.findViewById(R.id.bright_volume_layout).getVisibility());
        touch(MotionEvent.ACTION_UP, down, 0, 0, w * 0.8f, h * 0.25f);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max / 2f, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        assertEquals(View.GONE, player.findViewById(R.id.bright_volume_layout).getVisibility());

        // Down half the height on the left half: the window half as bright as the system setting.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        // On the left half, from one quarter down to three quarters, so half the height downward
        // from full brightness 255; the window value should be 0.5 within 0.05.
        swipe(w * 0.2f, h * 0.25f, w * 0.2f, h * 0.75f);
        assertEquals(0.5f, player.getWindow().getAttributes().screenBrightness, 0.05f);

        View bottomBar = player.findViewById(R.id.videoPlayer_ctrlbar_bottom_layout);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        // Each tap is a DOWN and UP at the same point, followed by 500 ms of fake time, and it
        // flips the bottom bar between VISIBLE and INVISIBLE.
        tap(w / 2, h / 2);
        assertEquals(View.INVISIBLE, bottomBar.getVisibility());
        tap(w / 2, h / 2);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void withTheGestureSettingOffSwipesDoNothing() throws Exception {
        // Stored before play() so the screen has the preference from the start.
        PlayerPreferences.getInstance(app).setGestureAction(false);
        play(playlist.get(0));
        View gestures = player.findViewById(R.id.video_player_gesture_layout2);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // An upward swipe on the right half and a full-width horizontal swipe, which with gestures
        // on would change the volume and jump far into the video.
        swipe(gestures.getWidth() * 0.8f, gestures.getHeight() * 0.75f, gestures.getWidth() * 0.8f, 0);
        swipe(0, gestures.getHeight() / 2, gestures.getWidth(), gestures.getHeight() / 2);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With no seek, the position stays near the start, under one second.
        assertTrue(mediaPlayers.get(0).getCurrentPosition() < 1000);
    }

    @Test
    public void theVolumeAndBrightnessBarsSetVolumeAndWindowBrightness() throws Exception {
        play(playlist.get(0));
        SeekBar volume = (SeekBar) player.findViewById(R.id.bf_sound_seekbar);
        // The bar's maximum equals the stream's, so each progress step is one volume step, and
        // progress 2 gives volume 2.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SeekBar light = (SeekBar) player.findViewById(R.id.bf_light_seekbar);
        light.setProgress(10);
        // setProgress alone does not call onStopTrackingTouch, and brightness is only checked
        // after that call, so the test invokes it on the bar's listener directly.
        shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
        // Never darker than 30 of 255.
        assertEquals(30 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void theScreenModeButtonCyclesTheModesWithALabelThatHidesAfterThreeSeconds() throws Exception {
        play(playlist.get(0));
        View button = player.findViewById(R.id.videoPlayer_ctrlbar_btn_viewpoint);
        TextView label = (TextView) player.findViewById(R.id.videoPlayer_screen_mode);
        // Each click advances to the next mode in this order, starting from the screen's default,
        // and shows that mode's label.
        for (int mode : new int[] {R.string.screen_full, R.string.screen_org, R.string.screen_clip, R.string.screen_fit}) {
            button.performClick();
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(app.getString(mode), label.getText().toString());
        }
        // Three seconds after the last click, the label is GONE.
        idle(Duration.ofSeconds(3));
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void lockHidesTheControlsHoldsTheOrientationAndIgnoresSwipes() throws Exception {
        // Set before play(); with this value, the test expects portrait while locked and landscape
        // after unlocking.
        OrientationHelper.getInstance(app).setFrameRotateMode(2);
        play(playlist.get(0));
        View gestures = player.findViewById(R.id.video_player_gesture_layout2);
        View unlock = player.findViewById(R.id.video_unlock_screen_layout);
        player.findViewById(R.id.videoPlayer_ctrbar_btn_lock).performClick();
        assertTrue(controls().isLocked());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.videoPlayer_ctrlbar_bottom_layout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // The unlock button goes after 3 s, counted again when the bar's own hide timer ends.
        idle(Duration.ofSeconds(6));
        assertEquals(View.GONE, unlock.getVisibility());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Taken before the swipes, so an ignored seek leaves the position within 500 ms of this
        // value, allowing for normal playback.
        int position = mediaPlayers.get(0).getCurrentPosition();
        swipe(gestures.getWidth() * 0.8f, gestures.getHeight() * 0.75f, gestures.getWidth() * 0.8f, 0);
        swipe(0, gestures.getHeight() / 2, gestures.getWidth(), gestures.getHeight() / 2);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(position, mediaPlayers.get(0).getCurrentPosition(), 500);
        // Back does not leave while locked; a tap shows the unlock button, which unlocks.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is swallowed while locked, so the screen is not finishing.
        assertFalse(player.isFinishing());
        tap(gestures.getWidth() / 2, gestures.getHeight() / 2);
        // While locked, a tap on the gesture layer brings back the hidden unlock button.
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        assertFalse(controls().isLocked());
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoPlayer_ctrlbar_bottom_layout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void theFrameRotationSettingSetsTheOrientation() throws Exception {
        // With value 1 stored before start, the screen asks for sensor landscape.
        OrientationHelper.getInstance(app).setFrameRotateMode(1);
        play(playlist.get(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void softDecodingChosenWithoutItsLibrariesStaysOnTheSystemPlayerAndSaysSo() throws Exception {
        // Stored before play(), and the test expects the decode popup to open with this choice
        // checked.
        OrientationHelper.getInstance(app).setDecodeMode(1);
        play(playlist.get(0));
        player.findViewById(R.id.videoPlayer_ctrbar_btn_decode).performClick();
        View popup = latestPopup().getContentView();
        // The popup starts at the Settings choice.
        assertTrue(((RadioButton) popup.findViewById(R.id.rb_decode_seleceted_strong)).isChecked());
        // Cleared so that the toast checked below can only come from the soft-decode click.
        ShadowToast.reset();
        popup.findViewById(R.id.rl_decode_soft).performClick();
        idle(Duration.ZERO);
        assertFalse(latestPopup().isShowing());
        assertEquals("切换为系统播放", ShadowToast.getTextOfLatestToast());
        // Read through reflection from the fragment's private player field, because no getter is
        // used here.
        assertEquals(1, fragmentPlayer().getBasePlayerType());
        // The newest MediaPlayer is checked, because the switch may have created a new one after
        // the first.
        assertTrue(mediaPlayers.get(mediaPlayers.size() - 1).isPlaying());
    }

    @Test
    public void theSubtitleListShowsTheFilesBesideTheVideoAndTheChoiceIsStored() throws Exception {
        play(playlist.get(0));
        player.findViewById(R.id.videoPlayer_ctrbar_btn_subtitle).performClick();
        idle(Duration.ZERO);
        ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.subtitle_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two entries: the "no subtitle" string first, then a.srt; b.txt in the same folder is
        // left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.subtitle_title_no), list.getAdapter().getItem(0));
        assertEquals(srt.getAbsolutePath(), list.getAdapter().getItem(1));
        // Clicks position 1, the subtitle file, with id 1, using a view the adapter builds for
        // that row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(latestPopup().isShowing());
        assertEquals(1, PlayerCore.getSubTitleType());
        assertEquals(srt.getAbsolutePath(), PlayerCore.getSubTitleFilePath());

        // Leaving by back writes the subtitle path and index into the video's database record,
        // found below by its old path.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        FileListItem stored = dao.getVideoByPath(playlist.get(0).getOldPath());
        assertEquals(srt.getAbsolutePath(), stored.getSubTitlePath());
        assertEquals(PlayerCore.getSubTitleIndex(), stored.getSubTitleIndex());
    }

    @Test
    public void theSubtitleButtonOnAScreenWithoutAPlayerDoesNothing() {
        // Opened without an item, the screen makes no player.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // An empty Bundle gives the fragment no item to play.
        LocalVideoPlayerFragment fragment = new LocalVideoPlayerFragment();
        fragment.setArguments(new Bundle());
        // commitNow attaches the fragment at once, so its views exist before the click.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.get().findViewById(R.id.videoPlayer_ctrbar_btn_subtitle).performClick();
        idle(Duration.ZERO);
        // No popup was ever shown, so the application shadow has none to return.
        assertNull(shadowOf(app).getLatestPopupWindow());
        // This host is not in controllers, so the test tears it down itself.
        host.pause().stop().destroy();
    }

    @Test
    public void theTopBarShowsBatteryAndClockAndNextSaysWhenItIsTheLast() throws Exception {
        play(playlist.get(1));
        // A sticky battery broadcast with level 42 and no scale extra, which the test expects to
        // land directly as the bar's progress.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle(Duration.ZERO);
        assertEquals(42, ((ProgressBar) player.findViewById(R.id.videoPlayer_ctrlbar_batteryBar_lowMobile)).getProgress());
        TextView clock = (TextView) player.findViewById(R.id.videoPlayer_ctrlbar_text_systime);
        // Polls in real time for up to 5 s, running due main-looper tasks every 50 ms, until the
        // clock text appears.
        long end = System.currentTimeMillis() + 5000;
        while (clock.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(Duration.ZERO);
        }
        // Two-digit hours and minutes separated by a colon.
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        // playlist.get(1) is the last video, so the next button reports that there is none after
        // it.
        player.findViewById(R.id.videoPlayer_ctrbar_btn_playnext).performClick();
        assertEquals(app.getString(R.string.next_video_last), ShadowToast.getTextOfLatestToast());
    }

    private void play(FileListItem item) throws Exception {
        // A throwaway launcher activity; its shadow records the intent PlayerLauncher starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.playVideo(list, item, playlist, 0, "list");
        // The player is built from that exact intent, so it receives the same extras the launcher
        // wrote.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        controllers.add(controller);
        player = controller.get();
        // Runs the work the screen posted during setup before the player is set as ready.
        idle(Duration.ZERO);
        TestSupport.deviceReady(player, mediaPlayers);
    }

    private VideoPlayerFragment fragment() {
        // This uses the container id from the app's own R, unlike the playsdk ids used for the
        // views.
        return (VideoPlayerFragment) ((VideoPlayerActivity) player).getSupportFragmentManager()
                .findFragmentById(com.lorririx.localplayer.intl.R.id.video_player);
    }

    private com.lorririx.smart.playsdk.g.VideoPlayerController controls() {
        return fragment().getControlView();
    }

    private IBaofengPlayer fragmentPlayer() throws Exception {
        // getDeclaredField looks only at VideoPlayerFragment itself, and setAccessible lets the
        // test read the private field.
        Field field = VideoPlayerFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        return (IBaofengPlayer) field.get(fragment());
    }

    private PopupWindow latestPopup() {
        // The last popup the application shadow saw; it stays set after dismissal, so isShowing()
        // tells whether it closed.
        return shadowOf(app).getLatestPopupWindow();
    }

    /** A touch on the screen at (x, y) after a move from (x0, y0) in steps; returns the down time. */
    private long touch(int action, long downTime, float x0, float y0, float x, float y) {
        View root = player.getWindow().getDecorView();
        int[] at = new int[2];
        // The layout's position in the window is added to every coordinate, so callers can use
        // coordinates relative to the layout.
        player.findViewById(R.id.video_player_gesture_layout2).getLocationInWindow(at);
        x0 += at[0];
        x += at[0];
        y0 += at[1];
        y += at[1];
        long now = SystemClock.uptimeMillis();
        // DOWN sends the press at (x0, y0) plus four MOVE events 20 ms apart, each i/4 of the way;
        // for example, from x0 = 100 to x = 500 the moves go to 200, 300, 400 and 500. It never
        // lifts the finger.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x0, y0, 0));
            for (int i = 1; i <= 4; i++) {
                now += 20;
                root.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_MOVE,
                        x0 + (x - x0) * i / 4, y0 + (y - y0) * i / 4, 0));
            }
        } else {
            // Any other action is sent once at (x, y), 100 ms after the current uptime, with the
            // given down time.
            root.dispatchTouchEvent(MotionEvent.obtain(downTime, now + 100, action, x, y, 0));
        }
        return downTime;
    }

    private void swipe(float x0, float y0, float x, float y) {
        // The inner DOWN's returned down time ties the UP to the same gesture.
        touch(MotionEvent.ACTION_UP, touch(MotionEvent.ACTION_DOWN, 0, x0, y0, x, y), 0, 0, x, y);
        idle(Duration.ZERO);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_UP, touch(MotionEvent.ACTION_DOWN, 0, x, y, x, y), 0, 0, x, y);
        // Unlike swipe, this advances the fake clock 500 ms before returning.
        idle(Duration.ofMillis(500));
    }

    private static void idle(Duration duration) {
        // idleFor runs every task due within the duration on the paused main looper; Duration.ZERO
        // runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
