package com.lorririx.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;
import com.lorririx.smart.scan.support.ScanCrashHandler;
import com.lorririx.smart.scan.support.ScanUtils;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanTest {

    private static final String SCAN_ACTION = "com.lorririx.local.scan.action";
    private static final String SCAN_EXCEPTION_ACTION = "com.lorririx.local.scan.exception.action";

    private Context context;
    private File root;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The DAO, the settings and the crash handler are singletons holding the first context.
        clearInstance(LocalVideoDao.class);
        clearInstance(ScanSettings.class);
        clearInstance(ScanCrashHandler.class);
        context = RuntimeEnvironment.getApplication();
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
        touch(movies, "b.MKV");
        touch(camera, "c.avi");
        touch(camera, "notes.txt");

        assertEquals(SCAN_ACTION, scan(""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        assertFolders(dao.getDirectoryItems(false), "Camera", 1, "Movies", 2);
        assertEquals(names("a.mp4", "b.MKV"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertEquals(names("c.avi"), names(dao.getVideosByParent(camera.getAbsolutePath(), false)));

        // A hidden video comes back through the scan's private list: that second write keeps
        // the public rows, and the hidden one stays private.
        assertTrue(dao.moveToPrivate(dao.getVideoByPath(a.getAbsolutePath()), context));
        assertEquals(SCAN_ACTION, scan(""));
        assertFolders(dao.getDirectoryItems(false), "Camera", 1, "Movies", 1);
        assertEquals(names("b.MKV"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertEquals(a.getAbsolutePath(), dao.getVideoItems(true).get(0).getOldPath());
        assertEquals(1, dao.getVideoItems(true).size());
    }

    @Test
    public void failedScanStillBroadcasts() throws Exception {
        touch(new File(root, "Movies"), "a.mp4");
        // A root that does not exist fails the scan: the exception broadcast ends the waiting.
        assertEquals(SCAN_EXCEPTION_ACTION, scan(new File(root, "missing").getAbsolutePath()));
    }

    @Test
    public void fileFoundTwiceInOneScanIsStoredOnce() throws Exception {
        // A seeded download-cache folder lies under the storage root: the walk and the cache
        // pass both list its file.
        File cacheDir = new File(root, "Android/data/com.qiyi.video/files");
        File cached = touch(cacheDir, "x.f4v");
        new RandomAccessFile(cached, "rw").setLength(1024 * 1024);
        touch(new File(root, "Movies"), "a.mp4");

        assertEquals(SCAN_ACTION, scan(""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        assertFolders(dao.getDirectoryItems(false), "Movies", 1, "files", 1);
        assertEquals(names("x.f4v"), names(dao.getVideosByParent(cacheDir.getAbsolutePath(), false)));
    }

    @Test
    public void minimumDurationSetInSecondsFiltersMilliseconds() throws Exception {
        File movies = new File(root, "Movies");
        ShadowMediaMetadataRetriever.addMetadata(touch(movies, "short.mp4").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(touch(movies, "long.mp4").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        touch(movies, "unknown.mp4");

        // The settings screen sets seconds, keeps them and reads them back divided by 1000.
        ScanSettings settings = ScanSettings.getInstance(context);
        settings.setVideoDuration(30);
        settings.save();
        clearInstance(ScanSettings.class);
        assertEquals(30, ScanSettings.getInstance(context).getVideoDuration() / 1000);

        assertEquals(SCAN_ACTION, scan(""));
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        assertEquals(names("long.mp4", "unknown.mp4"),
                names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertFolders(dao.getDirectoryItems(false), "Movies", 2);
    }

    @Test
    public void existingExtensionIsNotAddedTwice() {
        LocalVideoDao dao = LocalVideoDao.getInstance(context);
        assertEquals(-1, dao.insertExtension("mp4", "v"));
        assertTrue(dao.insertExtension("xyz", "v") > 0);
        assertEquals(-1, dao.insertExtension("xyz", "v"));
        // The same extension may still stand once per file type.
        assertTrue(dao.insertExtension("xyz", "a") > 0);
        assertTrue(dao.getExtensionString("v").contains("|.xyz|"));
    }

    /** Starts a scan as the app does and returns the action of the broadcast that ends it. */
    private String scan(String extraPaths) throws Exception {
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

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<String>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    private static List<String> names(List<FileListItem> items) {
        List<String> list = new ArrayList<String>();
        for (FileListItem item : items) {
            list.add(item.getName());
        }
        return list;
    }

    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    private static void clearInstance(Class<?> c) throws Exception {
        Field field = c.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
