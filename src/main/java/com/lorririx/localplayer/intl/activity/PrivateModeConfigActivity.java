/*
 * Settings screen for private mode. The toggle stores the mode in LocalSettings and broadcasts an
 * on or off action. The password item opens a dialog, and it is enabled only once a password
 * exists. Each resume re-reads the settings into the views.
 */
package com.lorririx.localplayer.intl.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PrivateModeDialogFragment;

public class PrivateModeConfigActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private ToggleButton privateToggle;
	private LinearLayout passwordItem;

	private ImageView backButton;
	private LoadingDialogFragment dialogFragment;
	private TextView passwordLabel;
	private TextView hintLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (LocalSettings.getInstance(this).isAutoRotate()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(R.layout.activity_private_mode_config);
		passwordLabel = (TextView) findViewById(R.id.div_title1);
		hintLabel = (TextView) findViewById(R.id.tip_text);

		privateToggle = (ToggleButton) findViewById(R.id.private_toggle);
		privateToggle.setOnCheckedChangeListener(this);
		passwordItem = (LinearLayout) findViewById(R.id.password_item);
		passwordItem.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * setChecked calls the change listener when the state differs. So if private mode is stored as
	 * on while the toggle is unchecked, this re-saves true and sends the "on" broadcast again.
	 */
	private void refreshState(){
		boolean privateModeOn = LocalSettings.getInstance(this).isPrivateModeOn();

		privateToggle.setChecked(privateModeOn);
		// With no stored password, the password item is disabled and both labels get dimmed
		// colours. Otherwise the item is enabled and the labels take their normal colours.
		if(LocalSettings.getInstance(this).getPassword().equals("")){
			passwordItem.setEnabled(false);
			passwordLabel.setTextColor(0xffb3b3b3);
			hintLabel.setTextColor(0xffb3b3b3);
		}else{
			passwordItem.setEnabled(true);
			passwordLabel.setTextColor(0xff323232);
			hintLabel.setTextColor(0xff969696);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			goBack();
			break;
		case R.id.password_item:
			showPasswordDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.private_toggle:
			// The setting is saved before the broadcast goes out, so receivers that read
			// LocalSettings see the new value.
			LocalSettings.getInstance(this).setPrivateMode(isChecked);
			Intent intent;
			if(isChecked){
				intent = new Intent("com.lorririx.local.privatemode.on.action");
				// The toggle's text moves to the side matching its state.
				privateToggle.setGravity(Gravity.RIGHT);
			}else{
				intent = new Intent("com.lorririx.local.privatemode.off.action");
				privateToggle.setGravity(Gravity.LEFT);
			}
			sendBroadcast(intent);
			break;
		}
	}

	private void showPasswordDialog() {
		dialogFragment = PrivateModeDialogFragment.newInstance();
		showDialog(PrivateModeDialogFragment.class);
	}

	/**
	 * Same pattern as the other screens: a visible instance is dismissed first. No listener is set
	 * on the dialog here.
	 */
	private void showDialog(Class dialogClass) {
		if (dialogFragment != null) {
			FragmentManager fm = getFragmentManager();
			if (dialogFragment.isVisible()) {
				dialogFragment.dismiss();
			}

			dialogFragment.show(fm,dialogClass.getName());
		}
	}

}
