/*
 * Home screen with a navigation drawer and a film list fragment in the container. On the first
 * run, or until a scan is marked successful, it registers a broadcast receiver for the scan
 * actions and starts a disk scan. It also checks for a new version when the network is up.
 * FIRST_RUN and IS_SCAN_SUCCESS in Prefs decide whether a scan runs. Drawer entries are dispatched
 * by index in onIndexSelected, and the list fragment opens or closes the drawer through
 * onFragmentEvent.
 */
package com.lorririx.localplayer.intl.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.fragment.IndexCallback;
import com.lorririx.localplayer.intl.fragment.LocalFilmFragment;
import com.lorririx.localplayer.intl.fragment.NavigationDrawerFragment;
import com.lorririx.localplayer.intl.scan.LocalScanReceiver;
import com.lorririx.localplayer.intl.upgrade.UpdateView;
import com.lorririx.localplayer.intl.util.InfoLoader;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.task.ItemCallback;
import com.lorririx.localplayer.intl.task.FragmentCallback;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.util.ActivityLauncher;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.NetworkUtil;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.playsdk.ui.DownloadDialogHelper;
import com.lorririx.smart.scan.support.ScanUtils;

/*
 * main activity
 */
public class MainActivity extends BaseActivity implements FragmentCallback, ItemCallback, IndexCallback{


	private NavigationDrawerFragment navigationDrawer;
	private DrawerLayout drawerLayout;
	private LocalScanReceiver scanReceiver;
	private Prefs preferences;
	private InfoLoader infoLoader;
	
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (LocalSettings.getInstance(this).isAutoRotate()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_main);
		// The drawer comes from the support fragment manager, while the content fragment uses the
		// platform manager stored in fragmentManager.
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);

		fragmentManager = getFragmentManager();
		// replace keeps a single fragment in the container. It runs on every onCreate, recreation
		// included.
		fragmentManager.beginTransaction().replace(R.id.container, LocalFilmFragment.newInstance()).commit();
		OrientationHelper.getInstance(this).setOrientation(Configuration.ORIENTATION_PORTRAIT);
		// Must be set before startScanIfNeeded, whose checks read these preferences.
		preferences = Prefs.getInstance(getApplicationContext());

		startScanIfNeeded();
		checkNetworkNotice();
	}
	
	@Override
	public void onIndexSelected(int tag) {
		View drawerView = findViewById(R.id.navigation_drawer);

		if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView)) {
            switch (tag) {
                case 0:
                	if(NetworkUtil.isNetworkConnected(this)){
                		UpdateView updateView = new UpdateView(MainActivity.this);
    					updateView.checkVersion(false);
                	} else {
                		ToastUtil.showToast(getApplicationContext(), R.string.network_unreachable);
                	}
                    
                    break;
                case 1:
                    startActivity(new Intent().setClass(MainActivity.this, FeedbackActivity.class));
                    StatisticsUtil.onEvent(MainActivity.this, "click_feedback");
                    break;
                case 2:
                	ActivityLauncher.start(MainActivity.this, SelectedSettingActivity.class, null, false);
                	break;
                case 3:
                	ActivityLauncher.start(MainActivity.this, AboutActivity.class, null, false);
                	break;
                default:
                    break;
            }
            drawerLayout.closeDrawer(drawerView);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (infoLoader == null) {
			infoLoader = new InfoLoader(this);
		}
		infoLoader.load();
	}

	/*
	 * start scan disk if first run or scan failed last time
	 */
	private void startScanIfNeeded() {
		// On a first launch FIRST_RUN defaults to true, so a scan starts. Later launches scan
		// again until setScanSuccess stores true, because IS_SCAN_SUCCESS defaults to false.
		if (isFirstRun() || !isScanSuccessful()) {
			Logger.debug("MainActivity", "--------start scan disk");
			// The receiver is registered before the scan starts, so its broadcasts are not missed.
			registerScanReceiver();
			ScanUtils.startScan(this.getApplicationContext(), 1, "");
			showLoading();
			// FIRST_RUN is cleared as soon as the scan is started, whatever the scan's outcome.
			markFirstRunDone();
		}
	}

	private void checkNetworkNotice() {
		if (NetworkUtil.isNetworkConnected(this)) {
			UpdateView updateView = new UpdateView(MainActivity.this);
			updateView.checkVersion(true);
		}
	}

	private boolean isFirstRun() {
		return preferences.getBoolean(PrefKeys.FIRST_RUN, true);
	}

	private void markFirstRunDone() {
		preferences.putBoolean(PrefKeys.FIRST_RUN, false);
	}

	private boolean isScanSuccessful() {
		return preferences.getBoolean(PrefKeys.IS_SCAN_SUCCESS, false);
	}

	/**
	 * Not called within this class. Its package-level access lets other classes in the same
	 * package record a finished scan.
	 */
	final void setScanSuccess() {
		preferences.putBoolean(PrefKeys.IS_SCAN_SUCCESS, true);
	}

	private void registerScanReceiver() {
		// Created once and reused. The listener receives this activity.
		if (scanReceiver == null) {
			scanReceiver = new LocalScanReceiver();
			scanReceiver.setListener(new MainActivityListener(this));
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorririx.local.scan.action");
		filter.addAction("com.lorririx.local.scan.exception.action");
		// A high priority places this receiver early among the receivers of an ordered broadcast.
		filter.setPriority(1000);
		registerReceiver(scanReceiver, filter);
	}

	private void unregisterScanReceiver() {
		// Only a receiver that was created is unregistered. Creation happens only in
		// registerScanReceiver, which always registers it.
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterScanReceiver();
	}

	@Override
	public void onFragmentEvent(int event) {
		// Only event 1 (the folder list's menu button) toggles the drawer.
		switch (event) {
		case 1:
			toggleDrawer();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		View drawerView = findViewById(R.id.navigation_drawer);
		if (drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);
		} else {
			super.onBackPressed();
		}
	}

	private void toggleDrawer() {
		if (drawerLayout != null) {
			View drawerView = findViewById(R.id.navigation_drawer);
			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			} else {
				drawerLayout.openDrawer(drawerView);
			}
		}
	}

	final void showToast() {
		ToastUtil.showToast(this, R.string.scan_ex_toast);
	}

	/**
	 * The public View-parameter signature fits a handler named in a layout's onClick attribute.
	 */
	public void onclickShowDown(View v) {
		DownloadDialogHelper.showDownloadDialog(this);
	}

	@Override
	public void onItem(int event, String value, int param) {
		
		
	}
	
}
