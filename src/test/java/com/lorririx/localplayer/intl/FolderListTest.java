/*
 * Drives LocalFilmFragment inside a bare host activity over folders that setUp creates on mounted
 * external storage and indexes with a real scan. Tests read the list by building each row view
 * from the adapter and joining its name and info text. They act through row taps, the select icon,
 * panel buttons, dialogs and broadcasts, idling the main looper after each so that posted work
 * runs. Database changes go through LocalVideoDao and then reloadFiles, while deletes and the
 * refresh scan are awaited by polling for a row by name.
 */
package com.lorririx.localplayer.intl;

import static com.lorririx.localplayer.intl.TestSupport.SCAN_ACTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.FilmListActivity;
import com.lorririx.localplayer.intl.activity.PrivateVideoFileActivity;
import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.fragment.LocalFilmFragment;
import com.lorririx.localplayer.intl.task.FragmentCallback;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordInputDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordSetupDialogFragment;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The folder list: its rows from a real scan, the folder actions, and the private row. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    /** Stands in for MainActivity, which only has to take the fragment's menu event. */
    public static class Host extends Activity implements FragmentCallback {
        /**
         * Ignores every event; no test checks what the fragment reports.
         */
        @Override
        public void onFragmentEvent(int event) {
        }
    }

    private File root;
    private Host host;
    private LocalFilmFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        touch("Movies", "a.mp4", "b.mp4");
        touch("Camera", "c.mp4");
        touch("Clips", "d.mp4", "e.mp4", "f.mp4");
        // The scan has to return SCAN_ACTION before the fragment is added, so the fragment's first
        // load already sees the three folders.
        assertEquals(SCAN_ACTION, TestSupport.scan(RuntimeEnvironment.getApplication(), ""));
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = LocalFilmFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists before any test body
        // runs.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void listShowsHistoryPrivateRowAndFoldersAndPlaysTheLastVideo() {
        // Fixed rows come first, history then private. The folders follow in name order with their
        // video counts.
        assertEquals(Arrays.asList("Play history: Nothing played yet", "Private folder: Tap to open your private videos",
                "Camera: 1 videos", "Clips: 3 videos", "Movies: 2 videos"), rows());

        // The player stores the position; the history row names that video and resumes it.
        LocalVideoDao dao = LocalVideoDao.getInstance(host);
        FileListItem played = dao.getVideoByPath(new File(root, "Movies/b.mp4").getAbsolutePath());
        // 65000 ms shows as 01:05 in the history row and is passed unchanged as the playTime
        // extra.
        played.setPlayTime(65000);
        dao.saveHistory(played);
        // reloadFiles makes the fragment read the saved history again before the row is checked.
        fragment.reloadFiles();
        assertEquals("Play history: Last watched at 01:05 b.mp4", rows().get(0));
        tapRow(0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(65000, intent.getIntExtra("playTime", 0));

        // Gone from disk: refused, and its row goes with it.
        new File(root, "Movies/b.mp4").delete();
        // Tapping history after the file is deleted shows the message, starts nothing and resets
        // the history row.
        tapRow(0);
        assertEquals("The file or folder no longer exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Play history: Nothing played yet", rows().get(0));
    }

    @Test
    public void renameDeleteAndRemoveFolders() throws Exception {
        // Rename Movies, with b.mp4 in the history: an empty name is refused and the dialog stays;
        // a name renames on disk and moves the videos' rows with it.
        LocalVideoDao dao = LocalVideoDao.getInstance(host);
        FileListItem played = dao.getVideoByPath(new File(root, "Movies/b.mp4").getAbsolutePath());
        played.setPlayTime(65000);
        dao.saveHistory(played);
        fragment.reloadFiles();
        // For an ordinary folder the action panel opens and the password text stays hidden.
        select("Movies");
        assertEquals(View.VISIBLE, view(R.id.button_panel).getVisibility());
        assertEquals(View.GONE, view(R.id.pass_word_text).getVisibility());
        click(R.id.rename_text);
        LoadingDialogFragment rename = dialog(RenameDialogFragment.class);
        // A single space counts as empty: the toast appears and the dialog stays added.
        enter(rename, R.id.dialog_edit, " ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isAdded());
        // A valid name closes the dialog, renames the directory on disk and moves the video rows
        // to the new paths.
        enter(rename, R.id.dialog_edit, "Films");
        assertFalse(rename.isAdded());
        assertFalse(new File(root, "Movies").exists());
        assertTrue(new File(root, "Films/a.mp4").exists());
        assertTrue(rows().contains("Films: 2 videos"));
        assertNotNull(dao.getVideoByPath(new File(root, "Films/a.mp4").getAbsolutePath()));
        // The history now points at Films/b.mp4 with its 65 s position kept.
        tapRow(0);
        FileListItem resumed = (FileListItem) shadowOf(host).getNextStartedActivity().getSerializableExtra("item");
        assertEquals(new File(root, "Films/b.mp4").getAbsolutePath(), resumed.getOldPath());
        assertEquals(65000, resumed.getPlayTime());
        // After a fresh reload the renamed folder is still listed, so the change reached the
        // stored rows and not only the view.
        fragment.reloadFiles();
        assertTrue(rows().contains("Films: 2 videos"));

        // Delete Camera after the confirmation: its videos leave the disk, its row the list.
        select("Camera");
        click(R.id.delete_text);
        // Field 0 means nothing is typed; the folder dialog is only confirmed.
        enter(dialog(FolderDialogFragment.class), 0, null);
        // The delete completes later, so this polls until the Camera row is gone.
        waitFor("Camera", false);
        assertFalse(new File(root, "Camera/c.mp4").exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.button_panel).getVisibility());

        // Remove Clips from the list: rows only, so the refresh scan brings it back.
        select("Clips");
        // Drops the folder's rows at once, while its files stay on disk.
        click(R.id.remove_history_text);
        assertFalse(names().contains("Clips"));
        assertTrue(new File(root, "Clips/d.mp4").exists());
        // The refresh scan indexes Clips again, and its three videos come back counted as new.
        // Camera does not return.
        click(R.id.refresh_button);
        waitFor("Clips", true);
        assertEquals(Arrays.asList("Play history: Last watched at 01:05 b.mp4", "Private folder: Tap to open your private videos",
                "Clips: 3 videos 3 new", "Films: 2 videos"), rows());
    }

    @Test
    public void openedFolderStaysSeenAndPrivateRowFollowsTheMode() {
        // Every folder starts bold; the one opened is stored as seen.
        assertTrue(bold("Camera") && bold("Clips") && bold("Movies"));
        // Opening a folder starts the film list with its path and name as extras. After the reload
        // that folder is no longer bold, while the others still are.
        tapRow(names().indexOf("Camera"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FilmListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(root, "Camera").getAbsolutePath(), intent.getStringExtra("intent_dir_path"));
        assertEquals("Camera", intent.getStringExtra("filmlist_activity_title"));
        fragment.reloadFiles();
        assertFalse(bold("Camera"));
        assertTrue(bold("Clips") && bold("Movies"));

        // Settings turns private mode off while a folder is selected: the private row goes.
        select("Movies");
        // The setting is changed first and the broadcast then informs the fragment. The private
        // row goes even with Movies selected, and it returns when the mode is turned back on.
        LocalSettings.getInstance(host).setPrivateMode(false);
        broadcast("com.lorririx.local.privatemode.off.action");
        assertEquals(Arrays.asList("Play history", "Camera", "Clips", "Movies"), names());
        LocalSettings.getInstance(host).setPrivateMode(true);
        broadcast("com.lorririx.local.privatemode.on.action");
        assertEquals(Arrays.asList("Play history", "Private folder", "Camera", "Clips", "Movies"), names());

        // No password yet: it is set (typed twice) and the private folder opens.
        tapRow(1);
        // With no password stored, the setup dialog opens. The second field is filled before enter
        // types the first, so OK is pressed with a mismatch.
        LoadingDialogFragment setup = dialog(PasswordSetupDialogFragment.class);
        ((EditText) setup.getView().findViewById(R.id.dialog_edit_second)).setText("1235");
        enter(setup, R.id.dialog_edit, "1234");
        assertEquals("The two passwords don't match", ShadowToast.getTextOfLatestToast());
        ((EditText) setup.getView().findViewById(R.id.dialog_edit_second)).setText("1234");
        enter(setup, R.id.dialog_edit, "1234");
        assertEquals(PrivateVideoFileActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Then the password is asked for: a wrong one is refused, the right one opens the folder.
        tapRow(1);
        // A password now exists, so the input dialog opens instead; a wrong entry starts nothing.
        LoadingDialogFragment input = dialog(PasswordInputDialogFragment.class);
        enter(input, R.id.dialog_edit, "9999");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        enter(input, R.id.dialog_edit, "1234");
        assertEquals(PrivateVideoFileActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The correct password also sets the static unlocked flag in LocalSettings.
        assertTrue(LocalSettings.unlocked);
    }

    private ListView list() {
        return (ListView) view(R.id.list_view);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh view built by the adapter, so every row can be read in list order without any layout
     * pass.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private void tapRow(int position) {
        // Passes the position as the row id as well.
        list().performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks a folder's check icon, which opens the action panel for it. */
    private void select(String name) {
        row(names().indexOf(name)).findViewById(R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The flag the adapter sets the name's bold from. */
    private boolean bold(String name) {
        // Reads the item's selected flag rather than the text style.
        return ((FileListItem) list().getAdapter().getItem(names().indexOf(name))).isSelected();
    }

    private LoadingDialogFragment dialog(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first added fragment of the given type; the error names the dialog when none
        // is shown.
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (LoadingDialogFragment) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Types the text into the field (none when 0) and presses OK. */
    private void enter(LoadingDialogFragment dialog, int field, String text) {
        if (field != 0) {
            ((EditText) dialog.getView().findViewById(field)).setText(text);
        }
        dialog.getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        host.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the worker threads run until the row is listed or gone. */
    private void waitFor(String name, boolean listed) throws Exception {
        // Gives the work up to 30 s, idling every 20 ms. The final assert fails if the row is
        // still in the wrong state.
        long end = System.currentTimeMillis() + 30000;
        while (names().contains(name) != listed && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(listed, names().contains(name));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = row(i);
            // The info text is trimmed so the exact comparisons, such as "Clips: 3 videos 3 new",
            // ignore surrounding spaces.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_info)).getText().toString().trim());
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (String row : rows()) {
            // Keeps the text before the first ": ", such as "Clips" from "Clips: 3 videos".
            names.add(row.substring(0, row.indexOf(": ")));
        }
        return names;
    }

    private void touch(String folder, String... names) throws Exception {
        File dir = new File(root, folder);
        dir.mkdirs();
        for (String name : names) {
            // createNewFile must report a new file, so a file left from an earlier test fails
            // setUp.
            assertTrue(new File(dir, name).createNewFile());
        }
    }
}
