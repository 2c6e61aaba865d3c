/*
 * Drives FilmListActivity under Robolectric over one folder. setUp creates the folder's four files
 * and their database rows, and each test then checks how the list, the files on disk and the DAO
 * change after an action. Every test starts from reset singletons and mounted external storage,
 * with the list already shown in name order. Results that arrive later are awaited by polling an
 * adapter condition while idling the main looper, and dialogs are fetched through TestSupport
 * after an idle. The comparator and locale tests use none of the screen state.
 */
package com.lorririx.localplayer.intl;

import static com.lorririx.localplayer.intl.TestSupport.dialog;
import static com.lorririx.localplayer.intl.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.FilmListActivity;
import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.localplayer.intl.adapter.VideoListAdapter;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordSetupDialogFragment;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.localplayer.intl.util.FileSorter;
import com.lorririx.localplayer.intl.util.SizeFormatter;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A folder's video list: sorting, playing, selection, rename, delete, remove, move to private. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilmListTest {

    private Application app;
    private File movies;
    private FilmListActivity activity;
    private VideoListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Called first, before any getInstance below, so whatever it resets is rebuilt with this
        // test's data.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // ImageLoader is one process-wide instance; init runs only while it is not yet set up, so
        // later tests reuse it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // name, size in bytes, duration in ms (as the scan stores it), play time in ms
        Object[][] videos = {
                {"b_clip.mp4", 3000, 240000, 10000}, {"a_clip.mkv", 1000, 120000, 50000},
                {"d_clip.avi", 4000, 60000, 0}, {"c_clip.mp4", 2000, 180000, 30000}};
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // The folder's own row goes in first, typed "Directorys". One row per video follows,
        // carrying its duration as a string.
        rows.add(TestSupport.scanRow("Movies", movies, "Directorys", movies.getParent(), "4", null));
        movies.mkdirs();
        for (Object[] v : videos) {
            File file = new File(movies, (String) v[0]);
            // Zero-filled files of the listed sizes, so each video really exists on disk for the
            // rename, delete and move checks.
            Files.write(file.toPath(), new byte[(Integer) v[1]]);
            rows.add(TestSupport.scanRow(file.getName(), file, "mp4", movies.getAbsolutePath(), "4", String.valueOf(v[2])));
        }
        LocalVideoDao dao = LocalVideoDao.getInstance(app);
        dao.replaceVideoItems(rows, false);
        for (Object[] v : videos) {
            // Play times are applied after insertion by reading each item back from the DAO and
            // saving it as history.
            FileListItem item = dao.getVideoByPath(new File(movies, (String) v[0]).getAbsolutePath());
            item.setPlayTime((Integer) v[3]);
            dao.saveHistory(item);
        }

        Intent intent = new Intent(app, FilmListActivity.class);
        intent.putExtra("intent_dir_path", movies.getAbsolutePath());
        intent.putExtra("filmlist_activity_title", "Movies");
        activity = Robolectric.buildActivity(FilmListActivity.class, intent).setup().get();
        adapter = (VideoListAdapter) ((ListView) activity.findViewById(R.id.main_listview)).getAdapter();
        // The list may fill after setup returns, so this waits for the name order a, b, c, d.
        waitFor(shown("a_clip.mkv", "b_clip.mp4", "c_clip.mp4", "d_clip.avi"));
    }

    @Test
    public void sortOrdersAndPlaylist() throws Exception {
        assertEquals("Movies", title());
        assertEquals("00:50 / 02:00", text(0, R.id.tv_duration)); // a_clip: 50 s of 2 min
        // Menu item ids double as modes. Mode 1 orders by duration, shortest first: d 60 s, a 120
        // s, c 180 s, b 240 s.
        sortBy(1);
        waitFor(shown("d_clip.avi", "a_clip.mkv", "c_clip.mp4", "b_clip.mp4"));
        // Mode 2 orders by file size, largest first: d 4000, b 3000, c 2000, a 1000 bytes.
        sortBy(2);
        waitFor(shown("d_clip.avi", "b_clip.mp4", "c_clip.mp4", "a_clip.mkv"));
        // Mode 3 orders by play time, longest first: a 50 s, c 30 s, b 10 s, d 0.
        sortBy(3);
        waitFor(shown("a_clip.mkv", "c_clip.mp4", "b_clip.mp4", "d_clip.avi"));
        sortBy(3); // the current mode again: reversed
        waitFor(shown("d_clip.avi", "b_clip.mp4", "c_clip.mp4", "a_clip.mkv"));
        // Switching to names gives ascending order again, so the reversal above does not carry
        // into another mode.
        sortBy(0);
        waitFor(shown("a_clip.mkv", "b_clip.mp4", "c_clip.mp4", "d_clip.avi"));

        ListView list = (ListView) activity.findViewById(R.id.main_listview);
        // Position 2 in name order is c_clip. The player gets that item plus the whole list of
        // four as its playlist.
        list.performItemClick(null, 2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c_clip.mp4", ((FileListItem) started.getSerializableExtra("item")).getName());
        assertEquals(4, started.getParcelableArrayListExtra("videoFileItems").size());
    }

    @Test
    public void comparatorsKeepTheContract() throws Exception {
        // Seven items with two empty names and mixed case. Durations, play times and sizes repeat
        // through i % 3 and i % 2, so every comparator meets ties.
        List<FileListItem> items = new ArrayList<FileListItem>();
        String[] names = {"", "", "alpha", "Beta", "中文", "zeta", "Alpha"};
        for (int i = 0; i < names.length; i++) {
            FileListItem item = new FileListItem();
            item.setName(names[i]);
            item.setDuration(i % 3 * 1000);
            item.setPlayTime(i % 2 * 1000);
            item.setFileSize(i % 3 * 1000L);
            items.add(item);
        }
        List<Comparator<Object>> comparators = new ArrayList<Comparator<Object>>();
        // The name comparator takes an int direction and the others a boolean. Both directions of
        // each are built, eight comparators in all.
        for (int flag : new int[] {1, -1}) {
            comparators.add(comparator("NameComparator", int.class, flag));
        }
        for (String name : new String[] {"DurationComparator", "PlayTimeComparator", "FileSizeComparator"}) {
            comparators.add(comparator(name, boolean.class, false));
            comparators.add(comparator(name, boolean.class, true));
        }
        for (Comparator<Object> c : comparators) {
            for (FileListItem x : items) {
                for (FileListItem y : items) {
                    // Swapping the arguments must flip the sign, and ties must give 0 both ways.
                    // The inner loop checks transitivity over all 343 ordered triples of the seven
                    // items.
                    assertEquals(Integer.signum(c.compare(x, y)), -Integer.signum(c.compare(y, x)));
                    for (FileListItem z : items) {
                        if (c.compare(x, y) > 0 && c.compare(y, z) > 0) {
                            assertTrue(c.compare(x, z) > 0);
                        }
                    }
                }
            }
        }
        // empty names first, Latin before Chinese, case aside
        FileSorter.sortByName(items, false);
        // alpha (input index 2) comes ahead of Alpha (index 6): with case ignored they tie and
        // keep their input order.
        assertEquals(Arrays.asList("", "", "alpha", "Alpha", "Beta", "zeta", "中文"), names(items));
    }

    @Test
    public void sizeTextKeepsOneDecimalPointInAnyLocale() {
        Locale old = Locale.getDefault();
        // German formatting uses a comma as its decimal separator, which the size text must not
        // pick up. 1572864 bytes is 1.5 × 1048576, hence "1.5MB".
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.5MB", SizeFormatter.formatSize(1572864));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void selectAndRenameKeepsExtension() throws Exception {
        // Selecting turns the title into selected over total. Back first leaves selection mode and
        // restores the folder title instead of finishing the activity.
        select(0);
        assertEquals("1/4", title());
        activity.findViewById(R.id.all_selection_btn).performClick();
        assertEquals("4/4", title());
        activity.findViewById(R.id.img_back).performClick();
        assertEquals("Movies", title());
        assertFalse(activity.isFinishing());

        select(0);
        activity.findViewById(R.id.rename_btn).performClick();
        idle();
        RenameDialogFragment dialog = dialog(activity, RenameDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.dialog_edit)).setText("  ");
        // Whitespace-only input is refused with a toast, and the file keeps its name.
        dialog.getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        assertEquals(app.getString(R.string.edittext_input_is_null_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(movies, "a_clip.mkv").exists());

        ((EditText) dialog.getView().findViewById(R.id.dialog_edit)).setText("holiday");
        // Only the base name is typed, and the .mkv extension is kept. The row, the title and the
        // database all follow the rename, and the stored old path becomes the new file's path.
        dialog.getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        idle();
        assertFalse(new File(movies, "a_clip.mkv").exists());
        assertTrue(new File(movies, "holiday.mkv").exists());
        assertEquals("holiday.mkv", adapter.getItems().get(0).getName());
        assertEquals("Movies", title());
        assertTrue(dbNames(false).contains("holiday.mkv"));
        assertEquals(new File(movies, "holiday.mkv").getAbsolutePath(),
                LocalVideoDao.getInstance(app).getVideoByPath(new File(movies, "holiday.mkv").getAbsolutePath()).getOldPath());
    }

    @Test
    public void deleteFilesAndRemoveFromList() throws Exception {
        // Rows 0 and 1 in name order, a_clip and b_clip.
        select(0);
        select(1);
        // After its confirmation dialog, this button deletes the selected files from disk and
        // their rows from the database.
        activity.findViewById(R.id.move_btn).performClick();
        idle();
        dialog(activity, FolderDialogFragment.class).getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        waitFor(shown("c_clip.mp4", "d_clip.avi"));
        assertEquals(app.getString(R.string.tip_delete_files_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(movies, "a_clip.mkv").exists());
        assertFalse(new File(movies, "b_clip.mp4").exists());
        assertEquals(Arrays.asList("c_clip.mp4", "d_clip.avi"), dbNames(false));

        select(0);
        // This button drops the row from the list and the database only, while the file stays on
        // disk. The list is already updated when the click returns, so no wait is needed.
        activity.findViewById(R.id.delete_btn).performClick();
        assertTrue(shown("d_clip.avi").call());
        assertEquals(app.getString(R.string.delete_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(movies, "c_clip.mp4").exists());
        assertEquals(Arrays.asList("d_clip.avi"), dbNames(false));
        assertEquals("Movies", title());
    }

    @Test
    public void moveToPrivateAsksForPasswordFirst() throws Exception {
        // Row 2 in name order is c_clip, and the private button is visible once it is selected.
        select(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.private_btn).getVisibility());
        activity.findViewById(R.id.private_btn).performClick();
        idle();
        View setup = dialog(activity, PasswordSetupDialogFragment.class).getView();
        ((EditText) setup.findViewById(R.id.dialog_edit)).setText("1234");
        ((EditText) setup.findViewById(R.id.dialog_edit_second)).setText("1234");
        setup.findViewById(R.id.dialog_right_btn_textview).performClick();
        idle();

        assertTrue(shown("a_clip.mkv", "b_clip.mp4", "d_clip.avi").call());
        assertFalse(new File(movies, "c_clip.mp4").exists());
        // The moved file lands in the private directory under a name ending in the private suffix.
        // Its row leaves the public set and appears in the private one.
        String[] hidden = new File(FileUtils.getPrivateDir(app)).list();
        assertEquals(1, hidden.length);
        assertTrue(hidden[0].endsWith("." + FileUtils.PRIVATE_SUFFIX));
        assertEquals(Arrays.asList("a_clip.mkv", "b_clip.mp4", "d_clip.avi"), dbNames(false));
        assertEquals(Arrays.asList("c_clip.mp4"), names(LocalVideoDao.getInstance(app).getVideoItems(true)));

        // with a password set, the move goes at once
        select(0);
        // No idle and no dialog: once a password is stored, the list already lacks a_clip when the
        // click returns.
        activity.findViewById(R.id.private_btn).performClick();
        assertTrue(shown("b_clip.mp4", "d_clip.avi").call());
    }

    /**
     * Opens the sort popup and fires its click listener with the menu item whose id equals the
     * mode.
     */
    private void sortBy(int mode) {
        activity.findViewById(R.id.update_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(mode));
    }

    /**
     * Builds a fresh row view for the position through the adapter, then clicks that view's select
     * icon.
     */
    private void select(int position) {
        ListView list = (ListView) activity.findViewById(R.id.main_listview);
        adapter.getView(position, null, list).findViewById(R.id.iv_select).performClick();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private String text(int position, int id) {
        View row = adapter.getView(position, null, (ListView) activity.findViewById(R.id.main_listview));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> dbNames(boolean privateMode) {
        return names(LocalVideoDao.getInstance(app).getVideosByParent(movies.getAbsolutePath(), privateMode));
    }

    /**
     * getCount is compared too, in case it differs from the size of the items list.
     */
    private Callable<Boolean> shown(final String... expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItems() != null && names(adapter.getItems()).equals(Arrays.asList(expected))
                        && adapter.getCount() == expected.length;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Comparator<Object> comparator(String name, Class<?> arg, Object value) throws Exception {
        Constructor<?> c = Class.forName("com.lorririx.localplayer.intl.util." + name).getDeclaredConstructor(arg);
        c.setAccessible(true);
        return (Comparator<Object>) c.newInstance(value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times at 10 ms, about 3 s, idling after each sleep. The final idle and
     * assert fail the test if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertTrue(done.call());
    }
}
