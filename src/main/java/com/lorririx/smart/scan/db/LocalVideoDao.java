/*
 * Keeps the app's media database behind the LocalVideoProvider content URIs up to date and reads
 * it back. The database holds video, audio and directory rows, a list of file extensions and a
 * table of cached items. Reads run a provider query and turn each cursor row into a FileListItem
 * through readVideoItems or readAudioItems. Writes turn items into ContentValues through
 * fillVideoValues or fillAudioValues and often send them as a single applyBatch: a broad delete
 * first, then one insert or update per item. Rows are found by their path column, which is matched
 * against the item's getOldPath. ScanSettings supplies the audio sort order and the minimum
 * durations. FileUtils moves files into and out of the storage's private directory.
 */
package com.lorririx.smart.scan.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.domain.AudioListItem;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;
import com.lorririx.smart.scan.support.ScanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A single shared instance serves all callers. Most query and batch methods are synchronized on
 * it, so only one of them runs at a time. The file-moving, history, lookup and cache methods are
 * not synchronized themselves, but each database call they make goes through a synchronized method
 * or the provider.
 */
public class LocalVideoDao {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalVideoDao instance;
    /**
     * Used as an exclude list by updatePrivateMode (for uncached items), moveToPrivate,
     * restoreItem and refreshItem. Those writes leave duration, thumbnail, codec name, media info
     * and resolution as they are stored, or leave them out of a new row.
     */
    public static String[] mediaColumns = {"duration", "thumbnail",
            "codecName", "mediaInfo", "resolution"};
    public static String[] minimalColumns = {"duration", "codecName", "mediaInfo"};

    /**
     * Supplies the audio sort order and the minimum video duration used by the duration clauses in
     * the queries.
     */
    private ScanSettings config;
    /**
     * Taken from the first Context. Only queryAudioMetadata uses it; every provider call goes
     * through getResolver instead.
     */
    private ContentResolver resolver;
    protected Context context;

    /**
     * Private, so the only way to build one is getInstance.
     */
    private LocalVideoDao(Context ctx) {
        config = ScanSettings.getInstance(ctx);
        resolver = ctx.getContentResolver();
        context = ctx;
    }

    /**
     * The Context from the first call is stored. Contexts passed to later calls are ignored,
     * because the existing instance is returned unchanged.
     */
    public static LocalVideoDao getInstance(Context ctx) {
        if (instance == null) {
            instance = new LocalVideoDao(ctx);
        }

        return instance;
    }

    /**
     * Asks the stored Context for its resolver on each call rather than reusing the cached field.
     */
    private ContentResolver getResolver() {
        return context.getContentResolver();
    }

    /**
     * Accepts null so that a finally block can call it even when the query threw before the cursor
     * was assigned.
     */
    private void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    // Utility: Mapping audio media item from cursor
    private ArrayList<FileListItem> readAudioItems(Cursor cursor) {
        // Returns an empty list for a null cursor and never returns null. The cursor is not closed
        // here; each caller closes it in its own finally block.
        ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        if (cursor != null) {
            try {
                // audio media item
                FileListItem item;

                // Columns from local video db
                int colName = cursor.getColumnIndex("name");
                // Column indexes are looked up once, before the loop. audiotitle is the only
                // column whose presence is checked before it is read.
                int colAudioTitle = cursor.getColumnIndex("audiotitle");
                int colPyName = cursor.getColumnIndex("pyName");
                int colAlbum = cursor.getColumnIndex("album");
                int colArtist = cursor.getColumnIndex("artist");
                int colPath = cursor.getColumnIndex("path");
                int colPlayTime = cursor.getColumnIndex("playTime");
                int colDuration = cursor.getColumnIndex("duration");
                int colSuffix = cursor.getColumnIndex("mediaType");
                int colFileType = cursor.getColumnIndex("fileType");
                int colParent = cursor.getColumnIndex("parent");
                int colMediaCount = cursor.getColumnIndex("mediaCount");
                int colCantPlay = cursor.getColumnIndex("cantPlay");
                int colFileSize = cursor.getColumnIndex("fileSize");
                int colKeyDir = cursor.getColumnIndex("keyDir");
                int colThumbnail = cursor.getColumnIndex("thumbnail");
                int colAcode = cursor.getColumnIndex("codecName");
                int colCodeSoft = cursor.getColumnIndex("codeSoft");
                int colMediaInfo = cursor.getColumnIndex("mediaInfo");

                // A fresh cursor sits before its first row, so moveToNext both advances and ends
                // the loop. Each row is read exactly once.
                while (cursor.moveToNext()) {
                    item = new FileListItem();
                    item.setName(cursor.getString(colName));

                    if (colAudioTitle >= 0) {
                        item.setAudioTitle(cursor.getString(colAudioTitle));
                    }
                    item.setPyName(cursor.getString(colPyName));
                    item.setAlbum(cursor.getString(colAlbum));
                    item.setArtist(cursor.getString(colArtist));
                    item.setPath(cursor.getString(colPath));
                    item.setPlayTime(cursor.getInt(colPlayTime));
                    item.setDuration(cursor.getInt(colDuration));
                    item.setSuffix(cursor.getString(colSuffix));
                    item.setFileType(cursor.getString(colFileType));
                    item.setParent(cursor.getString(colParent));
                    item.setMediaCount(cursor.getInt(colMediaCount));
                    // cantPlay and keyDir are stored as integers. Any value above zero reads as
                    // true, while 0 or a negative value reads as false, matching the 1/0 that the
                    // fill methods write.
                    item.setCantPlay(cursor.getInt(colCantPlay) > 0);
                    item.setFileSize(cursor.getLong(colFileSize));
                    item.setKeyDir(cursor.getInt(colKeyDir) > 0);
                    item.setThumbnail(cursor.getString(colThumbnail));
                    item.setAcode(cursor.getString(colAcode));
                    item.setCodeSoft(cursor.getString(colCodeSoft));
                    item.setMediaInfo(cursor.getString(colMediaInfo));
                    // Every item read from the database starts out of edit state, whatever its
                    // caller last held.
                    item.setEditState(false);
                    items.add(item);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    // Utility: Mapping video media item from cursor
    private ArrayList<FileListItem> readVideoItems(Cursor cursor) {
        // Works like readAudioItems but reads the video columns: timestamp, finish flag, new name,
        // private, append and cache flags, resolution and subtitle choice. None of these columns
        // is checked for presence. An exception returns the rows read so far, and a null cursor
        // gives an empty list.
        ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        if (cursor != null) {
            try {
                FileListItem item;

                int colVideoName = cursor.getColumnIndex("name");
                int colPyName = cursor.getColumnIndex("pyName");
                int colVideoPath = cursor.getColumnIndex("path");
                int colPlayTime = cursor.getColumnIndex("playTime");
                int colDuration = cursor.getColumnIndex("duration");
                int colSuffix = cursor.getColumnIndex("mediaType");
                int colFileType = cursor.getColumnIndex("fileType");
                int colParent = cursor.getColumnIndex("parent");
                int colMediaCount = cursor.getColumnIndex("mediaCount");
                int colCantPlay = cursor.getColumnIndex("cantPlay");
                int colFileSize = cursor.getColumnIndex("fileSize");
                int colKeyDir = cursor.getColumnIndex("keyDir");
                int colThumbnail = cursor.getColumnIndex("thumbnail");
                int colTimeStamp = cursor.getColumnIndex("timeStamp");
                int colVcode = cursor.getColumnIndex("codecName");
                int colFinish = cursor.getColumnIndex("isFinish");
                int colCodeSoft = cursor.getColumnIndex("codeSoft");
                int colNewName = cursor.getColumnIndex("newName");
                int colIsPrivateMode = cursor.getColumnIndex("isPrivateMode");
                int colIsAppend = cursor.getColumnIndex("isAppend");
                int colIsCache = cursor.getColumnIndex("isCache");
                int colResolution = cursor.getColumnIndex("resolution");
                int colMediaInfo = cursor.getColumnIndex("mediaInfo");
                int colSubTitleIndex = cursor.getColumnIndex("subtitleIndex");
                int colSubTitlePath = cursor.getColumnIndex("subtitlePath");

                // Every flag column here is decoded with the same greater-than-zero test that
                // readAudioItems uses.
                while (cursor.moveToNext()) {
                    item = new FileListItem();
                    item.setName(cursor.getString(colVideoName));
                    item.setPyName(cursor.getString(colPyName));
                    item.setPath(cursor.getString(colVideoPath));
                    item.setPlayTime(cursor.getInt(colPlayTime));
                    item.setDuration(cursor.getInt(colDuration));
                    item.setSuffix(cursor.getString(colSuffix));
                    item.setFileType(cursor.getString(colFileType));
                    item.setParent(cursor.getString(colParent));
                    item.setMediaCount(cursor.getInt(colMediaCount));
                    item.setCantPlay(cursor.getInt(colCantPlay) > 0);
                    item.setFileSize(cursor.getLong(colFileSize));
                    item.setKeyDir(cursor.getInt(colKeyDir) > 0);
                    item.setThumbnail(cursor.getString(colThumbnail));
                    // The timestamp that getLastUnfinishedVideo compares, and that saveHistory
                    // sets.
                    item.setTimeStamp(cursor.getLong(colTimeStamp));
                    // The codecName column is read into the video codec property. readAudioItems
                    // reads the same column into the audio codec property.
                    item.setVcode(cursor.getString(colVcode));
                    item.setFinish(cursor.getInt(colFinish) > 0);
                    item.setCodeSoft(cursor.getString(colCodeSoft));
                    item.setNewName(cursor.getString(colNewName));
                    item.setPrivateMode(cursor.getInt(colIsPrivateMode) > 0);
                    item.setAppend(cursor.getInt(colIsAppend) > 0);
                    item.setCache(cursor.getInt(colIsCache) > 0);
                    item.setResolution(cursor.getString(colResolution));
                    item.setMediaInfo(cursor.getString(colMediaInfo));
                    item.setSubTitleIndex(cursor.getInt(colSubTitleIndex));
                    item.setSubTitlePath(cursor.getString(colSubTitlePath));
                    item.setEditState(false);
                    items.add(item);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * With columns null, all 25 video columns are written. Otherwise only the names listed in
     * columns are written, and unknown names are ignored silently. The exclude names are removed
     * last, so they win over columns. For example, columns null with exclude mediaColumns writes
     * 20 columns. A null values or item does nothing.
     */
    private void fillVideoValues(ContentValues values, FileListItem item, String[] columns, String[] exclude) {
        if (values == null || item == null) {
            return;
        }

        if (columns != null) {
            // The map is used only as a set of the requested names, so a name listed twice is
            // written once.
            HashMap<String, String> fieldMap = new HashMap<String, String>();
            for (String f : columns) {
                fieldMap.put(f, f);
            }

            if (fieldMap.containsKey("name")) {
                values.put("name", item.getName());
            }

            if (fieldMap.containsKey("pyName")) {
                values.put("pyName", item.getPyName());
            }

            if (fieldMap.containsKey("path")) {
                // The path column is written from getOldPath, the same getter that
                // updateItemColumns and the delete methods use in their path=? selection.
                values.put("path", item.getOldPath());
            }

            if (fieldMap.containsKey("playTime")) {
                values.put("playTime", item.getPlayTime());
            }

            if (fieldMap.containsKey("duration")) {
                values.put("duration", item.getDuration());
            }

            if (fieldMap.containsKey("mediaType")) {
                // The mediaType column carries the item's suffix, and the fileType column
                // separates videos, audio and directories.
                values.put("mediaType", item.getSuffix());
            }

            if (fieldMap.containsKey("fileType")) {
                values.put("fileType", item.getFileType());
            }

            if (fieldMap.containsKey("parent")) {
                values.put("parent", item.getParent());
            }

            if (fieldMap.containsKey("mediaCount")) {
                values.put("mediaCount", item.getMediaCount());
            }

            if (fieldMap.containsKey("cantPlay")) {
                // Booleans are stored as 1 or 0 so that the greater-than-zero test in the readers
                // returns the same value.
                values.put("cantPlay", item.isCantPlay() ? 1 : 0);
            }

            if (fieldMap.containsKey("fileSize")) {
                values.put("fileSize", item.getFileSize());
            }

            if (fieldMap.containsKey("keyDir")) {
                values.put("keyDir", item.isKeyDir() ? 1 : 0);
            }

            if (fieldMap.containsKey("thumbnail")) {
                values.put("thumbnail", item.getThumbnail());
            }

            if (fieldMap.containsKey("timeStamp")) {
                values.put("timeStamp", item.getTimeStamp());
            }

            if (fieldMap.containsKey("codecName")) {
                values.put("codecName", item.getVcode());
            }

            if (fieldMap.containsKey("isFinish")) {
                values.put("isFinish", item.isFinish() ? 1 : 0);
            }

            if (fieldMap.containsKey("codeSoft")) {
                values.put("codeSoft", item.getCodeSoft());
            }

            if (fieldMap.containsKey("newName")) {
                values.put("newName", item.getNewName());
            }

            if (fieldMap.containsKey("isPrivateMode")) {
                values.put("isPrivateMode", item.isPrivateMode() ? 1 : 0);
            }

            if (fieldMap.containsKey("isAppend")) {
                values.put("isAppend", item.isAppend() ? 1 : 0);
            }

            if (fieldMap.containsKey("isCache")) {
                values.put("isCache", item.isCache() ? 1 : 0);
            }

            if (fieldMap.containsKey("resolution")) {
                values.put("resolution", item.getResolution());
            }

            if (fieldMap.containsKey("mediaInfo")) {
                values.put("mediaInfo", item.getMediaInfo());
            }

            if (fieldMap.containsKey("subtitleIndex")) {
                values.put("subtitleIndex", item.getSubTitleIndex());
            }

            if (fieldMap.containsKey("subtitlePath")) {
                values.put("subtitlePath", item.getSubTitlePath());
            }

        } else {
            values.put("name", item.getName());
            values.put("pyName", item.getPyName());
            values.put("path", item.getOldPath());
            values.put("playTime", item.getPlayTime());
            values.put("duration", item.getDuration());
            values.put("mediaType", item.getSuffix());
            values.put("fileType", item.getFileType());
            values.put("parent", item.getParent());
            values.put("mediaCount", item.getMediaCount());
            values.put("cantPlay", item.isCantPlay() ? 1 : 0);
            values.put("fileSize", item.getFileSize());
            values.put("keyDir", item.isKeyDir() ? 1 : 0);
            values.put("thumbnail", item.getThumbnail());
            values.put("timeStamp", item.getTimeStamp());
            values.put("codecName", item.getVcode());
            values.put("isFinish", item.isFinish() ? 1 : 0);
            values.put("codeSoft", item.getCodeSoft());
            values.put("newName", item.getNewName());
            values.put("isPrivateMode", item.isPrivateMode() ? 1 : 0);
            values.put("isAppend", item.isAppend() ? 1 : 0);
            values.put("isCache", item.isCache() ? 1 : 0);
            values.put("resolution", item.getResolution());
            values.put("mediaInfo", item.getMediaInfo());
            values.put("subtitleIndex", item.getSubTitleIndex());
            values.put("subtitlePath", item.getSubTitlePath());
        }

        // Removing a name that was never added does nothing, so an exclude list may name columns
        // that the chosen columns did not include.
        if (exclude != null) {
            for (String f : exclude) {
                values.remove(f);
            }
        }
    }

    /**
     * The audio counterpart of fillVideoValues, with 19 columns when columns is null. It adds
     * audiotitle, album and artist, and fills codecName from the audio codec property. It has no
     * timestamp, finish, private, append, cache, resolution or subtitle columns. The exclude names
     * are applied last.
     */
    private void fillAudioValues(ContentValues values, FileListItem item, String[] columns, String[] exclude) {
        if (values == null || item == null) {
            return;
        }

        if (columns != null) {
            HashMap<String, String> fieldMap = new HashMap<String, String>();
            for (String f : columns) {
                fieldMap.put(f, f);
            }

            if (fieldMap.containsKey("name")) {
                values.put("name", item.getName());
            }
            if (fieldMap.containsKey("audiotitle")) {
                values.put("audiotitle", item.getAudioTitle());
            }

            if (fieldMap.containsKey("pyName")) {
                values.put("pyName", item.getPyName());
            }

            if (fieldMap.containsKey("path")) {
                values.put("path", item.getOldPath());
            }

            if (fieldMap.containsKey("album")) {
                values.put("album", item.getAlbum());
            }

            if (fieldMap.containsKey("artist")) {
                values.put("artist", item.getArtist());
            }

            if (fieldMap.containsKey("playTime")) {
                values.put("playTime", item.getPlayTime());
            }

            if (fieldMap.containsKey("duration")) {
                values.put("duration", item.getDuration());
            }

            if (fieldMap.containsKey("mediaType")) {
                values.put("mediaType", item.getSuffix());
            }

            if (fieldMap.containsKey("fileType")) {
                values.put("fileType", item.getFileType());
            }
            if (fieldMap.containsKey("parent")) {
                values.put("parent", item.getParent());
            }
            if (fieldMap.containsKey("mediaCount")) {
                values.put("mediaCount", item.getMediaCount());
            }
            if (fieldMap.containsKey("cantPlay")) {
                values.put("cantPlay", item.isCantPlay() ? 1 : 0);
            }
            if (fieldMap.containsKey("fileSize")) {
                values.put("fileSize", item.getFileSize());
            }
            if (fieldMap.containsKey("keyDir")) {
                values.put("keyDir", item.isKeyDir() ? 1 : 0);
            }
            if (fieldMap.containsKey("thumbnail")) {
                values.put("thumbnail", item.getThumbnail());
            }
            if (fieldMap.containsKey("codecName")) {
                // This is the audio codec property. fillVideoValues fills the same column from the
                // video codec property.
                values.put("codecName", item.getAcode());
            }
            if (fieldMap.containsKey("codeSoft")) {
                values.put("codeSoft", item.getCodeSoft());
            }
            if (fieldMap.containsKey("mediaInfo")) {
                values.put("mediaInfo", item.getMediaInfo());
            }
        } else {
            values.put("name", item.getName());
            values.put("audiotitle", item.getAudioTitle());
            values.put("pyName", item.getPyName());
            values.put("path", item.getOldPath());
            values.put("album", item.getAlbum());
            values.put("artist", item.getArtist());
            values.put("playTime", item.getPlayTime());
            values.put("duration", item.getDuration());
            values.put("mediaType", item.getSuffix());
            values.put("fileType", item.getFileType());
            values.put("parent", item.getParent());
            values.put("mediaCount", item.getMediaCount());
            values.put("cantPlay", item.isCantPlay() ? 1 : 0);
            values.put("fileSize", item.getFileSize());
            values.put("keyDir", item.isKeyDir() ? 1 : 0);
            values.put("thumbnail", item.getThumbnail());
            values.put("codecName", item.getAcode());
            values.put("codeSoft", item.getCodeSoft());
            values.put("mediaInfo", item.getMediaInfo());
        }

        if (exclude != null) {
            for (String f : exclude) {
                values.remove(f);
            }
        }
    }

    /**
     * Query all audio items.
     */
    public synchronized ArrayList<FileListItem> getAudioItems() {
        // Returns only rows with fileType "a", ordered by the sort order from ScanSettings. A null
        // cursor gives an empty list. Null comes back only when the query itself throws.
        Cursor audioCursor = null;
        ArrayList<FileListItem> items = null;

        try {
            String orderBy = config.getSortOrder();
            audioCursor = getResolver().query(LocalVideoProvider.audioFileUri, null, "fileType=?",
                    new String[] {
                        "a"
                    }, orderBy);
            items = readAudioItems(audioCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(audioCursor);
        }

        return items;
    }

    /**
     * Query all video items
     */
    public synchronized ArrayList<FileListItem> getVideoItems(boolean isPrivateMode) {
        ArrayList<FileListItem> items = null;
        Cursor videoCursor = null;
        // Read before the try block, so every call uses the current setting.
        int minDuration = config.getMinVideoDuration();

        try {
            // A duration of 0 always passes, so rows whose duration is unknown are kept. With a
            // minimum of 60, rows of duration 0, 30 and 90 give 0 and 90. The private flag is
            // joined into the string as a literal 1 or 0, not bound as an argument.
            String selection = "fileType=? and (duration=0 or duration>=?) and isPrivateMode="
                    + (isPrivateMode ? 1 : 0);
            // Videos are always sorted by pyName here, unlike audio, which uses the configured
            // sort order.
            String orderBy = "pyName";
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null, selection,
                    new String[] {
                            "v", String.valueOf(minDuration)
                    }, orderBy);
            items = readVideoItems(videoCursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

    /**
     * Query all video items and directory items.
     */
    public synchronized ArrayList<FileListItem> getAllVideoItems() {
        // No selection: returns video files and directories of both private modes and every
        // duration. replaceVideoItems uses this to carry the old column values forward.
        Cursor videoCursor = null;
        ArrayList<FileListItem> items = null;

        try {
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null, null, null, null);

            items = readVideoItems(videoCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

    /**
     * Query all directory items
     */
    public synchronized ArrayList<FileListItem> getDirectoryItems(boolean isPrivateMode) {
        // Returns directory rows of the given mode that pass the same duration clause as the
        // videos. Each directory's mediaCount is then recounted from the filtered video list, and
        // directories left with no video are dropped. The recount is set only on the returned
        // objects; the database is not written.
        ArrayList<FileListItem> items = null;
        Cursor videoCursor = null;
        int minDuration = config.getMinVideoDuration();

        try {
            String selection = "fileType=? and (duration=0 or duration>=?) and isPrivateMode="
                    + (isPrivateMode ? 1 : 0);
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null, selection,
                    new String[] {
                            "Directorys", String.valueOf(minDuration)
                    }, "pyName");

            items = readVideoItems(videoCursor);

            // Get the count of every dir
            if (items != null && !items.isEmpty()) {
                // get directory's video count
                ArrayList<FileListItem> totalItems = getVideoItems(isPrivateMode);
                FileListItem fi = null;
                Iterator<FileListItem> iterator = items.iterator();

                while (iterator.hasNext()) {
                    fi = iterator.next();

                    int c = 0;
                    for (int i = 0; i < totalItems.size(); i++) {
                        FileListItem ti = totalItems.get(i);
                        // A child counts when its parent equals the directory's path, ignoring
                        // case. With three videos under /m, one under /n, and directories /m and
                        // /p, /m gets a count of 3 and /p is removed.
                        if (ti != null && !TextUtils.isEmpty(ti.getParent())
                                && ti.getParent().equalsIgnoreCase(fi.getOldPath())) {
                            c++;
                        }
                    }

                    // The iterator's remove is needed here; removing from the list directly while
                    // iterating would throw ConcurrentModificationException.
                    if (c == 0) {
                        iterator.remove();
                    } else {
                        fi.setMediaCount(c);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

    /**
     * Query video item with specific path
     */
    public synchronized FileListItem getVideoByPath(String videoPath) {
        // Matches the exact path and fileType "v". Returns the first matching row, or null when
        // nothing matches or the query fails.
        Cursor videoCursor = null;
        ArrayList<FileListItem> items = null;

        try {
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null,
                    "path=? and fileType=?", new String[] {
                            videoPath, "v"
                    }, null);
            items = readVideoItems(videoCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return (items != null && items.size() > 0) ? items.get(0) : null;
    }

    /**
     * Query Audio item with specific path
     */
    public synchronized FileListItem getAudioByPath(String audioPath) {
        // The audio twin of getVideoByPath: exact path, fileType "a", the first row or null.
        Cursor audioCursor = null;
        ArrayList<FileListItem> items = null;

        try {
            audioCursor = getResolver().query(LocalVideoProvider.audioFileUri, null,
                    "path=? and fileType=?", new String[] {
                            audioPath, "a"
                    }, null);
            items = readAudioItems(audioCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(audioCursor);
        }

        return (items != null && items.size() > 0) ? items.get(0) : null;
    }

    /**
     * Query video item at parent path
     */
    public synchronized ArrayList<FileListItem> getVideosByParent(String parentPath, boolean isPrivateMode) {
        // Returns every row under the parent, of any fileType and so including subdirectories,
        // filtered by the duration clause and the private mode. It is sorted by pyName.
        Cursor videoCursor = null;
        ArrayList<FileListItem> items = null;

        String where = "parent=? and (duration=0 or duration>=?) and isPrivateMode=" + (isPrivateMode ? 1 : 0);
        int minDuration = config.getMinVideoDuration();

        try {
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null, where, new String[] {
                    parentPath, String.valueOf(minDuration)
            }, "pyName");

            items = readVideoItems(videoCursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

    /**
     * Query all media items (video\audio\directory) at parent path
     */
    public synchronized List<FileListItem> getItemsByParent(String parentPath) {
        // The or clause returns the children of parentPath together with the directory row whose
        // own path is parentPath. No fileType, private-mode or duration filter is applied.
        // removeItemsByParent, removeItem and updateChildPaths all rely on the directory row being
        // in this list.
        Cursor videoCursor = null;
        ArrayList<FileListItem> items = null;

        try {
            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null,
                    "parent=? or path=?",
                    new String[] {
                            parentPath, parentPath
                    }, "pyName");

            items = readVideoItems(videoCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

    /**
     * Return last unfinished video
     */
    public synchronized FileListItem getLastUnfinishedVideo() {
        // Considers only non-private videos whose isFinish is 0. The newest timestamp is found by
        // a linear scan after the cursor is closed.
        ArrayList<FileListItem> items = null;
        Cursor videoCursor = null;

        try {
            String where = "fileType=? and isPrivateMode=0 and isFinish=0";

            videoCursor = getResolver().query(LocalVideoProvider.videoFileUri, null, where,
                    new String[] {
                        "v"
                    }, null);

            items = readVideoItems(videoCursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        // find the latest video
        if (items != null && !items.isEmpty()) {
            long compare = items.get(0).getTimeStamp();
            int latestIndex = 0;
            for (int i = 1; i < items.size(); i++) {
                long timeStamp = items.get(i).getTimeStamp();
                // The strict comparison keeps the earliest index on a tie. Timestamps [0, 500,
                // 500, 200] pick index 1.
                if (compare < timeStamp) {
                    compare = timeStamp;
                    latestIndex = i;
                }
            }

            // If the largest timestamp is 0 or less, no candidate was ever stamped, so null is
            // returned instead of an arbitrary row.
            if (0 < compare) {
                return items.get(latestIndex);
            }
        }

        return null;
    }

    /**
     * Returns the records count of audio items
     */
    public synchronized int countAudioItems() {
        Cursor audioCursor = null;
        int count = 0;

        try {
            // Only the id column is projected, because the count is taken from the cursor's row
            // count. Rows whose mediaType is "Directorys" are not counted, and fileType is not
            // checked.
            audioCursor = getResolver().query(LocalVideoProvider.audioFileUri, new String[] {
                "id"
            }, "mediaType!=?", new String[] {
                "Directorys"
            }, null);

            if (audioCursor != null) {
                count = audioCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(audioCursor);
        }

        return count;
    }

    /**
     * Get media count of specific dir
     */
    public synchronized int getMediaCount(String path) {
        // Returns the stored mediaCount of the directory row at this path, or 0 when no such row
        // exists or the query fails. deleteWithParentCounts uses it as the starting count for a
        // parent.
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = getResolver().query(LocalVideoProvider.videoFileUri,
                    new String[] {
                        "mediaCount"
                    },
                    "mediaType=? and path=?",
                    new String[] {
                            "Directorys", path
                    },
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Replace all audio items
     */
    public synchronized void replaceAudioItems(Context ctx, ArrayList<HashMap<String, String>> list) {
        // Rebuilds the whole audio table from the scan list. MediaStore metadata and the current
        // rows, both keyed by path, are read first. Then one batch deletes every audio row and
        // inserts one row per kept scan entry. A path that was already stored keeps all its old
        // columns, and the scan values overwrite name, path, type, parent and size.
        HashMap<String, AudioListItem> audioMap = queryAudioMetadata();

        ArrayList<FileListItem> oldItems = getAudioItems();
        HashMap<String, FileListItem> oldMap = new HashMap<String, FileListItem>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Uses the minimum audio duration, read from the Context passed in rather than from
        // config.
        int minDuration = ScanSettings.getInstance(ctx).getMinAudioDuration();
        FileListItem oldItem;
        HashMap<String, String> audioItem;
        for (Iterator<FileListItem> itr = oldItems.iterator(); itr.hasNext();) {
            oldItem = itr.next();
            oldMap.put(oldItem.getOldPath(), oldItem);
        }

        try {
            // build operation for deleting all audio data
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(LocalVideoProvider.audioFileUri);
            // A null selection matches every row, so the batch begins by emptying the audio table.
            builder.withSelection(null, null);
            operations.add(builder.build());
            ContentValues values;
            // filter and insert new audio items
            for (Iterator<HashMap<String, String>> itr = list.iterator(); itr.hasNext();) {

                audioItem = itr.next();
                // Each scan entry is expected to carry "path", "name", "suffix" and "parent". A
                // missing key puts null into that column.
                String audiopath = audioItem.get("path");
                values = new ContentValues();
                builder = ContentProviderOperation.newInsert(LocalVideoProvider.audioFileUri);
                AudioListItem it = audioMap.get(audiopath);

                // A path already stored is never dropped for its duration. Only new paths go
                // through the MediaStore duration check below.
                if (oldMap.containsKey(audiopath)) {
                    oldItem = oldMap.get(audiopath);
                    fillAudioValues(values, oldItem, null, null);
                } else {
                    if (it != null) {
                        values.put("artist", it.getArtist());
                        values.put("album", it.getAlbum());
                        long duration = ScanUtils.toLong(it.getDuration());
                        // The MediaStore duration is in milliseconds, so dividing by 1000 gives
                        // seconds. With a minimum of 30, a duration of 12000 gives 12 and the
                        // entry is skipped, 45000 is kept, and 0 is kept because the duration is
                        // unknown.
                        if (duration / 1000 < minDuration && duration > 0) {
                            // The skip happens before the insert is added, so the entry simply
                            // does not appear in the rebuilt table.
                            continue;
                        }
                        values.put("duration", duration);
                    }
                }

                // A MediaStore title replaces any stored audiotitle, for old and new paths alike.
                if (it != null) {
                    values.put("audiotitle", it.getTitle());
                }
                values.put("name", audioItem.get("name"));
                values.put("pyName", ScanUtils.getPinyin(audioItem.get("name")));
                values.put("path", audiopath);
                values.put("mediaType", audioItem.get("suffix"));

                // The scan marks directories with the suffix "Directorys", and the same word
                // becomes their fileType.
                if ("Directorys".equals(audioItem.get("suffix"))) {
                    values.put("fileType", "Directorys");
                } else {
                    values.put("fileType", "a");
                }

                values.put("parent", audioItem.get("parent"));
                // The file size is read from disk on every rebuild, not copied from the old row.
                values.put("fileSize", ScanUtils.getFileSize(audiopath));
                builder.withValues(values);
                operations.add(builder.build());
            }

            // The operations run in list order, so the delete-all always comes before the inserts.
            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replace all video items
     */
    public synchronized void replaceVideoItems(ArrayList<HashMap<String, String>> list, boolean isPrivateMode) {
        // Reads every stored video row of both modes into a map keyed by path. The batch then
        // deletes the rows of the given mode and adds one operation per distinct scanned path.
        // Each operation is an insert, or an update when the path was already stored, and it
        // carries the scan's name, type, parent, size, cache flag and private mode.
        ArrayList<FileListItem> oldItems = getAllVideoItems();
        HashMap<String, FileListItem> oldMap = new HashMap<String, FileListItem>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        HashMap<String, String> addedPaths = new HashMap<String, String>();

        FileListItem oldItem;
        HashMap<String, String> item;
        Builder builder;
        for (Iterator<FileListItem> itr = oldItems.iterator(); itr.hasNext();) {
            oldItem = itr.next();
            oldMap.put(oldItem.getOldPath(), oldItem);
        }

        try {
            // build operation for deleting the video data of this private mode
            builder = ContentProviderOperation.newDelete(LocalVideoProvider.videoFileUri);
            builder.withSelection("isPrivateMode=" + (isPrivateMode ? 1 : 0), null);
            operations.add(builder.build());

            // new video list
            ContentValues values;
            // filter old items and insert new items
            for (Iterator<HashMap<String, String>> itr = list.iterator(); itr.hasNext();) {
                item = itr.next();
                String newPath = item.get("path");
                // HashMap.put returns the value it replaced, so a non-null result means the path
                // came earlier in this list. For /a, /b, /a, the second /a is skipped and the
                // first occurrence wins.
                if (addedPaths.put(newPath, newPath) != null) {
                    continue;
                }

                values = new ContentValues();
                // Parameter on insertion or update
                if (oldMap.isEmpty()) {
                    builder = ContentProviderOperation.newInsert(LocalVideoProvider.videoFileUri);
                    values.put("isAppend", 0);
                } else if (oldMap.containsKey(newPath)) {
                    oldItem = oldMap.get(newPath);
                    builder = ContentProviderOperation.newUpdate(LocalVideoProvider.videoFileUri);
                    builder.withSelection("path=?", new String[] {
                        newPath
                    });

                    fillVideoValues(values, oldItem, null, null);
                } else {
                    builder = ContentProviderOperation.newInsert(LocalVideoProvider.videoFileUri);
                    // A path not seen before is marked as appended. countAppendedChildren counts
                    // these rows, and clearAppendFlags resets them.
                    values.put("isAppend", 1);
                }

                values.put("name", item.get("name"));
                values.put("pyName", ScanUtils.getPinyin(item.get("name")));
                values.put("path", newPath);
                values.put("mediaType", item.get("suffix"));

                if ("Directorys".equals(item.get("suffix"))) {
                    values.put("fileType", "Directorys");
                    // Only directory entries take mediaCount from the scan. Video entries keep
                    // whatever the old row supplied, or get no value.
                    values.put("mediaCount", item.get("mediaCount"));
                } else {
                    values.put("fileType", "v");
                }

                values.put("parent", item.get("parent"));
                values.put("fileSize", ScanUtils.getFileSize(newPath));
                // The cache flag is copied from the scan map as it is. A missing key stores null.
                values.put("isCache", item.get("isCache"));
                values.put("isPrivateMode", isPrivateMode ? 1 : 0);
                // Duration is written only when the scan provides one, so an updated row otherwise
                // keeps its stored duration.
                if (item.get("duration") != null) {
                    values.put("duration", item.get("duration"));
                }

                builder.withValues(values);
                operations.add(builder.build());
            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Update private mode
     * 
     * @param items items need to update
     */
    public synchronized void updatePrivateMode(List<FileListItem> items, boolean isPrivateMode) {
        // Replaces every row of the given mode with the items passed in, and sets the private flag
        // on each item object too. An empty list just deletes all rows of that mode.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        FileListItem item;
        ContentValues values;
        Builder builder;

        try {
            // delete all video of the given private mode
            builder = ContentProviderOperation.newDelete(LocalVideoProvider.videoFileUri);
            builder.withSelection("isPrivateMode=" + (isPrivateMode ? 1 : 0), null);
            operations.add(builder.build());

            // Insert all video for the private mode
            for (Iterator<FileListItem> i = items.iterator(); i.hasNext();) {
                item = i.next();

                item.setPrivateMode(isPrivateMode);

                values = new ContentValues();
                builder = ContentProviderOperation.newInsert(LocalVideoProvider.videoFileUri);
                // Ignores some field when the item isn't cached
                if (item.isCache()) {
                    fillVideoValues(values, item, null, null);
                } else {
                    fillVideoValues(values, item, null, mediaColumns);
                }
                builder.withValues(values);
                operations.add(builder.build());
            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the number of video files
     */
    public synchronized int countVideoItems(boolean isPrivateMode) {
        // Counts non-directory rows of the mode without the duration clause. The result can
        // therefore be larger than the list getVideoItems returns for the same mode.
        Cursor cursor = null;
        int count = 0;

        try {
            String selection = "mediaType!=? and isPrivateMode=" + (isPrivateMode ? 1 : 0);

            cursor = getResolver().query(LocalVideoProvider.videoFileUri, new String[] {
                "id"
            }, selection, new String[] {
                "Directorys"
            }, null);

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    /**
     * Delete file with specific parent
     */
    public synchronized void removeItemsByParent(String parent) {
        // Empty or null parents are ignored. The list also holds the directory row itself, so that
        // row is deleted by its path, and its own parent's count is decremented as well.
        if (!TextUtils.isEmpty(parent)) {
            // get all the items that have the same parent
            List<FileListItem> items = getItemsByParent(parent);
            deleteWithParentCounts(items);
        }
    }

    /**
     * Deletes the specific media item. If its parent directory holds fewer than three records,
     * all of them are deleted, including the directory.
     * 
     * @param item the item to be removed
     */
    public synchronized void removeItem(FileListItem item) {
        // Reads the rows under the item's parent, including the directory row. With fewer than
        // three rows the whole list is deleted, whether or not it contains the item. For example,
        // {directory, video} removes both rows. With three or more rows, only the row whose path
        // equals the item's path survives the filter and is deleted.
        if (item != null) {
            String itemPath = item.getOldPath();
            if (!TextUtils.isEmpty(itemPath)) {
            	// Retrieves all items having the same parent directory
                List<FileListItem> fileItems = getItemsByParent(item.getParent());

                if (fileItems != null && !fileItems.isEmpty()) {
                    // With rows {directory, v1, v2}, the directory and v2 are filtered out and
                    // only v1 is deleted. If no row matches the item's path, the list ends up
                    // empty and deleteByPaths returns without a batch.
                    if (fileItems.size() >= 3) {

                        Iterator<FileListItem> iterator = fileItems.iterator();
                        while (iterator.hasNext()) {
                            FileListItem fi = iterator.next();
                            // The directory is recognised by its fileType, compared without regard
                            // to case.
                            if ("Directorys".equalsIgnoreCase(fi.getFileType())) {
                                iterator.remove();
                            } else if (!itemPath.equals(fi.getOldPath())) {
                            	// Keeps only the item specified
                                iterator.remove();
                            }
                        }

                    }

                    deleteByPaths(fileItems);
                }
            }
        }
    }

    /**
     * Deletes items with specific paths
     */
    private synchronized void deleteByPaths(List<FileListItem> items) {
        // Builds one delete per item, selected by path, and sends them all in a single batch. It
        // does not touch parent counts or remove empty directories.
        if (items == null || items.size() == 0) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
        	// Builds operations for delete items
            FileListItem item;
            Builder delBuilder;
            for (Iterator<FileListItem> iterator = items.iterator(); iterator.hasNext();) {
                item = iterator.next();
                delBuilder = ContentProviderOperation.newDelete(LocalVideoProvider.videoFileUri);
                delBuilder.withSelection("path=?", new String[] {
                    item.getOldPath()
                });

                operations.add(delBuilder.build());
            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete items and updates the values of parent directory.
     */
    public synchronized void deleteWithParentCounts(List<FileListItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            // Builds operations for delete items
            FileListItem item;
            Builder builder;

            // Each item adds three operations in a fixed order: delete the row, write the parent's
            // decremented count, then delete the parent if its count is now at or below zero. The
            // last delete only sees the new count because it comes after the update in the same
            // batch. Items of one parent count down from the count before the batch.
            HashMap<String, Integer> parentCounts = new HashMap<String, Integer>();
            for (Iterator<FileListItem> iterator = items.iterator(); iterator.hasNext();) {
                item = iterator.next();

                // delete file
                builder = ContentProviderOperation.newDelete(LocalVideoProvider.videoFileUri);
                builder.withSelection("path=?", new String[] {
                    item.getOldPath()
                });

                operations.add(builder.build());

                // update parent directory
                builder = ContentProviderOperation.newUpdate(LocalVideoProvider.videoFileUri);
                builder.withSelection("path=?", new String[] {
                    item.getParent()
                });
                // Decreases the media counts of the parent directory
                Integer parentCount = parentCounts.get(item.getParent());
                // getMediaCount is queried only the first time a parent is seen; later items of
                // that parent continue from the map. With a stored count of 3, deleting two
                // children writes 2 and then 1, so the directory stays. Deleting three writes 2, 1
                // and 0, and the third conditional delete removes the directory. A parent with no
                // stored row starts from 0 and writes -1, which matches no row.
                parentCount = (parentCount == null ? getMediaCount(item.getParent()) : parentCount) - 1;
                parentCounts.put(item.getParent(), parentCount);
                builder.withValue("mediaCount", parentCount);
                operations.add(builder.build());

                // Deletes the parent directory if the media count is less than or equal to 0
                builder = ContentProviderOperation.newDelete(LocalVideoProvider.videoFileUri);
                builder.withSelection("path=? and mediaCount<=0", new String[] {
                    item.getParent()
                });
                operations.add(builder.build());

            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Renames specific item
     */
    public synchronized void renameItem(FileListItem item, String newTitle) {
        // Uses the new title for both the file name and the displayed name, and leaves path and
        // thumbnail to their defaults.
        updateItemFields(item, newTitle, newTitle, null, null);
    }

    /**
     * Updates specific fields of item.
     */
    public synchronized void updateItemFields(FileListItem item, String newName, String title, String newPath,
            String newImgPath) {
        // Does nothing when newName is empty. The name column ends up as the title, or as the
        // pyName when the title is empty, because the later put replaces the first. For a cached
        // item only the name column is written. The item object is not changed, so its getOldPath
        // still holds the path the row had before the call.
        if (!TextUtils.isEmpty(newName)) {
            ContentValues values = new ContentValues();

            values.put("name", newName);

            if (TextUtils.isEmpty(title)) {
                values.put("name", item.getPyName());
            } else {
                values.put("name", title);
            }

            // For an uncached item, the path defaults to parent + separator + newName. For
            // example, parent /s and newName b.mp4 give /s/b.mp4, and the new name is stored as b.
            if (!item.isCache()) {
                // Updates the path
                if (TextUtils.isEmpty(newPath)) {
                    StringBuilder newPathBuilder = new StringBuilder();
                    newPathBuilder.append(item.getParent()).append(File.separator).append(newName);
                    values.put("path", newPathBuilder.toString());
                } else {
                    values.put("path", newPath);
                }

                // Updates the absolute thumbnail path
                if (TextUtils.isEmpty(newImgPath)) {
                    values.put("thumbnail", item.getThumbnail());
                } else {
                    values.put("thumbnail", newImgPath);
                }

                // Stores the new name without its extension; a hidden item's new name is the whole
                // base name of its file in the private directory, dots and all
                int lastDotIndex = newName.lastIndexOf(".");
                // The test lastDotIndex > 0 keeps a leading dot. A new name of .mp4 has its dot at
                // index 0 and is stored whole.
                values.put("newName", lastDotIndex > 0 && !item.isPrivateMode() ? newName.substring(0, lastDotIndex) : newName);
            }

            try {
                // The row is selected by the item's previous path, so the new path can be written
                // in the same update.
                getResolver().update(LocalVideoProvider.videoFileUri, values, "path=?",
                        new String[] {
                            item.getOldPath()
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Updates the paths of the directory item and its children items
     */
    public synchronized void updateChildPaths(String parent, FileListItem newParent) {
        // Rewrites the directory row and its direct children, one update at a time with no batch.
        // An exception stops the loop, and the updates already made remain.
        if (!TextUtils.isEmpty(parent) && newParent != null) {
            try {
            	// get the directory item and all items in it
                List<FileListItem> items = getItemsByParent(parent);
                ContentValues values;
                FileListItem item;
                String newPath;
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    values = new ContentValues();

                    // The directory row gets the new name and pyName, and its path too unless it
                    // is cached. The whole row is rewritten, matched by the old directory path.
                    if ("Directorys".equals(item.getFileType())) {
                        // Updates name and path of parent directory item
                        item.setName(newParent.getName());
                        item.setPyName(newParent.getPyName());

                        if (!item.isCache()) {
                            item.setPath(newParent.getOldPath());
                        }

                        fillVideoValues(values, item, null, null);
                        getResolver().update(LocalVideoProvider.videoFileUri, values, "path=?",
                                new String[] {
                                    parent
                                });

                    } else if (!item.isCache()) {
                    	// Updates the new path of children item
                        StringBuilder builder = new StringBuilder();
                        builder.append(newParent.getOldPath()).append("/").append(item.getName());
                        newPath = builder.toString();

                        item.setPath(newPath);
                        item.setParent(newParent.getOldPath());
                        fillVideoValues(values, item, null, null);
                        getResolver().update(LocalVideoProvider.videoFileUri, values, "path=?",
                                new String[] {
                                    parent + File.separator + item.getName()
                                });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts the video file which are appended the parent directory with specific path 
     */
    public synchronized int countAppendedChildren(String parentPath) {
        // Counts videos under the parent that have isAppend=1 and pass the duration clause. It
        // reads full rows only to take the list size, and returns 0 when there are none or the
        // query fails.
        Cursor cursor = null;
        ArrayList<FileListItem> items = null;
        int minDuration = config.getMinVideoDuration();

        try {
        	// selection clause for get appended video
            String where = "parent=? and (duration=0 or duration>=?) and fileType=? and isAppend=1";

            cursor = getResolver().query(LocalVideoProvider.videoFileUri, null, where, new String[] {
                    parentPath, String.valueOf(minDuration), "v"
            }, null);

            items = readVideoItems(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    /**
     * Clears append flags of video files at specific parent directory.
     */
    public synchronized void clearAppendFlags(String parentPath) {
        // Finds the appended videos under the parent and builds one update per video. Each update
        // selects by parent rather than by path, so it sets isAppend to 0 on every row under that
        // parent, whatever their fileType or duration. The early return on an empty list still
        // closes the cursor through finally.
        Cursor cursor = null;
        ArrayList<FileListItem> items = null;
        int minDuration = config.getMinVideoDuration();
        try {
            // get all appended items
            String where = "parent=? and (duration=0 or duration>=?) and fileType=? and isAppend=1";

            cursor = getResolver().query(LocalVideoProvider.videoFileUri, null, where, new String[] {
                    parentPath, String.valueOf(minDuration), "v"
            }, null);

            items = readVideoItems(cursor);

            if (items == null || items.isEmpty()) {
                return;
            }

            // Updates operations for clear appended flags
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            Builder builder;
            FileListItem item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                builder = ContentProviderOperation.newUpdate(LocalVideoProvider.videoFileUri);
                builder.withSelection("parent=?", new String[] {
                    item.getParent()
                });

                // Sets up the appended flag to 0
                builder.withValue("isAppend", "0");
                operations.add(builder.build());
            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    // --------------------------------------------------------------------------------------------
    // * Following methods used for managing local file.
    // --------------------------------------------------------------------------------------------
    /**
     * Moves media item to the private directory of its storage.
     */
    public boolean moveToPrivate(FileListItem item, Context ctx) {
        // Returns false without touching the database when an argument is null or the move fails.
        // On success, the row is updated and FileUtils.onMovedToPrivate is called after it.
        if (item == null || ctx == null) {
            return false;
        }

        String storagePath = FileUtils.getStorageRoot(ctx, item.getOldPath());
        // A separator is added only when the storage root lacks one. /root and /root/ both lead to
        // the same private directory path.
        if (storagePath.endsWith(File.separator)) {
            storagePath += FileUtils.PRIVATE_DIR_NAME;
        } else {
            storagePath += (File.separator + FileUtils.PRIVATE_DIR_NAME);
        }

        // Gets the new name in private directory
        String newName = String.valueOf(System.currentTimeMillis());
        // The file is renamed to the current time in milliseconds. The name moveFile returns is
        // what is stored as newName, and null from moveFile means the move failed.
        String movedName = FileUtils.moveFile(item.getOldPath(), storagePath, newName, FileUtils.PRIVATE_SUFFIX);

        if (movedName != null) {
            item.setNewName(movedName);
            item.setPrivateMode(true);
            // The item's stored path is left as it was, so the row is still matched by getOldPath.
            // The five columns in mediaColumns keep their stored values.
            updateItemColumns(item, null, mediaColumns);

            FileUtils.onMovedToPrivate(ctx, item);

            return true;
        }

        return false;
    }

    /**
     * Moves media item from the private directory back to its original directory
     */
    public void restoreItem(FileListItem item, Context ctx) {
        // Rebuilds the private file's path from the storage root, the private directory, the
        // stored newName and the private suffix. It then moves the file back under the name and
        // suffix taken from the item's stored path. The database is changed only when the move
        // succeeds.
        if (item == null || ctx == null) {
            return;
        }

        String targetPath = FileUtils.getStorageRoot(ctx, item.getOldPath());
        // get the private directory of the storage
        if (targetPath.endsWith(File.separator)) {
            targetPath += FileUtils.PRIVATE_DIR_NAME;
        } else {
            targetPath += (File.separator + FileUtils.PRIVATE_DIR_NAME);
        }
        String mediaName = FileUtils.getFileName(item.getOldPath());
        String suffix = FileUtils.getFileSuffix(item.getOldPath());
        String oldPath = targetPath + File.separator + item.getNewName() + "." + FileUtils.PRIVATE_SUFFIX;
        String newPath = item.getParent();

        // A cached item goes back to the directory part of its own stored path instead of to its
        // parent field.
        if (item.isCache()) {
            String oldItemPath = item.getOldPath();
            newPath = oldItemPath.substring(0, oldItemPath.lastIndexOf(File.separator));
        }

        String result = FileUtils
                .moveFile(oldPath, newPath, mediaName, suffix);

        if (result != null) {
            // Resets the fields in database
            item.setPrivateMode(false);
            updateItemColumns(item, null, mediaColumns);

            FileUtils.onRestored(ctx, item);
        }
    }

    /**
     * Deletes only the row at this item's path. Unlike removeItem and deleteWithParentCounts, it
     * leaves the parent directory's count and row alone.
     */
    public void deleteItem(FileListItem item) { deleteByPaths(Collections.singletonList(item)); }

    /**
     * Sync the columns of specific item in database
     */
    public void refreshItem(FileListItem item) {
        // Writes every column except the five in mediaColumns, so stored duration, thumbnail,
        // codec, media info and resolution are kept.
        updateItemColumns(item, null, mediaColumns);
    }

    /**
     * Updates the given columns of item 
     */
    public void updateItem(FileListItem item, String[] columns) {
        // Writes only the listed columns. A null array writes all 25.
        updateItemColumns(item, columns, null);
    }

    /**
     * Updates columns if these columns exists in column array
     * 
     * @param item
     * @param columns includes the columns array that should be updated
     * @param excludes includes the columns array that shouldn't be updated
     */
    public synchronized void updateItemColumns(FileListItem item, String[] columns, String[] excludes) {

        // When the path column is among those written, it comes from the same getOldPath used in
        // the selection, so the row keeps its key. If no row has that path, nothing changes and no
        // error is raised.
        ContentValues values = new ContentValues();
        fillVideoValues(values, item, columns, excludes);

        try {
            getResolver().update(LocalVideoProvider.videoFileUri, values, "path=?",
                    new String[] {
                        item.getOldPath()
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Check whether the extension exists in db
     */
    private synchronized boolean existsExtension(String ext, String fileType) {
        // True when at least one row has both this extension and this fileType. A failed query
        // reports false.
        Cursor cursor = null;
        boolean existed = false;
        try {
            cursor = getResolver().query(LocalVideoProvider.extensionUri, new String[] {
                "mediaType"
            }, "mediaType=? and fileType=?",
                    new String[] {
                            ext, fileType
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {

                existed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return existed;
    }

    /**
     * Inserts the extension item in database for user
     * 
     * @return the id of the new record, or -1 on failure
     */
    public synchronized long insertExtension(String ext, String fileType) {
        // Returns -1 for empty arguments, for an extension that is already stored, and for a
        // failed insert. Otherwise it returns the id parsed from the second path segment of the
        // Uri that comes back. A non-numeric segment throws, is caught, and also gives -1.
        if (TextUtils.isEmpty(ext) || TextUtils.isEmpty(fileType)) {
            Logger.d("LocalVideoDao", "insertExtension, mediaType: " + ext + " ,fileType: " + fileType);
            return -1;
        }

        // if the extension doesn't exists, add it into database
        if (!existsExtension(ext, fileType)) {
            ContentValues values = new ContentValues();
            values.put("mediaType", ext);
            values.put("fileType", fileType);

            try {
                Uri newUri = getResolver().insert(LocalVideoProvider.extensionUri, values);
                if (newUri != null) {
                    List<String> segments = newUri.getPathSegments();
                    // return id
                    return Integer.valueOf(segments.get(1));
                }
            } catch (Exception e) {
                Logger.e("LocalVideoDao", "insertExtension, ", e);
            }
        }

        return -1;
    }


    /**
     * Deletes the extension specified 
     */
    public synchronized boolean deleteExtension(String ext, String fileType) {
        // A delete that matches no row still returns true, because a count of 0 passes the check.
        // False comes only from an exception or a negative count.
        boolean deleted = true;

        try {
            int count = getResolver().delete(LocalVideoProvider.extensionUri,
                    "mediaType=? and fileType=?",
                    new String[] {
                            ext, fileType
                    });

            if (count < 0) {
                deleted = false;
            }

        } catch (Exception e) {
            Logger.e("LocalVideoDao", "insertExtension, ", e);
            deleted = false;
        }

        return deleted;
    }


    /**
     * Get all extensions as string, which are separated by specific char
     */
    public synchronized String getExtensionString(String fileType) {
        // The string starts with "|" and each extension is added as ".ext|", in mediaType order.
        // mp4 and avi give "|.avi|.mp4|", so each extension appears wrapped in bars. With no rows,
        // or on failure, the result is "|".
        Cursor cursor = null;
        StringBuffer buffer = new StringBuffer();
        buffer.append("|");
        try {
            cursor = getResolver().query(LocalVideoProvider.extensionUri, new String[] {
                "mediaType"
            }, "fileType=?", new String[] {
                fileType
            }, "mediaType");
            if (cursor != null) {
                int idx = cursor.getColumnIndex("mediaType");
                while (cursor.moveToNext()) {
                    buffer.append(".");
                    buffer.append(cursor.getString(idx));
                    buffer.append("|");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return buffer.toString();
    }

    /**
     * Get all extensions
     */
    public synchronized ArrayList<String> getExtensions(String fileType) {
        // Returns the bare extensions in sorted order. The list is empty, not null, when there are
        // none or the query fails.
        Cursor cursor = null;
        ArrayList<String> extensions = new ArrayList<String>();

        try {
            cursor = getResolver().query(LocalVideoProvider.extensionUri, new String[] {
                "mediaType"
            }, "fileType=?", new String[] {
                fileType
            }, "mediaType");
            if (cursor != null) {
                int idx = cursor.getColumnIndex("mediaType");
                while (cursor.moveToNext()) {
                    extensions.add(cursor.getString(idx));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return extensions;
    }

    /**
     * Saves the play history of this item
     * 
     * @param vItem the media record
     */
    public void saveHistory(FileListItem vItem) {
        if (vItem == null || vItem.getOldPath() == null) {
            Logger.d("LocalVideoDao", "saveLocalHistory, vItem: " + vItem);
            return;
        }

        // This branch only writes a debug log. The history is saved below in any case.
        if ("storm".equals(vItem.getSuffix())) {
            Logger.d("LocalVideoDao", "saveLocalHistory, mediaType: " + vItem.getSuffix());
        }

        // Stamping the current time makes this item the candidate for getLastUnfinishedVideo.
        // refreshItem keeps the five columns in mediaColumns as stored.
        vItem.setTimeStamp(System.currentTimeMillis());
        refreshItem(vItem);
    }

    /**
     * Get the playtime of specific media item.
     */
    public int getPlayTime(FileListItem vItem) {
        // Reads the stored row again rather than trusting the object passed in. Returns 0 when
        // there is no record.
        FileListItem item = findRecord(vItem);
        return item == null ? 0 : item.getPlayTime();
    }

    /**
     * Get the index of subtitle.
     */
    public int getSubTitleIndex(FileListItem vItem) {
        // Returns 0 when no audio or video record exists at the item's path.
        FileListItem item = findRecord(vItem);
        return item == null ? 0 : item.getSubTitleIndex();
    }

    /**
     * Get the selected subtitle match to the media item.
     */
    public String getSubTitlePath(FileListItem vItem) {
        // Returns null when no record exists.
        FileListItem item = findRecord(vItem);
        return item == null ? null : item.getSubTitlePath();
    }

    /**
     * Get the information of media item.
     */
    public String getMediaInfo(FileListItem vItem) {
        // Returns an empty string, not null, when no record exists. A stored null is still
        // returned as null.
        FileListItem item = findRecord(vItem);
        return item == null ? "" : item.getMediaInfo();
    }

    /**
     * Chooses the audio or video lookup by the item's fileType. Directories, other types and a
     * null item give null.
     */
    private synchronized FileListItem findRecord(FileListItem vItem) {
        String path = null;
        FileListItem record = null;

        if (vItem != null) {
            path = vItem.getOldPath();

            if ("a".equals(vItem.getFileType())) {
                record = getAudioByPath(path);
            } else if ("v".equals(vItem.getFileType())) {
                record = getVideoByPath(path);
            }
        }

        return record;
    }

    // Reads audio metadata from the system media store, keyed by path
    private HashMap<String, AudioListItem> queryAudioMetadata() {
        // Builds a map from file path to title, album, artist and duration, read from the external
        // MediaStore audio table. A later row with the same path replaces an earlier one. A
        // missing column or a failed query leaves the map empty rather than null.
        Cursor audioCursor = null;
        HashMap<String, AudioListItem> audioItems = new HashMap<String, AudioListItem>();

        try {
            int dataColumn = -1;
            int titleColumn = -1;
            int albumColumn = -1;
            int artistColumn = -1;
            int durColumn = -1;
            String[] proj = new String[] {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION
            };
            audioCursor = resolver.query(Uri.parse("content://media/external/audio/media"), proj, null,
                    null, null);

            if (audioCursor != null) {
                dataColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                titleColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                albumColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                artistColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                durColumn = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            }
            // moveToFirst followed by isAfterLast walks each row once. The count check skips the
            // walk when the cursor is empty.
            if (audioCursor != null && audioCursor.getCount() != 0) {
                audioCursor.moveToFirst();
                while (!audioCursor.isAfterLast()) {
                    AudioListItem item = new AudioListItem();
                    String path = audioCursor.getString(dataColumn);

                    item.setPath(path);
                    item.setAlbum(audioCursor.getString(albumColumn));
                    item.setTitle(audioCursor.getString(titleColumn));
                    item.setArtist(audioCursor.getString(artistColumn));
                    item.setDuration(audioCursor.getLong(durColumn));
                    audioItems.put(path, item);
                    audioCursor.moveToNext();
                }

            }

        } catch (Exception e) {
            Logger.e("LocalVideoDao", "queryAllAudioItems, ", e);
        } finally {
            closeCursor(audioCursor);
        }

        return audioItems;
    }


    // --------------------------------------------------------------------------------------------
    // * Following methods used for caching system.
    // --------------------------------------------------------------------------------------------

    /**
     * Saves the cached items into database
     */
    public boolean saveCacheItems(List<VideoCacheItem> items) {
        // A null or empty list returns false and leaves the cache table untouched, so it is never
        // emptied this way. Otherwise one batch deletes every cache row and inserts each item in
        // list order.
        if (items == null || items.isEmpty()) {
            return false;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
        	// delete all items before insert the items in
            Builder builder = ContentProviderOperation.newDelete(LocalVideoProvider.videoCacheUri);
            builder.withSelection(null, null);
            operations.add(builder.build());
            
            // insert item
            VideoCacheItem item;
            ContentValues values;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);

                builder = ContentProviderOperation.newInsert(LocalVideoProvider.videoCacheUri);

                values = new ContentValues();
                values.put("name", item.getName());
                values.put("path", item.getPath());
                values.put("size", item.getSize_byte());
                values.put("suffix", item.getSuffix());

                builder.withValues(values);

                operations.add(builder.build());
            }

            getResolver().applyBatch("com.lorririx.localplayer.intl.provider.localvideo", operations);

        } catch (Exception e) {
            e.printStackTrace();
            // false means the batch threw. true means it was applied.
            return false;
        }

        return true;
    }


    /**
     * Get all cached items
     */
    public List<VideoCacheItem> getCacheItems() {
        // Returns null when the query fails or the provider gives no cursor, and an empty list
        // when the table has no rows. Each column is read only when the cursor has it, so a
        // missing column leaves that field unset.
        Cursor videoCursor = null;
        List<VideoCacheItem> items = null;

        try {
        	// get all items in database
            videoCursor = getResolver().query(LocalVideoProvider.videoCacheUri, null, null, null, null);

            if (videoCursor != null) {
                items = new ArrayList<VideoCacheItem>();
                int colName = videoCursor.getColumnIndex("name");
                int colPath = videoCursor.getColumnIndex("path");
                int colSize = videoCursor.getColumnIndex("size");
                int colSuffix = videoCursor.getColumnIndex("suffix");

                VideoCacheItem item;
                while (videoCursor.moveToNext()) {
                    item = new VideoCacheItem();

                    if (colName >= 0) {
                        item.setName(videoCursor.getString(colName));
                    }

                    if (colPath >= 0) {
                        item.setPath(videoCursor.getString(colPath));
                    }

                    if (colSize >= 0) {
                        item.setSize_byte(videoCursor.getInt(colSize));
                    }

                    if (colSuffix >= 0) {
                        item.setSuffix(videoCursor.getString(colSuffix));
                    }

                    items.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(videoCursor);
        }

        return items;
    }

}
