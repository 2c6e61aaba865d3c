/*
 * Turns a delete result code into message what 1, with the code in arg1, on the fragment's
 * handler, which then removes the row and shows the toast.
 */
package com.lorririx.localplayer.intl.fragment;

import android.os.Message;

import com.lorririx.localplayer.intl.task.DeleteResultCallback;

class ProgressCallback implements DeleteResultCallback {
	private final LocalFilmFragment fragment;

	ProgressCallback(LocalFilmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDeleteResult(int code) {
		Message msg = fragment.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = code;
		fragment.handler.sendMessage(msg);
	}
}
