/*
 * Exercises the player layer that BaofengPlayerFactory builds: which base player a decode mode
 * yields when native libraries are absent, and the system player's life cycle on a local file
 * under Robolectric's MediaPlayer shadow. setUp registers 60 seconds of media info for the video
 * path, points the committed lib path at an empty directory and builds the shared factory. Each
 * test sets OrientationHelper's decode mode, attaches an Events listener and drives play, pause,
 * seek, start and stop. It advances the main looper with idle so that the shadow's delayed
 * callbacks fire, and tearDown releases the factory.
 */
package com.lorririx.smart.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.core.PlayerCore;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.baseplayer.BasePlayer;
import com.lorririx.smart.play.baseplayer.BasePlayerFactory;
import com.lorririx.smart.play.baseplayer.PlayerListener;
import com.lorririx.smart.play.call.BaofengPlayerFactory;
import com.lorririx.smart.play.call.BaofengPlayerListener;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.play.config.PlaySettings;
import com.lorririx.smart.play.view.StormSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The player layer over the engine: the player-type rule, and the system player on a local file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
    /**
     * setUp registers media info for this path; every test item points here except the one in
     * unknownSourceReportsAnError.
     */
    private static final String VIDEO = "/sdcard/Movies/clip.mp4";
    private Activity activity;
    private BaofengPlayerFactory factory;
    private FileListItem item;

    @Before
    public void setUp() {
        // An Activity taken through its lifecycle gives the context for the factories and
        // settings, and can host the surface view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the device's decoder knows the file: 60 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Native libraries looked for where there are none.
        PlaySettings settings = PlaySettings.getInstance(activity);
        settings.setLibPath(activity.getFilesDir() + "/lib/");
        // Committed, because the player code reads settings back from storage and uncommitted
        // values are not seen there.
        settings.commit();
        // The shared factory has no surface; only the play-pause-seek test builds its own factory
        // with a real StormSurface.
        factory = BaofengPlayerFactory.getInstance(activity, null);
        item = new FileListItem();
        item.setPath(VIDEO);
    }

    @After
    public void tearDown() {
        factory.destory();
    }

    @Test
    public void decodeSettingChoosesThePlayerAndSoftFallsBackToSystem() {
        // Soft decoding asked, no native libraries: the system player plays and 803 tells so.
        OrientationHelper.getInstance(activity).setDecodeMode(2);
        Events events = new Events();
        IBaofengPlayer player = factory.createBfPlayer(item);
        player.setBaofengPlayerListener(events);
        assertTrue(player.play(item, 0));
        assertEquals(1, player.getBasePlayerType());
        // play succeeds, but the base player is type 1, the system one, and info 803 carries 2,
        // the type that was asked for.
        assertEquals(Integer.valueOf(2), events.info.get(803));
        // Cleared so that the next 803 can only come from switchBasePlayer.
        events.info.clear();
        // Switching to type 2 fails for the same reason: the system player stays and 803 is raised
        // again with the refused type.
        assertFalse(player.switchBasePlayer(2));
        assertEquals(1, player.getBasePlayerType());
        assertEquals(Integer.valueOf(2), events.info.get(803));

        // Auto decoding: the system player, no notice.
        OrientationHelper.getInstance(activity).setDecodeMode(0);
        Events autoEvents = new Events();
        IBaofengPlayer autoPlayer = factory.createBfPlayer(item);
        autoPlayer.setBaofengPlayerListener(autoEvents);
        assertTrue(autoPlayer.play(item, 0));
        assertEquals(1, autoPlayer.getBasePlayerType());
        // Under auto decoding the fallback goes unreported.
        assertFalse(autoEvents.info.containsKey(803));

        // The engine itself calls no native method without its libraries.
        assertFalse(PlayerCore.getInstance(activity).playerInit());
        final int[] error = new int[1];
        // A dynamic proxy answers every PlayerListener call without writing them out: onError's
        // second argument is kept as the code, boolean methods get false and all others null.
        PlayerListener engineListener = (PlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlayerListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        error[0] = (Integer) args[1];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // The soft base player, made directly without the fallback, reports error 10000 on play
        // and still says it is type 2; it is stopped afterwards.
        BasePlayer soft = BasePlayerFactory.getInstance(activity, null).createPlayer(2);
        soft.setListener(engineListener);
        soft.play(VIDEO, null, 0);
        assertEquals(10000, error[0]);
        assertEquals(2, soft.getBasePlayerType());
        soft.stop();
    }

    @Test
    public void systemPlayerPlaysPausesAndSeeksALocalFile() throws Exception {
        OrientationHelper.getInstance(activity).setDecodeMode(1);
        final List<MediaPlayer> created = new ArrayList<>();
        // Robolectric reports each MediaPlayer it creates, and the last one belongs to this
        // player; it is needed to reach the player's size listener.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(mp));
        StormSurface surface = new StormSurface(activity);
        // The surface has to be in the activity's content so that its system surface has the
        // holder the player registered callbacks on.
        activity.setContentView(surface);
        Events events = new Events();
        IBaofengPlayer player = BaofengPlayerFactory.getInstance(activity, surface).createBfPlayer(item);
        player.setBaofengPlayerListener(events);
        assertTrue(player.play(item, 0));
        // What a device does and Robolectric does not: the surface is created, the decoder tells
        // the video size.
        for (SurfaceHolder.Callback callback : new ArrayList<>(
                shadowOf(surface.getSysSurface()).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getSysSurface().getHolder());
        }
        idle(Duration.ZERO);
        // With the surface created and the looper run, prepared is still not reported: the player
        // is waiting for a video size.
        assertFalse(events.prepared);
        MediaPlayer mediaPlayer = created.get(created.size() - 1);
        // MediaPlayer has no getter for its size listener, so reflection on the private field is
        // the way to fire the listener the player registered.
        Field sizeListener = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
        sizeListener.setAccessible(true);
        ((MediaPlayer.OnVideoSizeChangedListener) sizeListener.get(mediaPlayer))
                .onVideoSizeChanged(mediaPlayer, 1280, 720);
        idle(Duration.ZERO);
        // Once the size is known, onPrepared fires and Events starts playback; info 1021 then
        // carries 1, and the duration is the 60000 ms registered in setUp.
        assertTrue(events.prepared);
        assertEquals(1280, player.getVideoWidth());
        assertTrue(player.isPlaying());
        assertTrue(player.isAlive());
        assertEquals(Integer.valueOf(1), events.info.get(1021));
        assertEquals(60000, player.getDuration());
        // The shadow advances the playback position with the looper clock, so two seconds of idle
        // give 2000.
        idle(Duration.ofSeconds(2));
        assertEquals(2000, player.getCurrentPosition());

        player.pause();
        assertFalse(player.isPlaying());
        // Pausing sends 1021 with 0, and a further second of idle leaves the position at 2000.
        assertEquals(Integer.valueOf(0), events.info.get(1021));
        idle(Duration.ofSeconds(1));
        assertEquals(2000, player.getCurrentPosition());

        player.seekTo(30000);
        // Seek completion is delivered through the looper, so it is idled before being checked.
        idle(Duration.ZERO);
        assertTrue(events.seekCompleted);
        assertEquals(30000, player.getCurrentPosition());

        // The screen refuses an automatic start (paused by the user): start does nothing.
        events.canStart = false;
        // start asks the listener's canStart first; false leaves playback paused.
        player.start();
        assertFalse(player.isPlaying());
        events.canStart = true;
        player.start();
        assertTrue(player.isPlaying());

        // Played to the end: completion reaches the screen.
        idle(Duration.ofSeconds(31));
        assertTrue(events.completed);

        // stop marks the player not alive and reports onPlayerStop to the listener.
        player.stop();
        assertFalse(player.isAlive());
        assertTrue(events.stopped);
    }

    @Test
    public void playFromAStoredPositionSeeksBeforePrepared() {
        Events events = new Events();
        IBaofengPlayer player = factory.createBfPlayer(item);
        player.setBaofengPlayerListener(events);
        // On the shared factory without a surface, prepared arrives after a single looper pass
        // with no video-size step; the position read inside onPrepared is already 15000, so the
        // stored position is sought before prepared is reported.
        player.play(item, 15000);
        idle(Duration.ZERO);
        assertTrue(events.prepared);
        assertEquals(15000, events.positionAtPrepared);
        assertTrue(player.isPlaying());
    }

    @Test
    public void unknownSourceReportsAnError() {
        FileListItem missing = new FileListItem();
        missing.setPath("/sdcard/Movies/unknown.mp4");
        // The key is built from getPath(activity), so it matches the source the player hands to
        // the shadow, whose setDataSource then throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath(activity)),
                new java.io.IOException("unsupported"));
        Events events = new Events();
        IBaofengPlayer player = factory.createBfPlayer(missing);
        player.setBaofengPlayerListener(events);
        player.play(missing, 0);
        idle(Duration.ZERO);
        // The failure reaches the listener as error 10000, the same code the soft player gave, and
        // prepared never fires.
        assertEquals(10000, events.error);
        assertFalse(events.prepared);
    }

    /**
     * Runs the main looper's due and delayed tasks across the given span of simulated time; ZERO
     * runs only what is due now.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Records what the player tells the screen; starts on prepared as the player screen does. */
    private static class Events implements BaofengPlayerListener {
        /**
         * Keeps the last extra per info code, so a later event with the same code replaces the
         * earlier one.
         */
        final Map<Integer, Object> info = new HashMap<>();
        boolean prepared;
        boolean seekCompleted;
        boolean completed;
        boolean stopped;
        boolean canStart = true;
        /**
         * -1 means onPrepared has not run.
         */
        int positionAtPrepared = -1;
        int error;

        @Override
        public void onPrepared(IBaofengPlayer p) {
            prepared = true;
            // Read before start, so it shows where any seek before prepared left the player.
            positionAtPrepared = p.getCurrentPosition();
            p.start();
        }

        @Override
        public void onCompletion(IBaofengPlayer p) {
            completed = true;
        }

        @Override
        public void onError(IBaofengPlayer p, int what) {
            error = what;
        }

        @Override
        public void onInfo(IBaofengPlayer p, int what, Object extra) {
            info.put(what, extra);
        }

        @Override
        public void onSeekToComplete(IBaofengPlayer p) {
            seekCompleted = true;
        }

        @Override
        public boolean onSwitchPlayer(IBaofengPlayer p, Object info, int playerType) {
            return false;
        }

        @Override
        public void onRawVideoDataUpdate(int yStride, int uStride, int vStride, int width, int height,
                int pixFmt, int packedSize) {
        }

        @Override
        public void onP2pLocalToOnline() {
        }

        @Override
        public String getSite() {
            return null;
        }

        @Override
        public String getCompleteUrl(String src) {
            return null;
        }

        @Override
        public boolean isCodecLibraryInstalled() {
            return true;
        }

        @Override
        public boolean canStart() {
            return canStart;
        }

        @Override
        public void onPlayerStop() {
            stopped = true;
        }
    }
}
