/*
 * Runs the media scan over Robolectric's mounted external storage and checks what LocalVideoDao
 * holds afterwards. It covers folder grouping by video extension, the private list across a
 * rescan, the failure and crash broadcasts, a file listed twice, the minimum-duration filter and
 * extension rows. TestSupport.scan scans from a root path and returns the action of the broadcast
 * that ends the scan. setUp resets the singletons so each test starts with a fresh DAO and
 * settings, and it saves the default uncaught-exception handler, which a scan replaces, so that
 * tearDown can restore it.
 */
package com.lorririx.smart.scan;

import static com.lorririx.localplayer.intl.TestSupport.SCAN_ACTION;
import static com.lorririx.localplayer.intl.TestSupport.SCAN_EXCEPTION_ACTION;
import static com.lorririx.localplayer.intl.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.lorririx.localplayer.intl.TestSupport;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanTest {

    private Context context;
    private File root;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        // A scan installs its own default handler over whatever was there; keeping the old one
        // lets tearDown undo that for later tests.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        // The scan needs mounted storage; its root is Robolectric's external storage directory,
        // where touch creates the files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void scanFindsVideosByFolderAndRescanKeepsRows() throws Exception {
        File movies = new File(root, "Movies");
        File camera = new File(root, "DCIM/Camera");
        File a = touch(movies, "a.mp4");
        // Extension matching ignores case, so b.MKV counts, while notes.txt is left out of
        // Camera's count.
        touch(movies, "b.MKV");
        touch(camera, "c.avi");
        touch(camera, "notes.txt");

        assertEquals(SCAN_ACTION, TestSupport.scan(context, ""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        // Folders carry only their last path segment, so DCIM/Camera shows as Camera, each with
        // its video count.
        assertFolders(dao.getDirectoryItems(false), "Camera", 1, "Movies", 2);
        assertEquals(Arrays.asList("a.mp4", "b.MKV"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertEquals(Arrays.asList("c.avi"), names(dao.getVideosByParent(camera.getAbsolutePath(), false)));

        // A hidden video comes back through the scan's private list: that second write keeps
        // the public rows, and the hidden one stays private.
        assertTrue(dao.moveToPrivate(dao.getVideoByPath(a.getAbsolutePath()), context));
        assertEquals(SCAN_ACTION, TestSupport.scan(context, ""));
        assertFolders(dao.getDirectoryItems(false), "Camera", 1, "Movies", 1);
        assertEquals(Arrays.asList("b.MKV"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        // The one private row still reports a's original location as its old path.
        assertEquals(a.getAbsolutePath(), dao.getVideoItems(true).get(0).getOldPath());
        assertEquals(1, dao.getVideoItems(true).size());
    }

    @Test
    public void failedScanStillBroadcasts() throws Exception {
        touch(new File(root, "Movies"), "a.mp4");
        // A root that does not exist fails the scan: the exception broadcast ends the waiting.
        assertEquals(SCAN_EXCEPTION_ACTION, TestSupport.scan(context, new File(root, "missing").getAbsolutePath()));
        // No paths at all, like "", scans the storage root.
        assertEquals(SCAN_ACTION, TestSupport.scan(context, null));
    }

    @Test
    public void crashAfterAScanIsBroadcastAndHandedOn() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // Records the crash instead of ending the process; the scan's handler must hand the
        // exception on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        assertEquals(SCAN_ACTION, TestSupport.scan(context, ""));
        RuntimeException crash = new RuntimeException("crash");
        // An exception thrown on a separate thread reaches the default handler, and join waits
        // until that has run.
        Thread worker = new Thread(() -> { throw crash; });
        worker.start();
        worker.join();
        assertEquals(Arrays.asList(crash), crashes);
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        assertEquals(SCAN_EXCEPTION_ACTION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void fileFoundTwiceInOneScanIsStoredOnce() throws Exception {
        // A seeded download-cache folder lies under the storage root: the walk and the cache
        // pass both list its file.
        File cacheDir = new File(root, "Android/data/com.qiyi.video/files");
        File cached = touch(cacheDir, "x.f4v");
        // Only the cache file is given a length, 1048576 bytes; the other touched files stay
        // empty.
        new RandomAccessFile(cached, "rw").setLength(1024 * 1024);
        touch(new File(root, "Movies"), "a.mp4");

        assertEquals(SCAN_ACTION, TestSupport.scan(context, ""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        // Although two passes list x.f4v, the files folder counts it once.
        assertFolders(dao.getDirectoryItems(false), "files", 1, "Movies", 1);
        assertEquals(Arrays.asList("x.f4v"), names(dao.getVideosByParent(cacheDir.getAbsolutePath(), false)));
    }

    @Test
    public void minimumDurationSetInSecondsFiltersMilliseconds() throws Exception {
        File movies = new File(root, "Movies");
        // Durations are in milliseconds: 20000 is under the 30-second minimum and 40000 is over
        // it, while unknown.mp4 gets no metadata.
        ShadowMediaMetadataRetriever.addMetadata(touch(movies, "short.mp4").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(touch(movies, "long.mp4").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        touch(movies, "unknown.mp4");

        // The settings screen sets seconds, keeps them and reads them back divided by 1000.
        ScanSettings settings = ScanSettings.getInstance(context);
        settings.setVideoDuration(30);
        settings.save();
        // Dropping the instance makes getInstance read the saved value back: 30 seconds is stored
        // and returned as 30000, hence the division.
        TestSupport.clearInstance(ScanSettings.class);
        assertEquals(30, ScanSettings.getInstance(context).getVideoDuration() / 1000);

        assertEquals(SCAN_ACTION, TestSupport.scan(context, ""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        // short.mp4 is filtered out, and unknown.mp4 stays because a missing duration is not
        // rejected.
        assertEquals(Arrays.asList("long.mp4", "unknown.mp4"),
                names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertFolders(dao.getDirectoryItems(false), "Movies", 2);
    }

    @Test
    public void existingExtensionIsNotAddedTwice() {
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        // -1 means no row was added, since mp4 is already a video extension; a new extension
        // returns a positive value, and repeating it gives -1 again.
        assertEquals(-1, dao.insertExtension("mp4", "v"));
        assertTrue(dao.insertExtension("xyz", "v") > 0);
        assertEquals(-1, dao.insertExtension("xyz", "v"));
        // The same extension may still stand once per file type.
        assertTrue(dao.insertExtension("xyz", "a") > 0);
        // The extension string for a type encloses each dotted extension in bars, as in |.xyz|.
        assertTrue(dao.getExtensionString("v").contains("|.xyz|"));
    }

    /**
     * Takes alternating names and counts, for example "Camera", 1, "Movies", 2 gives Camera=1 and
     * Movies=2, and compares them with each folder's name and media count in the DAO's order, so
     * order matters.
     */
    private void assertFolders(List<FileListItem> folders, Object... nameCounts) {
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < nameCounts.length; i += 2) {
            expected.add(nameCounts[i] + "=" + nameCounts[i + 1]);
        }
        List<String> actual = new ArrayList<String>();
        for (FileListItem folder : folders) {
            actual.add(folder.getName() + "=" + folder.getMediaCount());
        }
        assertEquals(expected, actual);
    }

    /**
     * Makes the parent directories and an empty file, leaving an existing file as it is, and
     * returns the file for use as a scan path.
     */
    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }
}
