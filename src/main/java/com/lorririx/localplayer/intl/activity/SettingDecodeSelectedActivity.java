/*
 * Picks one of three decoding modes, 0, 1 or 2, each shown as a row and a radio button. initViews
 * reads the stored mode from OrientationHelper and passes it to selectDecodeMode, which checks one
 * button, unchecks the other two and writes the mode back. A tap on a row or on its button leads
 * to the same selectDecodeMode call, so the choice is saved as soon as it is made.
 */
package com.lorririx.localplayer.intl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;

public class SettingDecodeSelectedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    
    private RelativeLayout autoLayout;
    private RelativeLayout strongLayout;
    private RelativeLayout softLayout;
    
    private RadioButton autoRadioButton;
    private RadioButton strongRadioButton;
    private RadioButton softRadioButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_decode_selected);
        
        initViews();
    }

    private void initViews() {
    	
    	// Read before the views exist; it is applied at the end of initViews.
    	int decodeMode = OrientationHelper.getInstance(this).getDecodeMode();
    	
        backImg = (ImageView) findViewById(R.id.left_img_btn);
        
        autoLayout = (RelativeLayout) findViewById(R.id.file_expand_mode_item_auto);
        strongLayout = (RelativeLayout) findViewById(R.id.file_expand_mode_item_strong);
        softLayout = (RelativeLayout) findViewById(R.id.file_expand_mode_item_soft);
        
        autoRadioButton = (RadioButton) findViewById(R.id.radio_button_auto);
        strongRadioButton = (RadioButton) findViewById(R.id.radio_button_strong);
        softRadioButton = (RadioButton) findViewById(R.id.radio_button_soft);
        
        autoLayout.setOnClickListener(this);
        strongLayout.setOnClickListener(this);
        softLayout.setOnClickListener(this);
        
        autoRadioButton.setOnClickListener(this);
        strongRadioButton.setOnClickListener(this);
        softRadioButton.setOnClickListener(this);
        
        backImg.setOnClickListener(this);
        
        // The stored mode is also written back each time the screen opens.
        selectDecodeMode(decodeMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_img_btn: //返回按钮
            goBack();
            break;
        // The row and its radio button share one case, so a tap on either picks the same mode.
        case R.id.radio_button_auto:
        case R.id.file_expand_mode_item_auto:
        	selectDecodeMode(0);
            break;
        case R.id.radio_button_strong:
        case R.id.file_expand_mode_item_strong:
        	selectDecodeMode(1);
            break;
        case R.id.radio_button_soft:
        case R.id.file_expand_mode_item_soft:
        	selectDecodeMode(2);
            break;
        default:
            break;
        }
    }
    
    // 0 = auto, 1 = strong, 2 = soft decoding
    private void selectDecodeMode(int decodeMode) {
    	// Each case checks its own button, unchecks the other two and saves the mode. A mode
    	// outside 0..2 checks nothing and saves nothing.
    	switch (decodeMode) {
    	case 0:
    		Logger.debug("SettingDecodeSelectedActivity", "-----DECODE_AUTO----"+decodeMode);
            // Only the auto button requests focus.
            autoRadioButton.requestFocus();
            autoRadioButton.setChecked(true);
            strongRadioButton.setChecked(false);
            softRadioButton.setChecked(false);
            OrientationHelper.getInstance(this.getApplicationContext()).setDecodeMode(0);
    		break;
    	case 1:
    		Logger.debug("SettingDecodeSelectedActivity", "-----DECODE_STRONG----"+decodeMode);
    		strongRadioButton.setChecked(true);
            autoRadioButton.setChecked(false);
            softRadioButton.setChecked(false);
            OrientationHelper.getInstance(this.getApplicationContext()).setDecodeMode(1);
    		break;
    	case 2:
    		Logger.debug("SettingDecodeSelectedActivity", "-----DECODE_SOFT----"+decodeMode);
    		softRadioButton.setChecked(true);
            strongRadioButton.setChecked(false);
            autoRadioButton.setChecked(false);
            OrientationHelper.getInstance(this.getApplicationContext()).setDecodeMode(2);
    		break;
    	default:
    		break;
    	}
    }
    
}
