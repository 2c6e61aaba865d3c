/*
 * Walks a folder tree and sorts the files it finds into a video list and an audio list by
 * extension, using the shared singleton, which holds no scan state. scanVideo and scanAudio call
 * scanMedia with the other list and filter null, so only one kind is gathered. scanMedia checks
 * the root, lowercases the filters and hands off to the recursive scanDirectory. A folder's own
 * entry is added after its files and after the entries of its subfolders.
 */
package com.lorririx.smart.core;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds media files under a root with a walk of java.io.File. A filter lists the extensions as
 * LocalVideoDao.getExtensionString gives them ("|.avi|.mp4|"). Each file found adds a map {name,
 * path, suffix, parent} (videos also their duration in ms when it can be read), and each folder
 * holding found files adds a map {name, path, suffix "Directorys", parent "root", mediaCount}
 * after its files.
 */
public class ScanCore {

    private static ScanCore instance;

    private ScanCore() {
    }

    public static synchronized ScanCore getInstance() {
        // Synchronized, so threads calling this at the same time all get the one instance.
        if (instance == null) {
            instance = new ScanCore();
        }
        return instance;
    }

    public boolean scanVideo(String root, ArrayList<HashMap<String, String>> videoList, String videoFilter) {
        return scanMedia(root, videoList, videoFilter, null, null);
    }

    public boolean scanAudio(String root, ArrayList<HashMap<String, String>> audioList, String audioFilter) {
        return scanMedia(root, null, null, audioList, audioFilter);
    }

    /**
     * @return false when root is not a directory, else true
     */
    public boolean scanMedia(String root, ArrayList<HashMap<String, String>> videoList, String videoFilter,
            ArrayList<HashMap<String, String>> audioList, String audioFilter) {
        File dir = new File(root);
        if (!dir.isDirectory()) {
            return false;
        }
        // Both the filter and each per-file key are lowercased, so case is ignored. For example,
        // filter "|.MP4|" and file "Clip.Mp4" both end up as "|.mp4|".
        scanDirectory(dir, videoList, lowerCase(videoFilter), audioList, lowerCase(audioFilter));
        return true;
    }

    private String lowerCase(String filter) {
        return filter == null ? null : filter.toLowerCase(Locale.US);
    }

    private void scanDirectory(File dir, ArrayList<HashMap<String, String>> videoList, String videoFilter,
            ArrayList<HashMap<String, String>> audioList, String audioFilter) {
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error, so such a folder and
        // everything under it add nothing.
        if (children == null) {
            return;
        }
        int videoCount = 0;
        int audioCount = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                // Recursion goes as deep as the folders are nested, and the subfolder's entries
                // land in the list before this folder's entry.
                scanDirectory(child, videoList, videoFilter, audioList, audioFilter);
                continue;
            }
            String name = child.getName();
            int dot = name.lastIndexOf(".");
            // Names without a dot are skipped. ".hidden" has its dot at 0, so its suffix is
            // "hidden".
            if (dot < 0 || !child.isFile()) {
                continue;
            }
            String suffix = name.substring(dot + 1);
            // The bars around the key stop partial matches. For example, "|.mp|" is not found
            // inside "|.mp4|".
            String key = "|." + suffix.toLowerCase(Locale.US) + "|";
            // Video is tested first, so an extension listed in both filters goes only to the video
            // list.
            if (videoList != null && videoFilter != null && videoFilter.contains(key)) {
                HashMap<String, String> item = fileItem(child, suffix);
                String duration = readDuration(child);
                if (duration != null) {
                    item.put("duration", duration);
                }
                videoList.add(item);
                videoCount++;
            } else if (audioList != null && audioFilter != null && audioFilter.contains(key)) {
                audioList.add(fileItem(child, suffix));
                audioCount++;
            }
        }
        // The counts cover only this folder's direct files, and a folder with none gets no entry.
        if (videoCount > 0) {
            videoList.add(directoryItem(dir, videoCount));
        }
        if (audioCount > 0) {
            audioList.add(directoryItem(dir, audioCount));
        }
    }

    private HashMap<String, String> fileItem(File file, String suffix) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("name", file.getName());
        item.put("path", file.getAbsolutePath());
        item.put("suffix", suffix);
        item.put("parent", file.getParentFile().getAbsolutePath());
        return item;
    }

    private HashMap<String, String> directoryItem(File dir, int count) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("name", dir.getName());
        item.put("path", dir.getAbsolutePath());
        item.put("suffix", "Directorys");
        item.put("parent", "root");
        item.put("mediaCount", String.valueOf(count));
        return item;
    }

    /**
     * @return the duration in milliseconds as text, or null when the file can't be read
     */
    private String readDuration(File file) {
        // Reading the duration opens each video file, so this is the slow part of a video scan.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // This can give null when the file has no duration metadata, and then no "duration"
            // key is added.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // This runs on both the success and the failure path, so each retriever is
                // released even when setDataSource threw.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
