package com.lorririx.localplayer.intl.fragment;

import com.lorririx.localplayer.intl.scan.ScanListener;

class ScanResultCallback implements ScanListener {

	private final LocalFilmFragment fragment;

	ScanResultCallback(LocalFilmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScanFinished(boolean isSuccess) {
		if (isSuccess) {
			// Reloads only after a scan that finished normally; the refresh icon always stops
			// spinning.
			fragment.reloadFiles();
		}
		fragment.clearRefreshAnimation();
	}
}
