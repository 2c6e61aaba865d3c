/*
 * Checks that the beans and player settings survive the hand-offs the app performs. A FileListItem
 * is sent through a parcelled Bundle and through plain Java serialization, and its path is
 * resolved for associated streams and hidden files. VideoCacheItem is parsed from a server list
 * with Gson, PlaySettings writes are tested across getInstance calls, and PlayerPathUtil.init must
 * call back when no native library is present. Each test builds its own inputs, and the shared
 * Robolectric Application supplies the Context those calls need.
 */
package com.lorririx.smart.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.play.callback.SoLibCallback;
import com.lorririx.smart.play.config.PlaySettings;
import com.lorririx.smart.play.utils.PlayPathUtils;
import com.lorririx.smart.play.utils.PlayerPathUtil;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The beans as the screens hand them on, and the native-player settings and start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeansTest {

    /**
     * The Context handed to getPath, PlaySettings and PlayerPathUtil in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets every field the player reads to a distinct value, so a field dropped in transit shows
     * up as a mismatch; only the path differs between calls.
     */
    private static FileListItem item(String path) {
        FileListItem item = new FileListItem();
        item.setName("clip.mp4");
        item.setPath(path);
        item.setParent("/sdcard/Movies");
        item.setFileType("v");
        item.setDuration(5400000L);
        item.setPlayTime(61000);
        item.setSubTitleIndex(2);
        item.setSubTitlePath("/sdcard/Movies/clip.srt");
        return item;
    }

    @Test
    public void fileListItemReachesThePlayerThroughTheBundle() throws Exception {
        // PlayerLauncher's bundle: the item as Serializable, the playlist as Parcelables.
        FileListItem played = item("/sdcard/Movies/clip.mp4");
        ArrayList<FileListItem> list = new ArrayList<FileListItem>();
        list.add(played);
        list.add(item("/sdcard/Movies/next.mp4"));
        Bundle bd = new Bundle();
        bd.putSerializable("item", played);
        bd.putParcelableArrayList("videoFileItems", list);
        // Writing the Bundle into a Parcel and reading it back forces real marshalling; an
        // unparcelled Bundle hands back the same object references and would prove nothing.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bd);
        // Rewinds to the start so readBundle sees the data just written.
        parcel.setDataPosition(0);
        // FileListItem's class loader lets the Bundle rebuild the Serializable item and the
        // Parcelable list when they are unpacked.
        Bundle args = parcel.readBundle(FileListItem.class.getClassLoader());
        parcel.recycle();

        // VideoPlayerActivity and LocalVideoPlayerFragment read them back.
        FileListItem got = (FileListItem) args.getSerializable("item");
        @SuppressWarnings("unchecked")
        ArrayList<FileListItem> gotList = (ArrayList<FileListItem>) args.get("videoFileItems");
        // A distinct instance shows the item was rebuilt from bytes rather than shared.
        assertNotSame(played, got);
        // For a plain item that is neither private nor associated, getOldPath and getPath(app)
        // both give the stored path.
        assertEquals("/sdcard/Movies/clip.mp4", got.getOldPath());
        assertEquals("/sdcard/Movies/clip.mp4", got.getPath(app));
        assertEquals("clip.mp4", got.getName());
        assertEquals("/sdcard/Movies", got.getParent());
        assertEquals(5400000L, got.getDuration());
        assertEquals(61000, got.getPlayTime());
        assertEquals(2, got.getSubTitleIndex());
        assertEquals("/sdcard/Movies/clip.srt", got.getSubTitlePath());
        // item() never sets the associate flag, so it must arrive as false.
        assertFalse(got.isAssociate());
        assertEquals(2, gotList.size());
        assertEquals("/sdcard/Movies/next.mp4", gotList.get(1).getOldPath());

        // Plain Java serialization keeps the same fields.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(played);
        FileListItem read = (FileListItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("/sdcard/Movies/clip.mp4", read.getOldPath());
        assertEquals(61000, read.getPlayTime());
    }

    /**
     * On an associated item the URL decides what getPath returns, not the path field: the http URL
     * counts as a network path, and after switching to a content URI it no longer does, although
     * the path is unchanged.
     */
    @Test
    public void fileListItemPathFollowsWhereTheFileIs() {
        // A file another app opens over http is a stream, not a local file.
        FileListItem assoc = new FileListItem();
        assoc.setAssociate(true);
        assoc.setUrl("http://192.168.1.2:30010/UTF8/clip.mp4");
        assoc.setPath("/UTF8/clip.mp4");
        assertTrue(PlayPathUtils.isNetworkPath(assoc.getPath(app)));
        assoc.setUrl("content://media/external/video/media/12");
        assertFalse(PlayPathUtils.isNetworkPath(assoc.getPath(app)));

        // A hidden file lies in the private directory under the name the DAO gave it.
        FileListItem hidden = item("/sdcard/Movies/clip.mp4");
        // In private mode the new name becomes the file's base name inside the private directory,
        // with PRIVATE_SUFFIX after a dot, while getOldPath still reports where the file was
        // before it was hidden.
        hidden.setNewName("1700000000000");
        hidden.setPrivateMode(true);
        String onDisk = hidden.getPath(app);
        // Only the tail is checked, because the private directory's parent depends on the app's
        // storage location; the message shows the whole resolved path on failure.
        assertTrue(onDisk, onDisk.endsWith(File.separator + FileUtils.PRIVATE_DIR_NAME + File.separator
                + "1700000000000." + FileUtils.PRIVATE_SUFFIX));
        assertEquals("/sdcard/Movies/clip.mp4", hidden.getOldPath());
    }

    @Test
    public void videoCacheItemsParseFromTheServerList() throws Exception {
        // The first entry is complete; the second has no path and gives size_byte as the quoted
        // string "0", which Gson has to coerce into the numeric field without failing.
        String data = "{\"status\":1,\"result\":[{\"name\":\"Cache\",\"path\":\"/sdcard/app/videos\","
                + "\"size_byte\":1048576,\"suffix\":\"mp4,flv\"},{\"name\":\"NoPath\",\"size_byte\":\"0\"}]}";
        // As LogoActivity.parseVideoList reads it.
        JSONArray result = new JSONObject(data).getJSONArray("result");
        // Each array element is turned back into a JSON string, so Gson maps its keys onto
        // VideoCacheItem fields by name.
        VideoCacheItem first = new Gson().fromJson(result.getJSONObject(0).toString(), VideoCacheItem.class);
        VideoCacheItem second = new Gson().fromJson(result.getJSONObject(1).toString(), VideoCacheItem.class);
        assertEquals("Cache", first.getName());
        assertEquals("/sdcard/app/videos", first.getPath());
        assertEquals(1048576, first.getSize_byte());
        assertEquals("mp4,flv", first.getSuffix());
        assertEquals(null, second.getPath());
    }

    @Test
    public void playSettingsWrittenAtStartAreReadByThePlayer() {
        // CpuInfo writes through play.config and commits; PlayerCore, SystemCore, MediaInfoCore read.
        PlaySettings writer = PlaySettings.getInstance(app);
        writer.setCpuType("arm_v7_neon");
        writer.setLibPath(PlayerPathUtil.getLibDir(app));
        // Setters are not visible to a getInstance reader until commit: before it, the lib path
        // still reads as the empty default.
        assertEquals("", PlaySettings.getInstance(app).getLibPath());
        writer.commit();
        PlaySettings reader = PlaySettings.getInstance(app);
        assertEquals(PlayerPathUtil.getLibDir(app), reader.getLibPath());
        // The trailing separator of the lib directory is kept through storage.
        assertTrue(reader.getLibPath().endsWith(File.separator));
        assertEquals("arm_v7_neon", reader.getCpuType());
        // Extra params that were never set read back as an empty string, not null.
        assertEquals("", reader.getExtraParams());
    }

    @Test
    public void playerInitWithoutNativeLibraryReportsFailure() throws Exception {
        // The one-element array lets the anonymous callback hand its result to the test thread; it
        // starts true, so only a callback reporting false can pass the test.
        final boolean[] result = {true};
        // The latch lets the test wait up to ten seconds, whether the callback runs on this thread
        // or later on another; if it never comes, the await fails with the message.
        final CountDownLatch done = new CountDownLatch(1);
        PlayerPathUtil.init(app, new SoLibCallback() {
            @Override
            public void onSoLibCompressed(boolean success) {
                result[0] = success;
                done.countDown();
            }
        });
        assertTrue("callback not called", done.await(10, TimeUnit.SECONDS));
        // Without the native library, init must report failure rather than success or silence.
        assertFalse(result[0]);
    }
}
