/*
 * Runs on a Timer's background thread and only posts a new Message with the given what value, so
 * the real UI work happens on the handler's thread.
 */
package com.lorririx.smart.playsdk.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

	final VideoPlayerFragment owner;

	int messageWhat = 0;
	Handler handler = null;

	public ProgressTimerTask(VideoPlayerFragment owner, Handler handler, int what) {
		this.owner=owner;
		messageWhat = what;
		this.handler = handler;
	}

	@Override
	public void run() {
        Message msg = new Message();
        msg.what = messageWhat;
        handler.sendMessage(msg);
	}
}
