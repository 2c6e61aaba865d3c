package com.lorririx.localplayer.intl.services;

import android.os.Process;

import com.lorririx.smart.common.utils.Logger;

/**
 * Runs the thumbnail work on its own thread and logs the process id.
 */
class ThumbnailTaskRunnable implements Runnable {

	final ThumbnailService service;

	ThumbnailTaskRunnable(ThumbnailService s) {
		service = s;
	}

	@Override
	public void run() {
		int pid = Process.myPid();
		Logger.debug("ThumbnailService", "------processName: ThumbnailService  pid: "
				+ pid);
		service.runThumbnailThread();
	}
}
