/*
 * Reads and sets the brightness override of one activity's window, keeping no state beyond that
 * activity.
 */
package com.lorririx.smart.playsdk.ui;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessController {
	private Activity activity = null;
	
	public BrightnessController(Activity activity){
		this.activity = activity;
	}
	
	public float getBrightness(){
		return activity.getWindow().getAttributes().screenBrightness;
	}
	
	/**
	 * Changing the fetched LayoutParams does not apply on its own; setAttributes must be called
	 * for the window to take the new value.
	 */
	public void setBrightness(float brightness) {
		WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
		attr.screenBrightness = brightness;
		activity.getWindow().setAttributes(attr);
	}

}
