/*
 * Passes timer ticks to the fragment on the thread whose looper the handler was created on. It
 * holds the fragment only weakly, so queued messages don't keep it alive.
 */
package com.lorririx.smart.playsdk.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlayerHandler extends Handler {
	WeakReference<VideoPlayerFragment> fragmentRef;
	
	 PlayerHandler(VideoPlayerFragment fragment) {
		fragmentRef = new WeakReference<VideoPlayerFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragmentRef == null || fragmentRef.get() == null) {
			return;
		}
		VideoPlayerFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		// 120 is the what value that startProgressTimer gives its ProgressTimerTask.
		case 120:
			fragment.refreshProgressUi();
			break;
		default:
			break;
	   }
    }
}
