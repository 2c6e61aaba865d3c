package com.lorririx.localplayer.intl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivateModeReceiver extends BroadcastReceiver {

	private final LocalFilmFragment fragment;

	PrivateModeReceiver(LocalFilmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Turning private mode on rebuilds the list to add the private row; turning it off rebuilds
		// it without the private row.
		if (intent.getAction().equals("com.lorririx.local.privatemode.on.action")) {
			fragment.reloadFiles();
		} else if (intent.getAction().equals("com.lorririx.local.privatemode.off.action")) {
			fragment.exitPrivateMode();
		}
	}
}
