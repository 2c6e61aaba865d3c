/*
 * Shows three choices for how the video frame rotates and stores the chosen one through
 * OrientationHelper. initViews reads the stored mode, wires every row and radio button to onClick,
 * and ticks the matching button. onClick maps a row or its radio button to a mode, and
 * setRotateMode keeps exactly one radio checked while saving that mode. On systems at or below
 * FROYO the horizontal row is hidden.
 */
package com.lorririx.localplayer.intl.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;

public class SettingFrameRotateSelectedActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private RadioButton libertyRadio;
	private RadioButton horizontalRadio;
	private RadioButton closeRadio;
	/**
	 * Mode codes passed to and read from OrientationHelper. Each maps to one radio button below.
	 */
	private final int LIBERTY_MODE = 0;
	private final int HORIZONTAL_MODE = 1;
	private final int CLOSE_MODE = 2;
	private RelativeLayout libertyLayout;
	private RelativeLayout horizontalLayout;
	private RelativeLayout closeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_frame_rotate);
		this.initViews();
	}
	private void initViews() {
		// Read before the views are looked up, so the saved mode decides which radio starts
		// checked.
		int currentMode = OrientationHelper.getInstance(this).getFrameRotateMode();
		
		backButton = (ImageView) findViewById(R.id.back);	
		libertyLayout = (RelativeLayout) findViewById(R.id.video_frame_rotate_liberty_layout);
		horizontalLayout = (RelativeLayout) findViewById(R.id.video_frame_rotate_horizontal_layout);
		closeLayout = (RelativeLayout) findViewById(R.id.video_frame_rotate_close_layout);
		libertyRadio = (RadioButton) findViewById(R.id.video_frame_rotate_liberty_radio);
		
		horizontalRadio = (RadioButton) findViewById(R.id.video_frame_rotate_horizontal_radio);
		closeRadio = (RadioButton) findViewById(R.id.video_frame_rotate_close_radio);
		
		
		libertyLayout.setOnClickListener(this);
		horizontalLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		 
		libertyRadio.setOnClickListener(this);
		horizontalRadio.setOnClickListener(this);
		closeRadio.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		// True for any API level above FROYO. Those systems show all three rows and reuse
		// setRotateMode, which also writes the current mode back unchanged.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO){	
			horizontalLayout.setVisibility(View.VISIBLE);
			setRotateMode(currentMode);
		 }else{
			// the horizontal option is hidden on old systems, so only liberty and close are handled
			horizontalLayout.setVisibility(View.GONE);

			// With the horizontal row hidden, a stored HORIZONTAL_MODE falls to default, leaves
			// all three radios unchecked and saves nothing.
			switch (currentMode) {
				case LIBERTY_MODE:
					Logger.info("SettingFrameRotateSelectedActivity", "-----FRAME_ROTATE_LIBERTY----"+currentMode);
					libertyRadio.requestFocus();
					libertyRadio.setChecked(true);
					horizontalRadio.setChecked(false);
					closeRadio.setChecked(false);
					OrientationHelper.getInstance(this.getApplicationContext()).setFrameRotateMode(LIBERTY_MODE);
					
					break;
	            case CLOSE_MODE:
	            	Logger.info("SettingFrameRotateSelectedActivity", "-----FRAME_ROTATE_CLOSE----"+currentMode);
	            	closeRadio.setChecked(true);
	            	horizontalRadio.setChecked(false);
	            	libertyRadio.setChecked(false);
	            	OrientationHelper.getInstance(this.getApplicationContext()).setFrameRotateMode(CLOSE_MODE);
					break;
	            default:
	            	break;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// A row and its radio button share one case, so tapping either selects the same mode. For
		// example, the horizontal row id leads to setRotateMode(1).
		switch (v.getId()) {
		case R.id.video_frame_rotate_liberty_layout:
		case R.id.video_frame_rotate_liberty_radio:
			setRotateMode(LIBERTY_MODE);
			break;
		case R.id.video_frame_rotate_horizontal_layout:
		case R.id.video_frame_rotate_horizontal_radio:
			setRotateMode(HORIZONTAL_MODE);
			break;
		case R.id.video_frame_rotate_close_layout:
		case R.id.video_frame_rotate_close_radio:
			setRotateMode(CLOSE_MODE);
			break;
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Each branch checks one radio, unchecks the other two and saves the mode, so the buttons and
	 * the stored setting stay in step. Any code other than 0, 1 or 2 changes nothing.
	 */
	private void setRotateMode(int mode){
		switch (mode) {
		case LIBERTY_MODE:
			Logger.info("SettingFrameRotateSelectedActivity", "-----FRAME_ROTATE_LIBERTY----"+mode);
			libertyRadio.requestFocus();
			libertyRadio.setChecked(true);
			horizontalRadio.setChecked(false);
			closeRadio.setChecked(false);
			OrientationHelper.getInstance(this.getApplicationContext()).setFrameRotateMode(LIBERTY_MODE);
			
			break;
		case HORIZONTAL_MODE:
			Logger.info("SettingFrameRotateSelectedActivity", "-----FRAME_ROTATE_HORIZONTAL----"+mode);
			horizontalRadio.setChecked(true);
			libertyRadio.setChecked(false);
			closeRadio.setChecked(false);
			OrientationHelper.getInstance(this.getApplicationContext()).setFrameRotateMode(HORIZONTAL_MODE);
			break;
		case CLOSE_MODE:
			Logger.info("SettingFrameRotateSelectedActivity", "-----FRAME_ROTATE_CLOSE----"+mode);
			closeRadio.setChecked(true);
			horizontalRadio.setChecked(false);
			libertyRadio.setChecked(false);
			OrientationHelper.getInstance(this.getApplicationContext()).setFrameRotateMode(CLOSE_MODE);
			break;
		default:
			break;
		}
	}
}
