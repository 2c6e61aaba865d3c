/*
 * Settings screen for one media type, given by the "filetype" extra: "v" means video, any other
 * value takes the audio branches. The user picks one of four duration steps and manages the list
 * of extensions kept in LocalVideoDao. loadSettings marks the step matching the stored value; a
 * tap updates the views and writes the step into ScanSettings in memory, and onPause saves it. The
 * clear button opens a ScanConfigDialog, and refreshList and handleCheckedItem let other classes
 * in the package re-read or add extensions.
 */
package com.lorririx.localplayer.intl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.adapter.SearchHistoryAdapter;
import com.lorririx.localplayer.intl.cache.ScanCache;
import com.lorririx.localplayer.intl.update.BaseDialog;
import com.lorririx.localplayer.intl.update.ScanTarget;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;

import java.util.ArrayList;

public class ScanConfigActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView clearButton;
	private ProgressBar progressBar;
	private ListView listView;
	private LocalVideoDao database;
	private SearchHistoryAdapter adapter;
	private ImageView modeImages[];
	private TextView modeTexts[];
	/**
	 * Step values for modes 0..3; the progress bar shows the index, not the value.
	 */
	private int[] durations = { 0, 30, 60, 120 };
	private ScanSettings scanSettings;

	/**
	 * Stays null when the intent has no extras; initViews checks "a" for the labels while the
	 * settings code checks "v".
	 */
	private String fileType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_config);
		
		// Without extras no view is set up; onPause then skips the save because scanSettings stays
		// null.
		if (getIntent().getExtras() != null) {
			fileType = getIntent().getExtras().getString("filetype");
			initViews();
			initList();
		}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Writes whatever setSelectedIndex left in memory each time the screen leaves the
		// foreground.
		if (scanSettings != null) {
			scanSettings.save();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.scan_left_img_btn);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_duration);
		TextView manageFiles = (TextView) findViewById(R.id.manage_tv);
		TextView durationAuto = (TextView) findViewById(R.id.durations_auto_tv);
		if ("a".equals(fileType)) {
			manageFiles.setText(getString(R.string.manage_files, getString(R.string.audio)));
			durationAuto.setText(getString(R.string.durations_auto, getString(R.string.audio)));
		} else {
			manageFiles.setText(getString(R.string.manage_files, getString(R.string.video)));
			durationAuto.setText(getString(R.string.durations_auto, getString(R.string.video)));
		}
		
		clearButton = (TextView) findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.search_history);
		// Images and texts use the same indexes as durations.
		modeImages = new ImageView[4];
		modeImages[0] = (ImageView) findViewById(R.id.mode0_img);
		modeImages[1] = (ImageView) findViewById(R.id.mode1_img);
		modeImages[2] = (ImageView) findViewById(R.id.mode2_img);
		modeImages[3] = (ImageView) findViewById(R.id.mode3_img);
		for (int i = 0; i < modeImages.length; i++) {
			modeImages[i].setOnClickListener(this);
		}

		modeTexts = new TextView[4];
		modeTexts[0] = (TextView) findViewById(R.id.mode0_tv);
		modeTexts[1] = (TextView) findViewById(R.id.mode1_tv);
		modeTexts[2] = (TextView) findViewById(R.id.mode2_tv);
		modeTexts[3] = (TextView) findViewById(R.id.mode3_tv);

		loadSettings();
	}

	private void loadSettings() {
		scanSettings = ScanSettings.getInstance(this);
		scanSettings.load();
		int duration = 0;
		// The stored video value is divided by 1000 before the match, the audio value is used as
		// stored.
		if (fileType.equals("v")) {
			duration = scanSettings.getVideoDuration() / 1000; 
		} else {
			duration = scanSettings.getAudioDuration();
		}
		// For example, a stored video value of 60000 becomes 60, matching index 2, which is marked
		// and sets the progress to 2. If no step matches, all four are unmarked and the progress
		// bar keeps its value.
		for (int i = 0; i < durations.length; i++) {
			if (duration == durations[i]) {
				modeImages[i].setSelected(true);
				modeTexts[i].setTextColor(getResources().getColor(
						R.color.scan_checked));
				progressBar.setProgress(i);
			} else {
				modeImages[i].setSelected(false);
				modeTexts[i].setTextColor(0xFFA1ABB5);
			}
		}
	}

	private void initList() {
		database = LocalVideoDao.getInstance(this);
		// The list shows only the extensions stored for this file type.
		ArrayList<String> extensions = database.getExtensions(fileType);
		adapter = new SearchHistoryAdapter(this, extensions, fileType);
		listView.setAdapter(adapter);
	}

	private void showConfirmDialog() {
		BaseDialog dialog = new ScanConfigDialog(this, this);
		dialog.setTitleRes(R.string.clear_search_history);
		dialog.setMessageRes(R.string.clear_search_history_confirm);
		dialog.setPositiveButtonRes(android.R.string.yes);
		dialog.setNegativeButtonRes(android.R.string.no);
		dialog.show();
	}

	/**
	 * Re-reads the extensions for this type and swaps them into the adapter.
	 */
	final void refreshList() {
		ArrayList<String> extensions = database.getExtensions(fileType);
		adapter.updateItems(extensions);
	}

	/**
	 * Blank types are refused with a toast; an insert result of -1 is reported as an existing
	 * type; on success the scan cache is reloaded and true returned.
	 */
	boolean handleCheckedItem(ScanTarget target) {
		boolean success = false;
		String mediaType = target.type.toString();
		if (isBlank(mediaType)) {
			ToastUtil.show(this, R.string.cannot_be_blank);
		} else {
			Logger.debug("ScanConfigActivity", "onClick, mediaType: " + mediaType + " ,fileType: " + fileType);
			long result = database.insertExtension(mediaType, fileType);
			if (result == -1) {
				ToastUtil.show(this, R.string.file_type_exists);
			} else {
				ScanCache.getInstance(this).reload();
				success = true;
			}
		}

		return success;
	}

	/**
	 * True for null, "" and whitespace-only strings such as "  ".
	 */
	public static boolean isBlank(String s) {
		return s == null || "".equals(s.trim());
	}

	private void setSelectedIndex(int which) {
		for (int i = 0; i < modeImages.length; i++) {
			if (i == which) {
				modeImages[i].setSelected(true);
				modeTexts[i].setTextColor(getResources().getColor(
						R.color.scan_checked));
			} else {
				modeImages[i].setSelected(false);
				modeTexts[i].setTextColor(0xFFA1ABB5);
			}
		}

		progressBar.setProgress(which);

		// Indexes past the table give 0; onClick only passes 0..3.
		int duration = which < durations.length ? durations[which] : 0;
		if (fileType.equals("v")) {
			// Only the in-memory settings change here; onPause saves them.
			scanSettings.setVideoDuration(duration);
		} else {
			scanSettings.setAudioDuration(duration);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_left_img_btn:
			goBack();
			break;

		case R.id.clear_btn:
			showConfirmDialog();
			break;

		case R.id.mode0_img:
			setSelectedIndex(0);
			break;

		case R.id.mode1_img:
			setSelectedIndex(1);
			break;

		case R.id.mode2_img:
			setSelectedIndex(2);
			break;

		case R.id.mode3_img:
			setSelectedIndex(3);
			break;
		}
	}

}
