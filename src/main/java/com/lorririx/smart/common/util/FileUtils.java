package com.lorririx.smart.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.lorririx.smart.domain.FileListItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * File helpers on the external storage. A hidden (private) video is moved into PRIVATE_DIR_NAME at
 * the storage root as "newName.PRIVATE_SUFFIX", and a record of it is kept (file "private_files",
 * keyed by its original path) so that a rescan can list it again through readPrivateModeFiles.
 */
public class FileUtils {

    public static final String PRIVATE_DIR_NAME = ".private_video";

    public static final String PRIVATE_SUFFIX = "pvf";

    public static final String EXTENSION = PRIVATE_SUFFIX;

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static ArrayList<String> getScanPaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(getSdcardPath());
        return paths;
    }

    /**
     * The root of the storage holding path; the app knows one storage, the external storage.
     */
    public static String getStorageRoot(Context context, String path) {
        return getSdcardPath();
    }

    public static String getPrivateDir(Context context) {
        return getSdcardPath() + File.separator + PRIVATE_DIR_NAME;
    }

    public static String getThumbnailDir() {
        return getSdcardPath() + "/.localplayer/thumbnails/";
    }

    /**
     * The file name without its extension: "/a/b.c.mp4" gives "b.c".
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The extension without the dot, case kept ("/a/b.MP4" gives "MP4"); "" when there is none.
     */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getSuffix(String path) { return getFileSuffix(path); }

    /**
     * Moves srcPath to destDir/baseName.suffix (no dot when suffix is empty), never over an
     * existing file. Returns baseName, or null when the move failed.
     */
    public static String moveFile(String srcPath, String destDir, String baseName, String suffix) {
        File dir = new File(destDir);
        dir.mkdirs();
        File dest = new File(dir, TextUtils.isEmpty(suffix) ? baseName : baseName + "." + suffix);
        if (!dest.exists() && new File(srcPath).renameTo(dest)) {
            return baseName;
        }
        return null;
    }

    /**
     * Renames the hidden file of item to newName inside the private directory.
     */
    public static boolean renameOnDisk(Context context, FileListItem item, String newName) {
        File dir = new File(getPrivateDir(context));
        File dest = new File(dir, newName + "." + PRIVATE_SUFFIX);
        return !dest.exists() && new File(dir, item.getNewName() + "." + PRIVATE_SUFFIX).renameTo(dest);
    }

    public static void onMovedToPrivate(Context context, FileListItem item) {
        JSONObject record = new JSONObject();
        try {
            record.put("name", item.getName());
            record.put("newName", item.getNewName());
            record.put("suffix", item.getSuffix());
            record.put("parent", item.getParent());
            record.put("isCache", item.isCache() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPrivateRecords(context).edit().putString(item.getOldPath(), record.toString()).commit();
    }

    /**
     * Records the new name of a renamed hidden file.
     */
    public static void syncNewName(Context context, FileListItem item) {
        onMovedToPrivate(context, item);
    }

    public static void onRestored(Context context, FileListItem item) {
        getPrivateRecords(context).edit().remove(item.getOldPath()).commit();
    }

    /**
     * The recorded hidden files whose file is still in the private directory, as scan rows (keys
     * path, name, suffix, parent, isCache).
     */
    public static ArrayList<HashMap<String, String>> readPrivateModeFiles(Context context) {
        ArrayList<HashMap<String, String>> files = new ArrayList<HashMap<String, String>>();
        for (Map.Entry<String, ?> entry : getPrivateRecords(context).getAll().entrySet()) {
            try {
                JSONObject record = new JSONObject((String) entry.getValue());
                File hidden = new File(getPrivateDir(context), record.getString("newName") + "." + PRIVATE_SUFFIX);
                if (hidden.exists()) {
                    HashMap<String, String> file = new HashMap<String, String>();
                    file.put("path", entry.getKey());
                    file.put("name", record.optString("name", null));
                    file.put("suffix", record.optString("suffix", null));
                    file.put("parent", record.optString("parent", null));
                    file.put("isCache", record.optString("isCache", null));
                    files.add(file);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    private static SharedPreferences getPrivateRecords(Context context) {
        return context.getApplicationContext().getSharedPreferences("private_files", Context.MODE_PRIVATE);
    }
}
