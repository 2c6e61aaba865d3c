/*
 * Tests that settings screens save a choice and show it again when reopened. It covers the hub's
 * switches and rows, decode mode, frame rotation, the scan's minimum duration, and added scan
 * extensions. Each test builds an activity with Robolectric, clicks, and destroys it. It then
 * reads the store directly through LocalSettings, PlayerPreferences, OrientationHelper,
 * ScanSettings or ScanCache, and opens the screen again. setUp calls TestSupport.resetSingletons
 * before taking the application context.
 */
package com.lorririx.localplayer.intl;

import static com.lorririx.localplayer.intl.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.lorririx.localplayer.intl.activity.ScanConfigActivity;
import com.lorririx.localplayer.intl.activity.SelectedSettingActivity;
import com.lorririx.localplayer.intl.activity.SettingDecodeSelectedActivity;
import com.lorririx.localplayer.intl.activity.SettingFrameRotateSelectedActivity;
import com.lorririx.localplayer.intl.cache.ScanCache;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachSettingIsKeptAfterLeavingAndComingBack() {
        // Hub: each row and switch is labelled; both switches start from their defaults and are
        // saved when flipped.
        ActivityController<SelectedSettingActivity> hub = Robolectric.buildActivity(SelectedSettingActivity.class).setup();
        List<String> labels = new ArrayList<String>();
        // Rows in screen order; the expected labels below follow the same order.
        for (int id : new int[] {R.id.setting_decode_item, R.id.setting_frame_rotate_item, R.id.toggle_direction,
                R.id.toggle_gesture, R.id.setting_volume_increase_item, R.id.setting_hide_item, R.id.setting_about_item}) {
            View view = hub.get().findViewById(id);
            // Some ids name a whole row and others a switch inside one; either way the row's first
            // child is its label.
            ViewGroup row = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
            labels.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        assertEquals(Arrays.asList("Decode mode", "Frame rotation", "Auto-rotate", "Gesture control", "Scan filter",
                "Private mode", "About"), labels);
        // Defaults: gesture control on, auto-rotate off.
        assertTrue(checked(hub.get(), R.id.toggle_gesture));
        assertFalse(checked(hub.get(), R.id.toggle_direction));
        click(hub.get(), R.id.toggle_gesture);
        click(hub.get(), R.id.toggle_direction);
        // The scan-filter row opens ScanConfigActivity for videos, marked by filetype "v".
        click(hub.get(), R.id.setting_volume_increase_item);
        Intent next = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(ScanConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v", next.getStringExtra("filetype"));
        // The hub is destroyed before the stores are read, so the values must already be saved by
        // then.
        hub.pause().stop().destroy();

        assertFalse(PlayerPreferences.getInstance(context).isGestureAction());
        assertTrue(LocalSettings.getInstance(context).isAutoRotate());
        hub = Robolectric.buildActivity(SelectedSettingActivity.class).setup();
        assertFalse(checked(hub.get(), R.id.toggle_gesture));
        assertTrue(checked(hub.get(), R.id.toggle_direction));
        // With auto-rotate on, the hub asks for the sensor orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, hub.get().getRequestedOrientation());

        // Decode mode: a row tap chooses it; the player's reader sees it.
        ActivityController<SettingDecodeSelectedActivity> decode =
                Robolectric.buildActivity(SettingDecodeSelectedActivity.class).setup();
        // A fresh decode screen starts on auto.
        assertTrue(checked(decode.get(), R.id.radio_button_auto));
        click(decode.get(), R.id.file_expand_mode_item_soft);
        decode.pause().stop().destroy();
        // Tapping the software row saves decode mode 2, read back through OrientationHelper as the
        // player reads it.
        assertEquals(2, OrientationHelper.getInstance(context).getSavedDecodeMode());
        decode = Robolectric.buildActivity(SettingDecodeSelectedActivity.class).setup();
        assertTrue(checked(decode.get(), R.id.radio_button_soft));
        assertFalse(checked(decode.get(), R.id.radio_button_auto));

        // Frame rotation: a radio tap chooses it; the player's reader sees it.
        ActivityController<SettingFrameRotateSelectedActivity> rotate =
                Robolectric.buildActivity(SettingFrameRotateSelectedActivity.class).setup();
        click(rotate.get(), R.id.video_frame_rotate_close_radio);
        rotate.pause().stop().destroy();
        // The close radio is saved as orientation value 2.
        assertEquals(2, OrientationHelper.getInstance(context).getOrientation());
        rotate = Robolectric.buildActivity(SettingFrameRotateSelectedActivity.class).setup();
        assertTrue(checked(rotate.get(), R.id.video_frame_rotate_close_radio));
        assertFalse(checked(rotate.get(), R.id.video_frame_rotate_liberty_radio));
    }

    @Test
    public void minimumLengthChosenInSecondsIsKeptInMilliseconds() throws Exception {
        ActivityController<ScanConfigActivity> screen = openScanConfig();
        // Choosing mode 2 stores 60000, i.e. 60 s kept in milliseconds.
        click(screen.get(), R.id.mode2_img);
        screen.pause().stop().destroy();
        assertEquals(60000, ScanSettings.getInstance(context).getMinVideoDuration());

        // Running setUp again makes the second screen start as a fresh test would, so it shows
        // what was stored.
        setUp();
        screen = openScanConfig();
        assertTrue(screen.get().findViewById(R.id.mode2_img).isSelected());
        assertFalse(screen.get().findViewById(R.id.mode0_img).isSelected());
        // Reopened, mode 2 is selected and the duration bar stands at 2.
        assertEquals(2, ((ProgressBar) screen.get().findViewById(R.id.progress_duration)).getProgress());
    }

    @Test
    public void addedExtensionIsScannedUntilDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // An empty file with an extension no scan knows yet.
        new File(movies, "a.xyz").createNewFile();
        ScanCache cache = ScanCache.getInstance(context);
        ActivityController<ScanConfigActivity> screen = openScanConfig();
        Activity activity = screen.get();

        // This button opens the dialog for adding a file type.
        activity.findViewById(R.id.clear_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A blank entry and an existing type each raise their toast and leave the dialog open.
        assertEquals(context.getString(R.string.cannot_be_blank), confirm(dialog, " "));
        assertEquals(context.getString(R.string.file_type_exists), confirm(dialog, "mp4"));
        assertTrue(dialog.isShowing());
        // A new type closes the dialog, goes into the cache and is picked up by the next scan.
        confirm(dialog, "xyz");
        assertFalse(dialog.isShowing());
        assertTrue(cache.videoExtensions.contains("xyz"));
        assertEquals(Arrays.asList("a.xyz"), scanFolder(movies));

        // A built-in type has no delete button; the added one has.
        ListView list = (ListView) activity.findViewById(R.id.search_history);
        ListAdapter adapter = list.getAdapter();
        View deleteXyz = null;
        // The built-in mp4 row hides its delete button; the xyz row's button is kept for the click
        // below.
        for (int i = 0; i < adapter.getCount(); i++) {
            View delete = adapter.getView(i, null, list).findViewById(R.id.tv_delete);
            if ("mp4".equals(adapter.getItem(i))) {
                assertEquals(View.GONE, delete.getVisibility());
            } else if ("xyz".equals(adapter.getItem(i))) {
                deleteXyz = delete;
            }
        }
        // If no xyz row was listed, deleteXyz is still null and this click fails the test.
        deleteXyz.performClick();
        assertFalse(cache.videoExtensions.contains("xyz"));
        // Once the type is deleted, a new scan stores nothing for the folder.
        assertEquals(new ArrayList<String>(), scanFolder(movies));
    }

    private ActivityController<ScanConfigActivity> openScanConfig() {
        // Opened with filetype "v", as the hub does.
        Intent intent = new Intent(context, ScanConfigActivity.class).putExtra("filetype", "v");
        return Robolectric.buildActivity(ScanConfigActivity.class, intent).setup();
    }

    /** Types text into the dialog, presses its positive button and returns the toast shown. */
    private String confirm(Dialog dialog, String text) {
        // Resetting first means a press that shows no toast returns null, not an earlier toast.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
        dialog.findViewById(R.id.dialog_right_btn_textview).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs a video scan as the app does and returns the names stored for the folder. */
    private List<String> scanFolder(File folder) throws Exception {
        // The scan's returned action is not needed here; only the stored rows are read.
        TestSupport.scan(context, "");
        return names(LocalVideoDao.getInstance(context).getVideosByParent(folder.getAbsolutePath(), false));
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
