/*
 * Keeps the app's preferences in one SharedPreferences file behind a process-wide singleton. The
 * public getters and setters map each setting to a fixed key and default through the private typed
 * helpers. Each write is committed synchronously. The private-folder password, its question and
 * answer, the feedback contact and several display flags all live here.
 */
package com.lorririx.localplayer.intl.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置
 */
public class LocalSettings {
	/**
	 * Held only in memory, so it is false again in every new process, whatever the stored
	 * password.
	 */
	public static boolean unlocked = false;
	
	private final String currentNetTypeKey = "current_net_type";
	private final String todayRxBytesKey = "today_rx_bytes";
	private final String todayTxBytesKey = "today_tx_bytes";
	public static String updateChannelDayKey = "updateChannelDay";
	public static String personalLikeTypeKey = "personal_like_type";
	private Context context;
	private static LocalSettings instance;
	private SharedPreferences preferences;
	private int counter = 0;
	

	/**
	 * Synchronized so two threads cannot each build an instance. Every later call returns the
	 * first instance, whatever context it passes.
	 */
	public static synchronized LocalSettings getInstance(Context context) {
		if (instance == null)
			instance = new LocalSettings(context);

		return instance;
	}

	private LocalSettings(Context context) {
		// Keeps the application context, so the singleton never holds on to the activity that
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	public boolean isGprs() {
		return getPrefs().getBoolean("isGPRS", true);
	}

	public SharedPreferences getPrefs() {
		// The preferences file is opened on first use and then cached.
		if (preferences == null)
			preferences = context.getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);

		return preferences;
	}

	public boolean isPadMode() {
		return getBoolean("isPadMode");
	}

	// Screens follow the sensor when on, else stay in portrait
	public boolean isAutoRotate() {
		return getBoolean("isAutoRotate");
	}

	// The settings toggle sits right while auto-rotate is on
	public boolean isRightAligned() {
		return isAutoRotate();
	}

	public void setAutoRotate(boolean autoRotate) {
		putBoolean("isAutoRotate", autoRotate);
	}

	public void setPrivateMode(boolean state) {
		putBoolean("mLocalVideoPrivateModeState", state);
	}

	public boolean isPrivateModeOn() {
		// With nothing stored, private mode counts as on.
		return getBooleanOr("mLocalVideoPrivateModeState", true);
	}

	// 设置锁洞窟密码
	public void setPrivateModePassword(String pwd) {
		putString("mLocalVideoPrivateModePassword", pwd);
	}
	
	// 获取锁洞窟密码
	public String getPassword(){
		// Returns "" when no password has been set.
		return getStringOr("mLocalVideoPrivateModePassword", "");
	}
	
	// 获取密码问题
	public int getPrivateModePasswordQuestion(){
		// Returns -1 while no question has been chosen.
		return getInt("mLocalVideoPrivateModePasswordQuestion", -1);
	}
	
	// 设置私密视频文件名
	public void setPrivateName(String name){
		putString("privateVideoFileName", name);
	}
	
	// 获取私密视频文件名
	public String getPrivateName(){
		return getString("privateVideoFileName");
	}
	
	// 设置是否显示忘记密码
	public void setShowForget(boolean show){
		putBoolean("isShowForget", show);
	}
	
	public boolean isShowForget(){
		return getBooleanOr("isShowForget", false);
	}
	
	// 获取密码问题的答案
	public String getPrivateModePasswordAnswer(){
		return getStringOr("mLocalVideoPrivateModePasswordAnswer", "");
	}
	
	
	
	// 设置密码问题及其答案
	public void setPasswordQuestionAndAnswer(int question, String answer){
		// The question and answer go through two separate commits, one after the other.
		putInt("mLocalVideoPrivateModePasswordQuestion", question);
		putString("mLocalVideoPrivateModePasswordAnswer", answer);
	}
	
	public void setFeedbackContact(String contact){
		putString("feedbackUserContat", contact);
	}
	
	public String getFeedbackContact(){
		return getStringOr("feedbackUserContat", "");
	}
	//设置WiFi下载配置项是否要显示小红点
	public void setShowWifiDownloadRedPoint(boolean show){
		putBoolean("isShowWifiDownLoadConfigRedPoint", show);
	}

	// 以下是私有方法
	private int getInt(String key, int def) {
		return getPrefs().getInt(key, def);
	}

	private void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		// commit() writes to disk on the calling thread before returning, so later reads see the
		// value.
		editor.commit();
	}

	private String getString(String key){
		// A missing key reads as "" rather than null.
		return getPrefs().getString(key, "");	
	}
	
	private String getStringOr(String key,String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.commit();
	}

	private boolean getBoolean(String key) {
		return getPrefs().getBoolean(key, false);
	}

	private boolean getBooleanOr(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}
	private void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

}
