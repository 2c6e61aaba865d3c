/*
 * Receives the result of a media scan and updates the main activity and the film fragment in its
 * container. Loading is hidden in both outcomes. Success marks the scan as done and reloads the
 * fragment's files, while failure shows a toast. The refresh animation is cleared either way.
 */
package com.lorririx.localplayer.intl.activity;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.fragment.LocalFilmFragment;
import com.lorririx.localplayer.intl.scan.ScanListener;

class MainActivityListener implements ScanListener{
	
	final MainActivity mainActivity;
	
	MainActivityListener(MainActivity act){
		this.mainActivity = act;
	}

	@Override
	public void onScanFinished(boolean isSuccess) {
		// Assumes the container holds a LocalFilmFragment or nothing. A null result skips the
		// fragment steps below.
		LocalFilmFragment localFilmFragment = (LocalFilmFragment) mainActivity.fragmentManager.findFragmentById(R.id.container);

		if(isSuccess){
			
			mainActivity.hideLoading();
			mainActivity.setScanSuccess();
			if (localFilmFragment != null) {
				localFilmFragment.reloadFiles();
			}
		}else{
			mainActivity.hideLoading();
			mainActivity.showToast();
		}
		
		// Runs after both branches, so a failed scan also stops the fragment's refresh animation.
		if (localFilmFragment != null) {
			localFilmFragment.clearRefreshAnimation();
		}
	}


}
