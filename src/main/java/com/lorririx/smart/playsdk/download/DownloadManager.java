/*
 * Starts and pauses downloads on the commands in each start intent, keeping one Downloader per
 * HTTP URL in a shared map. startDownload consults the saved database row for that URL to choose
 * whether to reuse the finished file, resume from the partial file or start over, and then hands
 * the item to a Downloader whose updates come back through taskCallback. taskCallback closes out
 * every item that is no longer in state 2 before forwarding the list to the bound clients.
 */
package com.lorririx.smart.playsdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.downloader.DownloadTask;
import com.lorririx.smart.dl.downloader.Downloader;
import com.lorririx.smart.dl.remote.callback.DownloadCallback;
import com.lorririx.smart.dl.remote.callback.DownloadCallbackStub;
import com.lorririx.smart.dl.service.RemoteDownloadServiceStub;
import com.lorririx.smart.dl.utils.DownloadLauncher;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the downloads DownloadCommands asks for: command 1 starts one (a paused or failed one goes
 * on from its file), 2 pauses it. Each change is kept in DownloadDatabase and passed to the
 * callbacks registered through the binder; a finished APK with install type 1 goes to the
 * installer.
 */
public class DownloadManager extends Service {

	/**
	 * Keyed by HTTP URL. An entry means that URL has a running Downloader, which blocks a second
	 * start, and onDownloadEnded removes it.
	 */
	private final Map<String, Downloader> downloaders = new ConcurrentHashMap<String, Downloader>();
	/**
	 * Iteration runs over a snapshot, so a registration from the binder during forwarding does not
	 * break the loop.
	 */
	private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<DownloadCallback>();

	private final RemoteDownloadServiceStub binder = new RemoteDownloadServiceStub() {
		@Override
		public void registerCallback(DownloadCallback callback) {
			callbacks.add(callback);
		}
	};

	private final DownloadCallback taskCallback = new DownloadCallbackStub() {
		@Override
		public void onDownloadsUpdated(List<DownloadItem> downloadItems) {
			for (DownloadItem item : downloadItems) {
				// State 2 is what startDownload sets, so any other state means the item has ended.
				if (item.getDownloadState() != 2) {
					onDownloadEnded(item);
				}
			}
			for (DownloadCallback callback : callbacks) {
				callback.onDownloadsUpdated(downloadItems);
			}
		}

		@Override
		public void onDownloadsAdded(List<DownloadItem> downloadItems) {
		}

		@Override
		public void onDownloadsRemoved(List<DownloadItem> downloadItems) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// No client is left to hear the callbacks.
		callbacks.clear();
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			DownloadItem item = (DownloadItem) bundle.getSerializable("downloadItem");
			// An intent without the key reads as 0 and matches no case.
			switch (bundle.getInt("download_command")) {
			case 1:
				startDownload(item);
				break;
			case 2:
				pauseDownload(item);
				break;
			}
		}
		return START_NOT_STICKY;
	}

	private void startDownload(DownloadItem item) {
		String url = item.getHttpUrl();
		if (downloaders.containsKey(url)) {
			return;
		}
		DownloadDatabase database = DownloadDatabase.getInstance(this);
		DownloadItem saved = database.getItemByUrl(url);
		// A URL with no saved row counts as state 0, so its file is deleted and the download
		// starts from scratch.
		int savedState = saved == null ? 0 : saved.getDownloadState();
		File file = DownloadTask.getFile(this, url);
		// A finished row whose file was deleted falls through and is downloaded again.
		if (savedState == 3 && file.exists()) {
			// Downloaded before: hand the file over again.
			taskCallback.onDownloadsUpdated(Collections.singletonList(saved));
			return;
		}
		// For example, a saved state 5 row with retry count 2 gives the item 3. States 5 and 1
		// keep the partial file, and every other state deletes it.
		if (savedState == 5) {
			item.setRetryTime(saved.getRetryTime() + 1);
		} else if (savedState != 1) {
			file.delete();
		}
		item.setDownloadState(2);
		database.save(item);
		Downloader downloader = DownloaderFactory.createDownloader(this, item.getDownloadType());
		// Put before start, so an end reported during start still finds the entry to remove.
		downloaders.put(url, downloader);
		List<DownloadItem> items = Collections.singletonList(item);
		for (DownloadCallback callback : callbacks) {
			callback.onDownloadsAdded(items);
		}
		downloader.start(item, taskCallback);
	}

	private void pauseDownload(DownloadItem item) {
		Downloader downloader = downloaders.get(item.getHttpUrl());
		if (downloader != null) {
			downloader.pause();
		}
	}

	private void onDownloadEnded(DownloadItem item) {
		// Removing the URL lets a later command 1 for it start again.
		downloaders.remove(item.getHttpUrl());
		DownloadDatabase.getInstance(this).save(item);
		if (item.getDownloadState() == 3 && item.getApkInstallType() == 1) {
			DownloadLauncher.launch(this, item);
		}
	}
}
