/*
 * Starts VideoPlayerActivity for an item picked in the app (playVideo) or for a URI handed in by
 * an outside intent (openIntent). Both paths end in startPlayerActivity, which puts item, list,
 * start position and source into one Bundle. openIntent builds a FileListItem from the URI,
 * through the ContentResolver for content URIs and from the URI and intent extras otherwise.
 * startAssociatedPlayback then restores saved position and subtitle data from LocalVideoDao,
 * starts the player and finishes the calling activity. When no item can be built, the calling
 * activity is finished instead.
 */
package com.lorririx.localplayer.intl.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.activity.VideoPlayerActivity;
import com.lorririx.smart.common.util.ActivityLauncher;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerLauncher {

    public static void playVideo(Activity activity, Serializable item, ArrayList<FileListItem> videoFileItems, int playTime, String from) {
            startPlayerActivity(activity, item, videoFileItems, playTime, from);
    }
    
    private static void startPlayerActivity(Activity activity, Serializable item, ArrayList<FileListItem> videoFileItems, int playTime, String from){
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        if (item != null) {
            Logger.d("PlayerUtil", "startVideoPlayerActivity item is" + item.toString());
            }  
        // These keys are the extras the player gets: isFrDetail is always false, and
        // videoFileItems and from are null on the associated path.
        Bundle bd = new Bundle();
        bd.putBoolean("isFrDetail", false);
        bd.putSerializable("item", item);
        bd.putParcelableArrayList("videoFileItems", videoFileItems);
        bd.putString("from", from);
        bd.putInt("playTime", playTime);
        intent.putExtras(bd);
        ActivityLauncher.launch(activity, VideoPlayerActivity.class,
                bd, false);
    }
    
    public static void openIntent(Activity activity, Intent intent) {

        String dataString = intent.getDataString();

        // An intent with another action and no data string returns without finishing; a VIEW
        // intent goes on even without data and then fails below on the null URI.
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            if(TextUtils.isEmpty(dataString)) {
                return;
            }
        }
        
        Uri uri = intent.getData();
        
        FileListItem associate = null;
        
        if (uri == null) {
            Toast.makeText(activity, R.string.playing_failed,
                    Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            // Only the content scheme goes to the ContentResolver; any other scheme, such as file,
            // is built directly from the URI.
            if ("content".equals(uri.getScheme())) {
                associate = resolveContentItem(activity, uri);
            } else {
                associate = resolveFileItem(intent, uri);
            }
            if (associate == null) {
                activity.finish();
            } else {
                startAssociatedPlayback(activity, associate);
            }    
        }
    }
    /**
     * 关联启动
     */
    private static void startAssociatedPlayback(Activity activity, FileListItem associate) {
        Logger.d("zzz","PlayerUtil startActivityBaAssociate");
        if(associate != null) {
            associate.setAssociate(true);
            LocalVideoDao dao = LocalVideoDao.getInstance(activity);
            // Play time, subtitle index and subtitle path come from the local video database, so
            // playback resumes at the saved position; playback starts before the calling activity
            // is finished.
            associate.setPlayTime(dao.getPlayTime(associate));
            associate.setSubTitleIndex(dao.getSubTitleIndex(associate));
            associate.setSubTitlePath(dao.getSubTitlePath(associate));
            startPlayerActivity(activity, associate, null, associate.getPlayTime(), null);
            activity.finish();
        }
    }
    
    private static FileListItem resolveFileItem(Intent intent, Uri uri) {
        String type = intent.getType();
        String fileName = uri.getLastPathSegment();
        String title = intent.getStringExtra("title");
        
        FileListItem associate = new FileListItem();
        associate.setAssociate(true);
        // The name is the title extra when present, otherwise the last path segment.
        if(TextUtils.isEmpty(title)) {
            title = fileName;
        }
        associate.setName(title);
        associate.setUrl(uri.toString());
        associate.setPath(uri.getPath());
        // A plain URI gives no size, so size is 0 on this path.
        associate.setFileSize(0);
        if(fileName == null) {
            associate.setSuffix("unknow");
        } else {
            // The suffix is the text after the last dot, lowercased, for example "Movie.MP4" gives
            // "mp4"; a name with no dot gives lastIndexOf -1, so the whole name is kept, as "clip"
            // stays "clip".
            associate.setSuffix(fileName.toLowerCase().trim().substring(fileName.lastIndexOf(".") +1));
        }
        
        setFileTypeFromMime(type, associate);
        
        return associate;
    }
    
    private static FileListItem resolveContentItem(Activity activity, Uri uri) {
        FileListItem item = new FileListItem();
        item.setAssociate(true);
        String host = uri.getHost();
        // Only content URIs with host "media" are accepted; others show a toast and return null,
        // and openIntent then finishes the activity.
        if (!"media".equalsIgnoreCase(host)) {
            Toast.makeText(activity, R.string.playing_failed, Toast.LENGTH_LONG).show();
            return null;
        } else {
            int id = -1;
            try {
                // The last segment must be a numeric id; a non-numeric one returns null with no
                // toast, and -1 shows a toast and finishes here.
                id = Integer.parseInt(uri.getLastPathSegment());
                if (id ==-1) {
                    Toast.makeText(activity, R.string.playing_failed, Toast.LENGTH_LONG).show();
                    activity.finish();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The null projection asks for every column; fields come from the first row only. An
            // empty cursor still returns the item with only the associate flag set, and playback
            // is still started for it.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(cursor
                            .getColumnIndex(Media.DISPLAY_NAME));
                    item.setName(name);
                    String path = cursor.getString(cursor
                            .getColumnIndex(Media.DATA));
                    item.setPath(path);
                    long size = cursor.getLong(cursor.getColumnIndex(Media.SIZE));
                    item.setFileSize(size);
                    item.setUrl(uri.toString());
                    
                    String type = cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
                    setFileTypeFromMime(type, item);
                    
                    if (name != null) {
                        String suffix = name.toLowerCase();
                        int dotIndex = name.lastIndexOf(".");
                        // Same suffix rule as resolveFileItem: "Clip.AVI" gives "avi".
                        suffix = suffix.substring(dotIndex + 1);
                        item.setSuffix(suffix);
                    }
                }
                cursor.close();
            } else {
                Toast.makeText(activity, R.string.playing_failed, Toast.LENGTH_LONG).show();
                return null;
            }
        }
        return item;
    }
    
    /**
     * Sets "v" for a video MIME type and "a" for audio; a type holding both ends as "a" since the
     * audio test runs last. A null type gives "v", and a non-null type with neither word leaves
     * the file type unchanged.
     */
    private static void setFileTypeFromMime(String type, FileListItem item) {
        if(type != null) {
            if (type.contains("video")) {
                item.setFileType("v");
            }
            if (type.contains("audio")) {
                item.setFileType("a");
            }
        } else {
            item.setFileType("v");
        }
    }
}
