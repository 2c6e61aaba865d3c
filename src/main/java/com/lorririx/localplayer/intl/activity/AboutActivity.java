/*
 * Shows the about screen and fills its version line by passing the version of this app's own
 * package into the about_version string resource as a format argument.
 */
package com.lorririx.localplayer.intl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.utils.AppUtils;

/**
 * The app's version and the about texts.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The version is looked up for getPackageName(), so it follows whatever package the build
        // installs under.
        String version = AppUtils.getPackageVersion(this, getPackageName());
        ((TextView) findViewById(R.id.about_version_text)).setText(getString(R.string.about_version, version));
    }
}
