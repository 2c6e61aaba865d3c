/*
 * Scans storage folders in the background and writes the videos and audio it finds into the local
 * database, then broadcasts the outcome. onPreExecute counts the existing rows, loads the
 * extension filters from the DAO and clears the idle flag. doInBackground builds the path list,
 * runs the scan for the chosen mode, replaces the stored rows, counts again and broadcasts.
 * onPostExecute sets the flag back. In video mode, cache folders add their own file entries and
 * one folder entry to the same videoList before it is written.
 */
package com.lorririx.smart.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.core.ScanCore;
import com.lorririx.smart.scan.support.PinyinConverter;
import com.lorririx.smart.scan.support.ScanCrashHandler;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ScanAsyncTask extends AsyncTask<String, Integer, Boolean> {
	
	/**
	 * Parsed from the first task parameter: 1 scans video, 2 audio, 3 both in one pass, and any
	 * other value makes the task fail.
	 */
	private static int scanMode; // 1 video, 2 audio, 3 video_audio
	private ScanCore scanCore;
	private ArrayList<HashMap<String, String>> videoList;
	private ArrayList<HashMap<String, String>> audioList;
	private String videoFilter;
	private String audioFilter;
	private LocalVideoDao videoDao;

	/**
	 * Shared by all instances. It is false from a task's onPreExecute until its onPostExecute, so
	 * callers can read it to see whether a scan is running.
	 */
	public static boolean idle = true;

	private String[] scanPaths;
	/**
	 * Counts the files collectFile accepted for the cache folder currently being walked.
	 * refreshCachedVideos resets it to zero before each folder.
	 */
	private int addedCount = 0;
	private int initialCount; // 扫描前数据库中视频、音频的个数
	private int totalCount; // 扫描后数据库中视频、音频的个数
	private Context context;

	public ScanAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		totalCount = 0;
		initialCount = 0;
		videoDao = LocalVideoDao.getInstance(context);
		// Video plus audio rows before the scan. sendScanBroadcast subtracts this from the count
		// taken afterwards, so 10 before and 13 after gives newVideo 3.
		initialCount += videoDao.countVideoItems(false);
		initialCount += videoDao.countAudioItems();
		audioList = new ArrayList<HashMap<String, String>>();
		videoList = new ArrayList<HashMap<String, String>>();
		scanCore = ScanCore.getInstance();
		// Read once on the UI thread, then passed unchanged to every ScanCore call for the
		// matching media type.
		audioFilter = videoDao.getExtensionString("a");
		videoFilter = videoDao.getExtensionString("v");
		idle = false;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		setUncaughtHandler();
		// params[0] must be the mode as a number and params[1] a comma-separated path list, which
		// may be empty. A missing or non-numeric mode throws here.
		scanMode = Integer.parseInt(params[0]);
		String paths = params[1];
		// The storage roots are always scanned. With no paths given they form the whole list;
		// otherwise any root not already contained is appended.
		ArrayList<String> roots = FileUtils.getScanPaths(context);
		if (TextUtils.isEmpty(paths)) {
			paths = "";
			for (String root : roots) {
				paths += (root + ",");
			}
			// "a,b," stays as it is, and split drops the trailing empty piece, giving ["a","b"].
			// With no roots, paths stays "" and split yields one empty path.
			paths = paths.substring(0, paths.lastIndexOf(",") + 1);
		} else {
			for (String root : roots) {
				// This is a substring test. If paths is "/sdcard/Movies", the root "/sdcard" is
				// not appended.
				if (!paths.contains(root)) {
					paths += (","+root);
				}
			}
		}
		scanPaths = paths.split(",");
		boolean result = false;
		switch (scanMode) {
		case 1:
			result =  scanVideoPaths();
			if(result) {
			    // 刷新缓存级别的本地视频(适用于视频)
                refreshCachedVideos();
				// The cache entries were added to videoList just before, so they are written
				// together with the scanned files. Private-mode files are then written separately
				// with the true flag.
				videoDao.replaceVideoItems(videoList, false);
				loadPrivateModeFiles();
			}
			break;
		case 2:
			result =  scanAudioPaths();
			if (result)
				videoDao.replaceAudioItems(context, audioList);
			break;
		case 3:
			result =  scanMediaPaths();
			if(result) {
				videoDao.replaceAudioItems(context, audioList);
				videoDao.replaceVideoItems(videoList, false);
			}
			break;
		default:
			result = false;
			break;
		}
		// Only a successful scan recounts. On failure totalCount stays 0 and the exception action
		// is broadcast instead of the result.
		if(result){
			totalCount += videoDao.countVideoItems(false);
			totalCount += videoDao.countAudioItems();
			sendScanBroadcast(scanMode);
		} else {
			context.sendBroadcast(new Intent("com.lorririx.local.scan.exception.action"));
		}
		// videoList is not used after the write, so it is emptied and released here.
		if(videoList != null) {
		    videoList.clear();
			videoList = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		idle = true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	private void setUncaughtHandler() {
		ScanCrashHandler handler = ScanCrashHandler.getInstance(context);
		// This sets the process-wide default handler, so it applies to every thread, not only the
		// one running this task.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private boolean scanAudioPaths() {
		boolean status = true;
		for (String scanPath : scanPaths) {
			Logger.d("CScanAsyncTask", "scanAudio path = " + scanPath);
			// The non-short-circuit & means every path is still scanned after a failure, and the
			// result is true only if all paths succeeded.
			status = status & scanCore.scanAudio(scanPath, audioList, audioFilter);
		}
		return status;
	}

	private boolean scanVideoPaths() {
		boolean status = true;
		for (String scanPath : scanPaths) {
			Logger.d("CScanAsyncTask", "scanVideo path = " + scanPath);
			status = status & scanCore.scanVideo(scanPath, videoList, videoFilter);
		}
		return status;
	}

	private boolean scanMediaPaths() {
		boolean status = true;
		for (String scanPath : scanPaths) {
			Logger.d("CScanAsyncTask", "scanTotal path = " + scanPath);
			// scanMedia fills both lists in one pass over each path, using a separate filter for
			// each type.
			status = status & scanCore.scanMedia(scanPath, videoList, videoFilter, audioList, audioFilter);
		}
		return status;
	}

	private void loadPrivateModeFiles() {
		// Any exception while reading or writing private-mode files is printed and swallowed, so
		// the scan result and broadcast are not affected.
		try {
			ArrayList<HashMap<String, String>> privateFiles= FileUtils.readPrivateModeFiles(context);
			Logger.i("CScanAsyncTask", "---------read private mode file info:" + privateFiles);
			if(privateFiles!=null && !privateFiles.isEmpty()) {
				videoDao.replaceVideoItems(privateFiles, true);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    // 刷新缓存级别的文件(针对视频)
    private void refreshCachedVideos() {
        // Each cache item supplies a root folder, a minimum file size in bytes and a suffix list
        // that collectFile applies to every file below that folder.
        List<VideoCacheItem> cachePathList = videoDao.getCacheItems();
        if (cachePathList != null && !cachePathList.isEmpty()) {
            for (int i = 0; i < cachePathList.size(); i++) {
                addedCount = 0;
                VideoCacheItem item = cachePathList.get(i);
                // 递归下搜索文件夹，添加单个视频文件信息表项
                collectFile(item.getPath(), item.getPath(), item.getSize_byte(), item.getSuffix());
                // 若该缓存目录下文件大于0个，则将该缓存目录添加进videoList中
                if (addedCount > 0) {
                    addCachedItem(item);
                }
            }
        }
        Logger.i("CScanAsyncTask", "-----------" + videoList);
    }

    /**
     * 递归下搜索文件，将某个文件表项添加进视频表项列表中(针对视频)
     * 
     * @param path 要搜索的文件或目录
     * @param parent 所属缓存目录
     * @param minFileSize 文件最小字节数
     * @param suffixes 允许的后缀，为空时不限
     */
    private void collectFile(String path, String parent, int minFileSize, String suffixes) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            // Built on each call. Entry names become "DownloadFile_" followed by the file's
            // modification time as fourteen digits, from year down to second.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] children = dir.listFiles();
                    // listFiles returns null when a folder cannot be read, and such folders are
                    // skipped without error.
                    if (children != null) {
                        for (File child : children) {
                            this.collectFile(child.getPath(), parent, minFileSize, suffixes);
                        }
                    }
                } else if (dir.isFile() && dir.length() >= minFileSize) {
                    String fileSuffix = FileUtils.getSuffix(path);
                    // An empty suffix list accepts any file. Otherwise the suffix must be one of the
                    // listed extensions, whatever separates them: "p4" is not taken for "mp4".
                    if (TextUtils.isEmpty(suffixes) || (!TextUtils.isEmpty(fileSuffix) && Arrays.asList(suffixes.split("\\W+")).contains(fileSuffix))) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        String name = dir.getName();
                        item.put("name", "DownloadFile_" + dateFormat.format(dir.lastModified()));
                        // pyName comes from the real file name, not from the generated display
                        // name.
                        item.put("pyName", PinyinConverter.getInstance().toPinyin(dir.getName()));
                        item.put("path", dir.getAbsolutePath());
                        if (!TextUtils.isEmpty(name) && name.contains(".")) {
                            // Taken after the last dot, so "clip.part.mp4" gives "mp4". A name
                            // without a dot gets no suffix key.
                            item.put("suffix", name.substring(name.lastIndexOf(".") + 1));
                        }
                        item.put("fileType", "v");
                        // Always the cache root passed in at the top, however deep the file lies,
                        // so every entry links back to its folder entry.
                        item.put("parent", parent);
                        item.put("isCache", "1");
                        videoList.add(item);
                        addedCount += 1;
                    }
                }
            }
        }
    }

	/**
	 * 添加缓存目录(针对视频)
	 */
	private void addCachedItem(VideoCacheItem cacheItem) {
		// The folder entry is added only if the folder still exists. Its "Directorys" type and
		// "root" parent place it above the file entries whose parent is its path.
		if (cacheItem != null && !TextUtils.isEmpty(cacheItem.getPath())) {
			File dir = new File(cacheItem.getPath());
			if (dir.exists()) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("name", cacheItem.getName());
				item.put("pyName", PinyinConverter.getInstance().toPinyin(dir.getName()));
				item.put("path", cacheItem.getPath());
				item.put("suffix", "Directorys");
				item.put("fileType", "Directorys");
				item.put("parent", "root");
				item.put("isCache", "1");
				videoList.add(item);
			}
		}
	}

	private void sendScanBroadcast(int scanType) {
		Intent intent = new Intent();
		intent.setAction("com.lorririx.local.scan.action");
		// Counts audio and video together. It can be negative if rows were removed by the replace
		// calls.
		intent.putExtra("newVideo", totalCount - initialCount);
		intent.putExtra("scanStatus", scanType);
		context.sendBroadcast(intent);
		Logger.i("CScanAsyncTask", "-------CScanAsyncTask scan complete and send broadcast!!");
	}
}
