/*
 * Top settings screen: two toggles write straight into preferences and five rows open sub-screens.
 * The gesture toggle writes PlayerPreferences and the direction toggle writes the auto-rotate flag
 * in LocalSettings, each at the moment it changes. The rows open decoding, frame rotation, video
 * scan settings, hide settings and the about screen. onResume re-reads auto-rotate and alignment
 * into the direction toggle, and both the back key and the back image call goBack.
 */
package com.lorririx.localplayer.intl.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.db.MediaSettings;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;

public class SelectedSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ToggleButton directionToggle;

    /**
     * Read from resources in onCreate before initViews, which applies it to the direction toggle.
     */
    private int togglePadding;

    private LocalSettings settings;
    private MediaSettings mediaConfig ;

    private void createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorririx.smart.MEDIA_CHANGE");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = LocalSettings.getInstance(this);
        if (LocalSettings.getInstance(this).isAutoRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.setting_selected);
        
        createIntentFilter();
        // Must come before initViews, or the padding applied there would be 0.
        togglePadding = (int) getResources().getDimension(R.dimen.toggle_padding);
        initViews();
        mediaConfig = MediaSettings.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to goBack, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        RelativeLayout decodeL = (RelativeLayout) findViewById(R.id.setting_decode_item);
        RelativeLayout volumeL = (RelativeLayout) findViewById(R.id.setting_volume_increase_item);
        RelativeLayout aboutL = (RelativeLayout) findViewById(R.id.setting_about_item);
        directionToggle = (ToggleButton) findViewById(R.id.toggle_direction);
        ToggleButton gestureToggle = (ToggleButton)findViewById(R.id.toggle_gesture);
        // The saved state is set before the listener is attached, so this first setChecked writes
        // nothing back.
        gestureToggle.setChecked(PlayerPreferences.getInstance(this).isGestureAction());
        RelativeLayout directionL = (RelativeLayout) findViewById(R.id.setting_frame_rotate_item);
        RelativeLayout hideL = (RelativeLayout) findViewById(R.id.setting_hide_item);
        decodeL.setOnClickListener(this);
        volumeL.setOnClickListener(this);
        aboutL.setOnClickListener(this);
        directionL.setOnClickListener(this);
        hideL.setOnClickListener(this);
        directionToggle.setOnCheckedChangeListener(this);
        gestureToggle.setOnCheckedChangeListener(this);
        directionToggle.setPadding(togglePadding, 0, togglePadding, 0);
        ImageView back = (ImageView) findViewById(R.id.left_img_btn);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshToggles();
        
    }

    /**
     * Runs after the listener is attached, so setChecked may call setAutoRotate with the value
     * just read.
     */
    protected void refreshToggles() {
        // Runs on every resume and shows the saved auto-rotate setting.
        directionToggle.setChecked(settings.isAutoRotate());
        // The toggle's text sits to the right or left according to the saved alignment flag.
        if (settings.isRightAligned()) {
            directionToggle.setGravity(Gravity.RIGHT);
        } else {
            directionToggle.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.setting_decode_item:
            startActivity(new Intent(this, SettingDecodeSelectedActivity.class));
            break;
        case R.id.setting_frame_rotate_item:
            startActivity(new Intent(this, SettingFrameRotateSelectedActivity.class));
            break;
        case R.id.setting_volume_increase_item:
            // This row opens the scan settings with filetype "v", so the video branches are used
            // there.
            intent = new Intent(this, ScanConfigActivity.class);
            intent.putExtra("filetype", "v");
            startActivity(intent);
            break;
        case R.id.setting_hide_item:
            startActivity(new Intent(this, PrivateModeConfigActivity.class));
            break;
        case R.id.left_img_btn:
            goBack();
            break;
        case R.id.setting_about_item:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, yet true is returned.
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Each toggle writes its new state at once; any other view id is ignored.
        switch(compoundButton.getId()) {
        case R.id.toggle_gesture:
            PlayerPreferences.getInstance(this).setGestureAction(checked);
            break;
        case R.id.toggle_direction:
            settings.setAutoRotate(checked);
            break;
        default:
            break;
        }
    }

}
