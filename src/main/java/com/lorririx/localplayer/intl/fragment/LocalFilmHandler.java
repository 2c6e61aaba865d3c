/*
 * Delivers folder-deletion results to LocalFilmFragment on the thread whose looper it was created
 * on, using message what 1 posted by ProgressCallback. A weak reference lets the fragment be
 * collected while messages are pending, and later messages are then dropped.
 */
package com.lorririx.localplayer.intl.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorririx.smart.common.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class LocalFilmHandler extends Handler {
	private WeakReference<LocalFilmFragment> fragmentRef;
	
	public LocalFilmHandler(LocalFilmFragment fragment) {
        fragmentRef = new WeakReference<LocalFilmFragment>(fragment);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragmentRef == null) return;

		LocalFilmFragment fragment = fragmentRef.get();
		if (fragment == null) return;

		switch (msg.what) {
		case 1:		//删除成功
			fragment.adapter.removeSelected();
            ToastUtil.show(fragment.getActivity(), msg.arg1);
			fragment.hideActionPanel();
			break;
		default:
			break;
		}
	}

}
