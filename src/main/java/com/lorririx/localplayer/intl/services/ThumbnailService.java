/*
 * Started service that builds video thumbnails and media details on a background thread and then
 * ends its own process. Each start command clears the stop flag and launches a
 * ThumbnailTaskRunnable, which calls runThumbnailThread. That method walks two video lists from
 * LocalVideoDao, writes a thumbnail for each item through MediaInfoUtil, and stores the path and
 * parsed media info back in the database. The volatile stopRequested flag, set by onDestroy, is
 * checked between items and between lists so the work can stop early. Whether the work finishes or
 * throws, a ProcessKillerThread is started to kill the process one second later.
 */
package com.lorririx.localplayer.intl.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorririx.localplayer.intl.LocalPlayerApplication;
import com.lorririx.localplayer.intl.util.ServiceUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.playsdk.ui.MediaInfoUtil;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThumbnailService extends Service {
	/**
	 * Written on the main thread by onStartCommand and onDestroy and read by the worker thread;
	 * volatile makes those writes visible to it.
	 */
	private volatile boolean stopRequested;

	/**
	 * Reset at the start of each createThumbnails call, so it only reflects whether the current
	 * list had an item needing work.
	 */
	private boolean hasNewThumbnails;

	/**
	 * Static and shared by all instances; zero means not yet measured, so initThumbnailSize reads
	 * the display only once per process.
	 */
	private static int thumbnailWidth = 0;

	private static int thumbnailHeight = 0;

	private LocalVideoDao mediaDatabase;

	private Context appContext;

	private Object lock = new Object();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = LocalPlayerApplication.getInstance()
				.getApplicationContext();
		mediaDatabase = LocalVideoDao.getInstance(appContext);
		initThumbnailSize();
	}

	private void initThumbnailSize() {
		if (thumbnailWidth == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Width is 0.375 of the screen width capped at 720 pixels, and height is width divided
			// by 1.5; on a 1080-pixel screen, min(1080, 720) = 720, 720 * 0.375 = 270, and 270 /
			// 1.5 = 180, giving 270x180.
			thumbnailWidth = (int) (Math.min(dm.widthPixels, 720) * 0.375);
			thumbnailHeight = (int) (thumbnailWidth / 1.50);
		}
		Logger.warn("ThumbnailService", "thumbnailSize:" + thumbnailWidth + "*"
				+ thumbnailHeight);
	}

	private void notifyThumbnailsUpdated() {
		// No broadcast is sent once onDestroy has asked the work to stop.
		if (!stopRequested) {
			Intent intent = new Intent();
			intent.setAction("com.lorririx.localplayer.receiver.thumbnail");
			sendBroadcast(intent);
		}
	}

	/**
	 * Both the normal path and the failing path schedule the process kill, so the process ends
	 * after one run either way; catching Throwable covers Errors as well as exceptions.
	 */
	public void runThumbnailThread() {
		Logger.info("ThumbnailService", "ThumbnailThread start");
		try {
			makeVideoThumbnails();
			scheduleProcessKill();
		} catch (Throwable e) {
			e.printStackTrace();
			scheduleProcessKill();
			Logger.error("ThumbnailService",
					"ExceptionInInitializerError when makeThumbnail");
		}
		Logger.info("ThumbnailService", "ThumbnailThread end");
	}

	private void makeVideoThumbnails() {
		if (stopRequested) {
			return;
		}
		Logger.debug("ThumbnailService", "makeVideoThumbnail start");
		// The items fetched with false are handled first, then, unless a stop was requested, the
		// items fetched with true.
		ArrayList<FileListItem> vitems = mediaDatabase.getVideoItems(false);
		createThumbnails(vitems);
		if (stopRequested) {
			return;
		}
		vitems = mediaDatabase.getVideoItems(true);
		createThumbnails(vitems);
		Logger.debug("ThumbnailService", "makeVideoThumbnail finished");
	}

	private void createThumbnails(ArrayList<FileListItem> items) {
		// A null list does nothing: no directory is created and no broadcast is sent.
		if (items == null)
			return; // EmptyDB

		String thumbnailPath = FileUtils.getThumbnailDir();

		File thumbnailDirectory = new File(thumbnailPath);
		if (!thumbnailDirectory.exists()) {
			thumbnailDirectory.mkdirs();
		}
		hasNewThumbnails = false;
		for (FileListItem item : items) {
			if (stopRequested)
				break;
			String mediaPath = item.getPath(appContext);
			String mediaCode = ServiceUtils.toFileName(item.getOldPath());
			// The directory string and the name built from the old path are joined with no
			// separator added here.
			String thumbnail = thumbnailPath + mediaCode;
			File thumbnailFile = new File(thumbnail);
			// Only a non-empty file counts as done, so an attempt that wrote nothing is tried again.
			if (item.getThumbnail() != null
					&& item.getThumbnail().equals(thumbnail)
					&& thumbnailFile.length() > 0) {
				continue; // 已成功刷出缩略图，跳过
			} else {
				hasNewThumbnails = true;
				try {
					// An empty placeholder file is created first; a failure is ignored, because
					// the length check below still decides success.
					thumbnailFile.createNewFile();
				} catch (IOException e) {
				}

				// The path is saved to the database before generation, so it is recorded even if
				// generation fails; the skip check above then retries that item because the file
				// is empty.
				item.setThumbnail(thumbnail);
				mediaDatabase
						.updateItem(item, LocalVideoDao.mediaColumns);
				Logger.debug("ThumbnailService", "---CreateThumbnail start:"
						+ mediaPath);
				String mediaInfo = MediaInfoUtil.getThumbnail(
						ThumbnailService.this, mediaPath, thumbnailWidth,
						ThumbnailService.thumbnailHeight, 0, 3, thumbnail);
				Logger.debug("ThumbnailService", "---get media info:" + mediaPath);
				// Media info is stored only when it is non-empty, in a second database update made
				// after fillMediaInfo has run on the item.
				if (!TextUtils.isEmpty(mediaInfo)) {
					item.setMediaInfo(mediaInfo);
					MediaInfoUtil.fillMediaInfo(ThumbnailService.this, item,
							mediaInfo);

					Logger.debug("ThumbnailService",
							"---get media file duration:" + item.getDuration());
					Logger.debug("ThumbnailService",
							"---get media file resolution:"
									+ item.getResolution());
					mediaDatabase.updateItem(item,
							LocalVideoDao.mediaColumns);
				}
				if (thumbnailFile.length() > 0) {
					Logger.debug("ThumbnailService", "---CreateThumbnail succeed:"
							+ mediaPath);
				} else {
					// A zero-length file is deleted so no empty placeholder stays on disk; the
					// stored path remains, and the item is retried on the next run.
					thumbnailFile.delete();
					Logger.warn("ThumbnailService", "---CreateThumbnail failed:"
							+ mediaPath);
				}
			}
		}
		if (hasNewThumbnails) {
			// At most one broadcast per list, not one per item.
			notifyThumbnailsUpdated();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("ThumbnailService", "--------onStartCommand");
		// Each start clears the flag and spawns a new worker thread; START_NOT_STICKY means the
		// system does not recreate the service after killing it.
		stopRequested = false;
		new Thread(new ThumbnailTaskRunnable(this)).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Only signals the worker, which is not interrupted and notices the flag before its next
		// item or list.
		this.stopRequested = true;
		Logger.debug("ThumbnailService", "onDestroy :");
		super.onDestroy();
	}

	/**
	 * 用线程来kill进程
	 */
	private void scheduleProcessKill() {
		synchronized (lock) {
			new ProcessKillerThread(this).start();
		}
	}
}
