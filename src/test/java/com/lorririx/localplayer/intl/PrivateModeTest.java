/*
 * Tests private mode end to end under Robolectric, in two tests. The first drives the settings
 * screen's toggle and checks the broadcasts it sends, then the three password dialogs. The second
 * seeds the video database with a Movies folder holding three files, hides two, then renames,
 * unhides and deletes them through the private folder screen, checking disk and database after
 * each step. UI work runs on the main looper, so the helpers idle it after each click. Lists that
 * load on worker threads are awaited by polling the adapter in waitFor.
 */
package com.lorririx.localplayer.intl;

import static com.lorririx.localplayer.intl.TestSupport.SCAN_ACTION;
import static com.lorririx.localplayer.intl.TestSupport.dialog;
import static com.lorririx.localplayer.intl.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorririx.localplayer.intl.activity.PrivateModeConfigActivity;
import com.lorririx.localplayer.intl.activity.PrivateVideoFileActivity;
import com.lorririx.localplayer.intl.adapter.LocalVideoListAdapter;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.task.FileDeleteTask;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordInputDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordSetupDialogFragment;
import com.lorririx.localplayer.intl.update.PrivateModeDialogFragment;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Private mode: the settings switch, the password, hiding, renaming, unhiding and deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivateModeTest {

    private Application app;
    private File movies;
    private File privateDir;
    /**
     * Saved in setUp and put back in tearDown, so a default uncaught-exception handler set during
     * one test does not carry into the next.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // ImageLoader is a process-wide singleton, so it is initialised only the first time a test
        // in this JVM needs it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Storage is mounted before the Movies and private paths are resolved, so both point into
        // the mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // Taken from FileUtils, so the counts below are of the folder the app itself writes hidden
        // files into.
        privateDir = new File(FileUtils.getPrivateDir(app));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void switchAndPassword() throws Exception {
        // Receives only the two private-mode actions, in the order they arrive.
        final List<String> actions = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("com.lorririx.local.privatemode.on.action");
        filter.addAction("com.lorririx.local.privatemode.off.action");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        ActivityController<PrivateModeConfigActivity> controller =
                Robolectric.buildActivity(PrivateModeConfigActivity.class).setup();
        PrivateModeConfigActivity settings = controller.get();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.private_toggle);
        // A fresh settings screen shows private mode on and the password row disabled, since no
        // password exists yet.
        assertTrue(toggle.isChecked());
        assertFalse(settings.findViewById(R.id.password_item).isEnabled());
        toggle.performClick();
        idle();
        assertFalse(LocalSettings.getInstance(app).isPrivateModeOn());
        toggle.performClick();
        idle();
        assertTrue(LocalSettings.getInstance(app).isPrivateModeOn());
        // Only the last two actions are compared, so earlier broadcasts cannot upset the check;
        // they must be off then on, matching the two clicks.
        assertEquals(Arrays.asList("com.lorririx.local.privatemode.off.action",
                "com.lorririx.local.privatemode.on.action"), actions.subList(actions.size() - 2, actions.size()));

        // The first password, through the setup dialog; the password row then changes it.
        LoadingDialogFragment setup = show(settings, PasswordSetupDialogFragment.newInstance());
        // The setup dialog takes the password and its confirmation, filled into the first two
        // fields.
        enter(setup, "1234", "1234");
        assertEquals("1234", LocalSettings.getInstance(app).getPassword());
        // Pausing and resuming makes the screen read the settings again, so the row becomes
        // enabled now that a password is saved.
        controller.pause().resume();
        assertTrue(settings.findViewById(R.id.password_item).isEnabled());
        settings.findViewById(R.id.password_item).performClick();
        idle();
        PrivateModeDialogFragment change = dialog(settings, PrivateModeDialogFragment.class);
        // Old, new and confirmation, in that order. The wrong old password "0000" raises the toast
        // and keeps "1234", and the same dialog is then used again.
        enter(change, "0000", "5678", "5678");
        assertEquals(app.getString(R.string.private_dialog_error_old_password), ShadowToast.getTextOfLatestToast());
        enter(change, "1234", "5678", "5678");
        assertEquals("5678", LocalSettings.getInstance(app).getPassword());

        // Opening the private folder: a wrong password is refused, the right one opens it.
        LoadingDialogFragment input = show(settings, PasswordInputDialogFragment.newInstance());
        // "1234" is no longer right after the change to "5678", so it is refused and nothing is
        // started.
        enter(input, "1234");
        assertEquals(app.getString(R.string.private_dialog_error_wrong_password), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent off the queue, so the call below sees only the
        // start caused by the right password.
        assertNull(shadowOf(settings).getNextStartedActivity());
        enter(input, "5678");
        assertEquals(PrivateVideoFileActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideRenameUnhideAndDelete() throws Exception {
        // One directory row for Movies, then one row per file; name.substring(2) gives the
        // extension, e.g. "b.mkv" gives "mkv".
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        rows.add(TestSupport.scanRow("Movies", movies, "Directorys", movies.getParent(), "3", null));
        movies.mkdirs();
        for (String name : new String[] {"a.mp4", "b.mkv", "c.mp4"}) {
            File file = new File(movies, name);
            // Each file gets 100 zero bytes, so a real file exists for moveToPrivate to move.
            Files.write(file.toPath(), new byte[100]);
            rows.add(TestSupport.scanRow(name, file, name.substring(2), movies.getAbsolutePath(), "3", null));
        }
        LocalVideoDao dao = LocalVideoDao.getInstance(app);
        // Rows are stored with the same false flag that the public-list queries below pass.
        dao.replaceVideoItems(rows, false);

        // Hide two: the files go into the private folder, the rows leave the public list.
        for (String name : new String[] {"a.mp4", "b.mkv"}) {
            // moveToPrivate returns whether the move worked; both must succeed before the folder
            // contents are checked.
            assertTrue(dao.moveToPrivate(dao.getVideoByPath(new File(movies, name).getAbsolutePath()), app));
        }
        assertEquals(Arrays.asList("c.mp4"), Arrays.asList(movies.list()));
        assertEquals(2, privateDir.list().length);
        assertEquals(Arrays.asList("c.mp4"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));

        // The private folder lists them under their old names.
        ActivityController<PrivateVideoFileActivity> controller =
                Robolectric.buildActivity(PrivateVideoFileActivity.class).setup();
        // The activity loads its list in the background, so the names are awaited rather than read
        // straight away.
        PrivateVideoFileActivity activity = controller.get();
        LocalVideoListAdapter adapter = (LocalVideoListAdapter)
                ((ListView) activity.findViewById(R.id.private_video_list)).getAdapter();
        waitFor(adapter, "a.mp4", "b.mkv");
        assertEquals(app.getString(R.string.private_files), title(activity));
        // The hidden file's path is kept now, because after the delete below the adapter no longer
        // holds this item.
        File hiddenB = new File(item(adapter, "b.mkv").getPath(app));
        assertTrue(hiddenB.exists());

        // Rename a.mp4: its hidden file takes the new name (dots and all).
        select(activity, adapter, "a.mp4");
        // With one of the two items selected, the title shows the count as "1/2" in place of the
        // private-files title.
        assertEquals("1/2", title(activity));
        activity.findViewById(R.id.rename_video_text).performClick();
        idle();
        enter(dialog(activity, RenameDialogFragment.class), "Ep. 1");
        // The hidden name is the typed name plus "." and the private suffix; the dot inside "Ep.
        // 1" must not be read as the start of an extension.
        assertTrue(new File(privateDir, "Ep. 1." + FileUtils.PRIVATE_SUFFIX).exists());
        waitFor(adapter, "Ep. 1", "b.mkv");

        // A later scan keeps both private, the renamed one under its new name.
        assertEquals(SCAN_ACTION, TestSupport.scan(app, ""));
        // The scan must not put hidden files back into the public list.
        assertEquals(Arrays.asList("c.mp4"), names(dao.getVideosByParent(movies.getAbsolutePath(), false)));
        assertEquals(Arrays.asList("Ep. 1", "b.mkv"), sorted(names(dao.getVideoItems(true))));
        // The resume reloads the list on a worker thread: wait for that list, not the one shown before.
        List<FileListItem> shown = adapter.getItems();
        // The adapter's list reference is captured first, and the loop waits up to 300 × 10 ms for
        // resume to swap in a new one; without this, waitFor could pass on the old list.
        controller.pause().resume();
        for (int i = 0; i < 300 && adapter.getItems() == shown; i++) {
            Thread.sleep(10);
            idle();
        }
        waitFor(adapter, "Ep. 1", "b.mkv");

        // Unhide it: back in its folder with the new name and its extension; the folder counts it.
        select(activity, adapter, "Ep. 1");
        // Unhiding must rebuild the public name from the new name and the old extension, giving
        // "Ep. 1.mp4".
        activity.findViewById(R.id.unhide_text_btn).performClick();
        waitFor(adapter, "b.mkv");
        assertTrue(new File(movies, "Ep. 1.mp4").exists());
        assertEquals(Arrays.asList("Ep. 1", "c.mp4"),
                sorted(names(dao.getVideosByParent(movies.getAbsolutePath(), false))));
        List<FileListItem> folders = dao.getDirectoryItems(false);
        // The folder row is first and counts both public videos, "Ep. 1" and "c.mp4".
        assertEquals("Movies", folders.get(0).getName());
        assertEquals(2, folders.get(0).getMediaCount());

        // Delete the other's file: its hidden file leaves the disk, its row the private list.
        select(activity, adapter, "b.mkv");
        // In the private screen this button opens a FolderDialogFragment, and its right button
        // confirms the deletion.
        activity.findViewById(R.id.move_files_text).performClick();
        idle();
        dialog(activity, FolderDialogFragment.class).getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        // With no names given, waitFor waits for an empty list.
        waitFor(adapter);
        assertEquals(app.getString(R.string.tip_delete_files_success), ShadowToast.getTextOfLatestToast());
        assertFalse(hiddenB.exists());
        assertTrue(dao.getVideoItems(true).isEmpty());

        // Deleting the folder's files takes its hidden videos with their rows.
        assertTrue(dao.moveToPrivate(dao.getVideoByPath(new File(movies, "c.mp4").getAbsolutePath()), app));
        // The task runs on this thread. Both folders end up empty, so the hidden c.mp4 is removed
        // along with the public "Ep. 1.mp4".
        new FileDeleteTask(app, movies.getAbsolutePath(), null).run();
        assertEquals(0, privateDir.list().length);
        assertEquals(0, movies.list().length);
    }

    private static LoadingDialogFragment show(Activity host, LoadingDialogFragment dialog) {
        // The dialog is tagged with its class name, and the looper is idled so its view exists
        // before enter reads it.
        dialog.show(host.getFragmentManager(), dialog.getClass().getName());
        idle();
        return dialog;
    }

    /** Fills the dialog's fields in order and presses OK. */
    private static void enter(Fragment dialog, String... texts) {
        // Texts go to these fields in order, so at most three may be given.
        int[] ids = {R.id.dialog_edit, R.id.dialog_edit_second, R.id.dialog_edit_third};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.getView().findViewById(ids[i])).setText(texts[i]);
        }
        dialog.getView().findViewById(R.id.dialog_right_btn_textview).performClick();
        idle();
    }

    private static void select(Activity activity, LocalVideoListAdapter adapter, String name) {
        // item returns the element held in the list, so indexOf finds its position.
        int position = adapter.getItems().indexOf(item(adapter, name));
        ListView list = (ListView) activity.findViewById(R.id.private_video_list);
        // A row is built straight from the adapter for that position and its select icon clicked,
        // so no laid-out list child is needed.
        adapter.getView(position, null, list).findViewById(R.id.iv_select).performClick();
    }

    private static FileListItem item(LocalVideoListAdapter adapter, String name) {
        for (FileListItem item : adapter.getItems()) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        // Failing here names the missing item, rather than passing -1 on to getView.
        throw new AssertionError("no " + name);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    private static List<String> sorted(List<String> names) {
        // Sorts in place and returns the same list, so callers can compare names regardless of
        // order.
        Collections.sort(names);
        return names;
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the present.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows exactly these names, in any order. */
    private static void waitFor(LocalVideoListAdapter adapter, String... expected) throws Exception {
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the looper first so posted
        // updates reach the adapter.
        List<String> want = sorted(new ArrayList<String>(Arrays.asList(expected)));
        for (int i = 0; i < 300; i++) {
            idle();
            if (adapter.getItems() != null && sorted(names(adapter.getItems())).equals(want)) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only on timeout; asserting here reports the expected and shown names, with null
        // when the adapter has no list yet.
        assertEquals(want, adapter.getItems() == null ? null : sorted(names(adapter.getItems())));
    }
}
