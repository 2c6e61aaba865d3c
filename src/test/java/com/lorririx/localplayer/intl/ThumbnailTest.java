/*
 * Tests ThumbnailService, run as in its own process: setUp stores three videos through
 * LocalVideoDao, two in the list chosen by false and one in the list chosen by true. runService
 * starts the service and waits until it kills its process, thumbnailBroadcasts counts the
 * broadcasts the service sent, and allVideos reads both lists back. Without a shadow the real
 * MediaInfoCore is used; with AnsweringMediaInfoCore the native library answers every video. The
 * last test checks when LocalScanReceiver and PlayerInitCallback start the service.
 */
package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.lorririx.localplayer.intl.scan.LocalScanReceiver;
import com.lorririx.localplayer.intl.services.ThumbnailService;
import com.lorririx.localplayer.intl.util.ServiceUtils;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.core.MediaInfoCore;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The thumbnail service in its own process: what it does without and with the media-info library. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    /**
     * The action of the broadcast the service sends; the counts below give one per list it
     * finishes.
     */
    private static final String ACTION = "com.lorririx.localplayer.receiver.thumbnail";

    private LocalPlayerApplication app;
    private LocalVideoDao dao;

    @Before
    public void setUp() throws Exception {
        // Reset before the DAO is fetched, so that dao binds to this test's application.
        TestSupport.resetSingletons();
        app = (LocalPlayerApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = LocalVideoDao.getInstance(app);
        // The boolean picks the list; getVideoItems takes the same flag in allVideos.
        dao.replaceVideoItems(rows("a_clip.mp4", "b_clip.mkv"), false);
        dao.replaceVideoItems(rows("c_clip.mp4"), true);
    }

    @Test
    public void withoutNativeLibraryEndsCleanlyAndLeavesNothingThatBlocksARetry() throws Exception {
        runService();
        // One broadcast per list: both lists were gone through to the end.
        assertEquals(2, thumbnailBroadcasts());
        List<FileListItem> items = allVideos();
        assertEquals(3, items.size());
        for (FileListItem item : items) {
            // The thumbnail path is set as the thumbnail folder plus a file name built from the
            // old path, although no file was written there, and the duration stays 0.
            assertEquals(FileUtils.getThumbnailDir() + ServiceUtils.toFileName(item.getOldPath()), item.getThumbnail());
            assertFalse(new File(item.getThumbnail()).exists());
            assertEquals(0, item.getDuration());
        }
        runService(); // the next run tries every video again
        // Broadcasts sent by the application are kept for the whole test, so the count goes from 2
        // to 4.
        assertEquals(4, thumbnailBroadcasts());
    }

    @Test
    @Config(instrumentedPackages = "com.lorririx.smart.core", shadows = AnsweringMediaInfoCore.class)
    public void nativeAnswerIsStoredAndDoneItemsAreSkipped() throws Exception {
        // The counter is static, so it is reset before counting.
        AnsweringMediaInfoCore.calls = 0;
        runService();
        // One library call per stored video.
        assertEquals(3, AnsweringMediaInfoCore.calls);
        for (FileListItem item : allVideos()) {
            // The 3 bytes the shadow wrote; its duration of 61.5 s is stored as 61500 ms, and its
            // width and height of 1280 and 720 become "1280X720".
            assertEquals(3, new File(item.getThumbnail()).length());
            assertEquals(61500, item.getDuration());
            assertEquals("h264", item.getVcode());
            assertEquals("1280X720", item.getResolution());
            assertTrue(item.getMediaInfo().contains("streams0"));
        }
        assertEquals(2, thumbnailBroadcasts());

        new File(allVideos().get(0).getThumbnail()).delete();
        // The second run adds one call and one broadcast, so the totals go from 3 to 4 and from 2
        // to 3.
        runService(); // only the video whose thumbnail is gone is done again
        assertEquals(4, AnsweringMediaInfoCore.calls);
        assertEquals(3, thumbnailBroadcasts());
    }

    @Test
    @Config(instrumentedPackages = "com.lorririx.smart.core", shadows = AnsweringMediaInfoCore.class)
    public void decodingRunsOffTheMainThread() throws Exception {
        runService();
        // The thread the shadow recorded on its last call.
        assertNotEquals(Looper.getMainLooper().getThread(), AnsweringMediaInfoCore.thread);
    }

    @Test
    public void startedAfterAScanOnlyWhenLibrariesAreReadyAndNoneRuns() {
        LocalScanReceiver receiver = new LocalScanReceiver();
        Intent scanned = new Intent("com.lorririx.local.scan.action");
        // A scan-done broadcast, delivered straight to the receiver.
        receiver.onReceive(app, scanned);
        assertNull(shadowOf(app).getNextStartedService()); // libraries not in place

        // Marks the libraries ready and makes the activity manager report ThumbnailService as
        // running.
        PlayerPreferences.getInstance(app).putBoolean(app.getSoKey(), true);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ThumbnailService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        receiver.onReceive(app, scanned);
        assertNull(shadowOf(app).getNextStartedService()); // already running

        // With no running services reported, the same broadcast now starts the service.
        shadowOf(am).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
        receiver.onReceive(app, scanned);
        assertEquals(ThumbnailService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Libraries unpacked at start: the service follows once a scan has succeeded.
        PlayerInitCallback callback = new PlayerInitCallback(app, app, app.getSoKey());
        callback.onSoLibCompressed(true);
        // getNextStartedService took the earlier intent off the queue, so null here means nothing
        // new was started; no scan has succeeded yet.
        assertNull(shadowOf(app).getNextStartedService());
        Prefs.getInstance(app).putBoolean(PrefKeys.IS_SCAN_SUCCESS, true);
        // A false result does not start the service even after a successful scan.
        callback.onSoLibCompressed(false);
        assertNull(shadowOf(app).getNextStartedService());
        callback.onSoLibCompressed(true);
        assertEquals(ThumbnailService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The media-info library answering: writes a small image and returns ffprobe-style JSON. */
    @Implements(MediaInfoCore.class)
    public static class AnsweringMediaInfoCore {
        /**
         * Static, because the test cannot reach the shadow instance; thread holds the caller of
         * the latest GetThumbnail.
         */
        static int calls;
        static Thread thread;

        @Implementation
        protected boolean isLoadSuccess() {
            // Reports the library as loaded, so the service takes the native path.
            return true;
        }

        @Implementation
        protected String GetThumbnail(String filePath, int pos, int width, int height, int flags, String outFile)
                throws IOException {
            // Writes a 3-byte image to the path the service asked for and returns JSON with a
            // format part and two stream parts; the video stream gives codec, width and height.
            calls++;
            thread = Thread.currentThread();
            FileOutputStream out = new FileOutputStream(outFile);
            out.write(new byte[] {1, 2, 3});
            out.close();
            return "{\"format\":{\"duration\":\"61.500000\",\"size\":\"3000\"},"
                    + "\"streams0\":{\"codec_type\":\"video\",\"codec_name\":\"h264\",\"width\":1280,\"height\":720},"
                    + "\"streams1\":{\"codec_type\":\"audio\",\"codec_name\":\"aac\",\"sample_rate\":44100}}";
        }
    }

    /** Starts the service as the system would, lets it run, and waits for it to kill its process. */
    private void runService() throws Exception {
        // Clears earlier kill marks, so wasKilled speaks only of this run.
        ShadowProcess.clearKilledProcesses();
        // create, then startCommand with flags 0 and start id 1, as the system would call them.
        Robolectric.buildService(ThumbnailService.class).create().startCommand(0, 1);
        // Runs what was posted to the main looper; the work itself runs on another thread, hence
        // the wall-clock polling of up to 5 s that follows.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Fails when the service did not kill its process within the 5 s.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private int thumbnailBroadcasts() {
        int n = 0;
        // Goes over every broadcast the application has sent in this test, so counts add up across
        // runs.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += ACTION.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private List<FileListItem> allVideos() {
        // The false list first, then the true list.
        List<FileListItem> items = new ArrayList<FileListItem>(dao.getVideoItems(false));
        items.addAll(dao.getVideoItems(true));
        return items;
    }

    private static ArrayList<HashMap<String, String>> rows(String... names) throws IOException {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (String name : names) {
            File file = new File(movies, name);
            // 1000 zero bytes, so each file exists and is not empty.
            Files.write(file.toPath(), new byte[1000]);
            // The suffix is what follows the last dot, so "b_clip.mkv" gives "mkv"; media count
            // and duration are left null.
            rows.add(TestSupport.scanRow(name, file, name.substring(name.lastIndexOf('.') + 1), movies.getAbsolutePath(),
                    null, null));
        }
        return rows;
    }
}
