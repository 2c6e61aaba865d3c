/*
 * Checks that helper singletons fetched again through getInstance see what an earlier call stored,
 * and that the file-name helpers split paths by the last dot of the last segment. It also checks
 * that date labels name today and tomorrow, and that a video survives a move into the private
 * folder, a rename, a rescan and a restore. Each test starts from reset singletons, so the first
 * reads see defaults.
 */
package com.lorririx.smart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.TestSupport;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.util.DateUtil;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.domain.FileListItem;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shared helpers: one store behind every caller's name, and the private-folder file rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHelpersTest {

    /**
     * The Robolectric application, passed as the context to every helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Comes first so the default values each test starts by reading hold.
        TestSupport.resetSingletons();
    }

    /**
     * Each write goes through one getInstance call and the read through another, which is how
     * separate screens share these values.
     */
    @Test
    public void prefsWrittenByOneScreenAreReadByAnother() {
        // LogoActivity stores a boxed Long; LogoStartupTask reads -1 until then.
        assertEquals(-1L, Prefs.getInstance(app).getLong(PrefKeys.FIRST_RUN_IN_DAY, -1L));
        // Stored as a boxed Long, it must still come back from getLong.
        Prefs.getInstance(app).put(PrefKeys.FIRST_RUN_IN_DAY, Long.valueOf(1234L));
        assertEquals(1234L, Prefs.getInstance(app).getLong(PrefKeys.FIRST_RUN_IN_DAY, -1L));
        // UpdateDialog starts the update delay, UpdateView reads it.
        Prefs.getInstance(app).put(PrefKeys.AUTO_UPDATE_DELAY, 5678L);
        assertEquals(5678L, Prefs.getInstance(app).getLong(PrefKeys.AUTO_UPDATE_DELAY, 0L));
        // MainActivity marks the scan done; PlayerInitCallback reads it, in PlayerPreferences' file.
        assertFalse(Prefs.getInstance(app).getBoolean(PrefKeys.IS_SCAN_SUCCESS, false));
        Prefs.getInstance(app).putBoolean(PrefKeys.IS_SCAN_SUCCESS, true);
        assertTrue(Prefs.getInstance(app).getBoolean(PrefKeys.IS_SCAN_SUCCESS, false));
        // The flag also lands in the AndroidStormPrefs shared-preferences file under the key
        // IS_SCAN_SUCCESS, so code reading that file directly agrees; mode 0 is MODE_PRIVATE.
        assertTrue(app.getSharedPreferences("AndroidStormPrefs", 0).getBoolean("IS_SCAN_SUCCESS", false));
    }

    @Test
    public void settingsScreensModesReachThePlayer() {
        // Decode mode and orientation both default to 0.
        OrientationHelper player = OrientationHelper.getInstance(app);
        assertEquals(0, player.getSavedDecodeMode());
        assertEquals(0, player.getOrientation());
        // SettingDecodeSelectedActivity picks soft decoding, SettingFrameRotateSelectedActivity close.
        OrientationHelper.getInstance(app).setDecodeMode(2);
        OrientationHelper.getInstance(app).setFrameRotateMode(2);
        // MainActivity's portrait lock must not overwrite the frame-rotate choice.
        OrientationHelper.getInstance(app).setOrientation(1);
        // After setOrientation(1), both orientation reads still give the frame-rotate value 2.
        assertEquals(2, OrientationHelper.getInstance(app).getSavedDecodeMode());
        assertEquals(2, OrientationHelper.getInstance(app).getOrientation());
        assertEquals(2, OrientationHelper.getInstance(app).getOrientationMode());
        // CpuInfo turns auto-rotation off for a slow CPU; the settings screen shows it off.
        LocalSettings.getInstance(app).setAutoRotate(true);
        // Turning auto-rotate off through OrientationHelper is seen by LocalSettings, so the two
        // read the same setting.
        OrientationHelper.getInstance(app).setAutoRotate(false);
        assertFalse(LocalSettings.getInstance(app).isAutoRotate());
    }

    @Test
    public void fileNameAndSuffixRules() {
        // The suffix is what follows the last dot, with its case kept; the name drops the folders
        // and only that last part, so a.b stays whole.
        assertEquals("MP4", FileUtils.getFileSuffix("/sdcard/Movies/a.b.MP4"));
        assertEquals("a.b", FileUtils.getFileName("/sdcard/Movies/a.b.MP4"));
        // A dot in a folder name is not an extension.
        assertEquals("", FileUtils.getSuffix("/sdcard/My.Movies/clip"));
        // Without an extension, the name is the whole last segment.
        assertEquals("clip", FileUtils.getFileName("/sdcard/My.Movies/clip"));
    }

    @Test
    public void dayLabelsMatchTheDay() {
        // Set to 00:01 today, so adding whole days keeps 00:01 as the time part of the labels.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        // Today and tomorrow get their localized prefix followed by the time.
        assertEquals(app.getString(R.string.todayAt) + "00:01", DateUtil.formatDisplayTime(app, day.getTimeInMillis(), null));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(app.getString(R.string.tomorrowAt) + "00:01", DateUtil.formatDisplayTime(app, day.getTimeInMillis(), null));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Two days ahead there is no label, only the date as yyyy-MM-dd.
        assertEquals(DateUtil.formatDate(day.getTimeInMillis(), "yyyy-MM-dd"), DateUtil.formatDisplayTime(app, day.getTimeInMillis(), null));
    }

    @Test
    public void hideRenameAndRestoreRoundTrip() throws Exception {
        // Robolectric's external storage, where the test creates a real file to hide.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        File video = new File(movies, "clip.MP4");
        assertTrue(video.createNewFile());
        FileListItem item = new FileListItem();
        item.setPath(video.getAbsolutePath());
        item.setName("clip.MP4");
        item.setParent(movies.getAbsolutePath());
        // The private folder lies in the file's storage root and must be the same one
        // getPrivateDir returns.
        String privateDir = FileUtils.getStorageRoot(app, item.getOldPath()) + File.separator + FileUtils.PRIVATE_DIR_NAME;
        assertEquals(privateDir, FileUtils.getPrivateDir(app));

        // As LocalVideoDao.moveToPrivate: the returned name is stored as newName, without suffix.
        item.setNewName(FileUtils.moveFile(item.getOldPath(), privateDir, "100", FileUtils.PRIVATE_SUFFIX));
        // moveFile returns the name it used, here 100, and the source file is gone afterwards.
        assertEquals("100", item.getNewName());
        assertFalse(video.exists());
        FileUtils.onMovedToPrivate(app, item);
        // As PrivateVideoFileActivity.renameFile.
        assertTrue(FileUtils.renameOnDisk(app, item, "holiday"));
        item.setNewName("holiday");
        FileUtils.syncNewName(app, item);
        // On disk, the renamed file carries FileUtils.EXTENSION after the new name.
        assertTrue(new File(privateDir, "holiday." + FileUtils.EXTENSION).exists());

        // A rescan lists the hidden file again under its original path.
        List<HashMap<String, String>> rows = FileUtils.readPrivateModeFiles(app);
        // One row, holding the original path and parent folder set on the item.
        assertEquals(1, rows.size());
        assertEquals(video.getAbsolutePath(), rows.get(0).get("path"));
        assertEquals(movies.getAbsolutePath(), rows.get(0).get("parent"));

        // As LocalVideoDao.restoreItem; an existing file is never overwritten.
        String hidden = privateDir + File.separator + item.getNewName() + "." + FileUtils.PRIVATE_SUFFIX;
        String name = FileUtils.getFileName(item.getOldPath());
        String suffix = FileUtils.getFileSuffix(item.getOldPath());
        File other = new File(movies, "clip.MP4");
        assertTrue(other.createNewFile());
        // A file already at clip.MP4 makes moveFile return null.
        assertNull(FileUtils.moveFile(hidden, item.getParent(), name, suffix));
        assertTrue(other.delete());
        // With the way clear, it returns the name without its suffix and the video is back.
        assertEquals("clip", FileUtils.moveFile(hidden, item.getParent(), name, suffix));
        assertTrue(video.exists());
        FileUtils.onRestored(app, item);
        // After onRestored, the rescan lists nothing.
        assertTrue(FileUtils.readPrivateModeFiles(app).isEmpty());
    }
}
