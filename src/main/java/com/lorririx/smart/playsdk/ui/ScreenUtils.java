/*
 * Screen helpers: one locks an activity to the orientation it currently shows, including the
 * reversed variants, and one maps a picture ratio mode index to its label text.
 */
package com.lorririx.smart.playsdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.lorririx.smart.playsdk.R;

public class ScreenUtils {
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void setScreenOrientation(Activity activity) {
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// getOrientation returns the display rotation, one of the Surface.ROTATION_ values
		// compared below.
		int displayRotation = display.getOrientation();

		// 特殊说明：0是横屏，1是竖屏，8是反向横屏，9是反向竖屏
		int reversePortrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		int reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// Reverse orientations exist only after FROYO; on older releases the reverse cases fall
		// back to plain portrait and landscape.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			reversePortrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}

		// Rotation chooses plain or reverse, and the configuration chooses portrait or landscape;
		// for example, rotation 270 in a landscape configuration requests reverseLandscape. A
		// configuration that is neither portrait nor landscape requests nothing.
		if (displayRotation == Surface.ROTATION_0
				|| displayRotation == Surface.ROTATION_90) {// 正像：0，左：90
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (displayRotation == Surface.ROTATION_180
				|| displayRotation == Surface.ROTATION_270) {// 反像：180，右：270
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(reversePortrait);
			} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(reverseLandscape);
			}
		}
	}
	
	/**
	 * 获取画面比例模式的显示文字
	 */
	public static String getScreenModeText(Context context, int index) {
		String stateInfo = "";
		// Indexes 0 and 1 share the fit label, and any index outside 0 to 4 returns the empty
		// string.
		switch (index) {
		case 0:
		case 1:
			stateInfo = stateInfo + context.getString(R.string.screen_fit);
			break;
		case 2:
			stateInfo = stateInfo + context.getString(R.string.screen_full);
			break;
		case 3:
			stateInfo = stateInfo + context.getString(R.string.screen_clip);
			break;
		case 4:
			stateInfo = stateInfo + context.getString(R.string.screen_org);
			break;
		}
		return stateInfo;
	}
}
