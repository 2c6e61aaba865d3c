/*
 * Background thread that sleeps one second, then kills the process it runs in, found by its own
 * pid.
 */
package com.lorririx.localplayer.intl.services;

import android.os.Process;
import android.os.SystemClock;

class ProcessKillerThread extends Thread {

	ProcessKillerThread(ThumbnailService st) {
		service = st;
	}

	@Override
	public void run() {
		SystemClock.sleep(1000L);
		Process.killProcess(Process.myPid()); // kill this process
	}

	final ThumbnailService service;
}
