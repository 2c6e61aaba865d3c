/*
 * A single shared instance, created under a class lock, wraps the private "AndroidStormPrefs"
 * SharedPreferences. It keeps the application context and opens the preferences on first use, then
 * reuses them. Reads return false for keys never written, except isGestureAction, and writes go
 * through commit.
 */
package com.lorririx.smart.playsdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerPreferences {
	
	private Context appContext;
	
	private SharedPreferences preferences;
	
	private static PlayerPreferences sInstance = null;
	
	public static synchronized PlayerPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PlayerPreferences(context);
		}
		
		return sInstance;
	}
	
	private PlayerPreferences(Context context) {
		// Only the application context is kept, so the shared instance does not hold on to the
		// Context that first created it.
		appContext = context.getApplicationContext();
	}
	
	public boolean getBoolean(final String key) {
		return readBoolean(key, false);
	}
	
	public void putBoolean(final String key, boolean value) {
		writeBoolean(key, value);
	}
	
	private boolean readBoolean(final String key, final boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}
	
	private void writeBoolean(final String key, final boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		// commit writes the change before returning, and its boolean result is not used here.
		editor.commit();
	}
	
	public SharedPreferences getPreferences() {
		// The preferences are opened on the first read or write and cached afterwards.
		if (preferences == null) {
			preferences = appContext.getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);
		}
		
		return preferences;
	}
	
	public void setGestureAction(boolean value) {
		writeBoolean("gestureAction", value);
	}
	
	/**
	 * Unlike getBoolean, this defaults to true when the key was never written.
	 */
	public boolean isGestureAction() {
		return readBoolean("gestureAction", true);
	}

}
