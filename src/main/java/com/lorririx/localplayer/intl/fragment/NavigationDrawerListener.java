/*
 * When the drawer opens, reports to the drawer fragment's scanListener whether StorageInfo's
 * recorded value exceeds DisplayUtil's current value. Sliding, closing and state changes do
 * nothing.
 */
package com.lorririx.localplayer.intl.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lorririx.smart.common.storage.StorageInfo;
import com.lorririx.smart.common.util.DisplayUtil;

class NavigationDrawerListener implements DrawerLayout.DrawerListener {

	private final NavigationDrawerFragment fragment;

	NavigationDrawerListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Equal values report false, like smaller ones.
		if (StorageInfo.getInstance(fragment.getActivity()).getRecordedValue() > DisplayUtil.getCurrentValue(fragment.getActivity())) {
			fragment.scanListener.onScanFinished(true);
		} else {
			fragment.scanListener.onScanFinished(false);
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
