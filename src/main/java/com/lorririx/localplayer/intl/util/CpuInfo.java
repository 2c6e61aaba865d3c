/*
 * Detects the device's ARM CPU variant from /proc/cpuinfo and uses it, together with core count
 * and maximum frequency, to set the native library path and playback mode in PlaySettings.
 * configurePlayer is the entry point. detectCpuType reads the text, picks one of four type strings
 * and sets the library path. When a type is found, configurePlayer stores it, turns off
 * auto-rotate, calls applyPlayMode, commits the settings and records the type with
 * PlaybackRecorder. getMaxCpuFreq converts cpu0's maximum frequency to gigahertz, and
 * getCpuCoreCount counts entries in the cpu directory.
 */
package com.lorririx.localplayer.intl.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.config.PlayMode;
import com.lorririx.smart.play.config.PlaySettings;
import com.lorririx.smart.play.stats.PlaybackRecorder;
import com.lorririx.smart.play.utils.PlayerPathUtil;

public class CpuInfo {

	private static final String TAG = "CpuManager";
	//true时从独立的libso包目录读取so
	public static boolean useBundledLib = true;
	
	/**
	 * 获取CPU支持类型，并根据CPU核数和CPU频率设置播放模式
	 */
	public static void configurePlayer(Context context) {
		// Null means the file could not be read or was empty; in that case nothing is stored or
		// recorded, though detectCpuType has already committed the settings.
		String cpuType = detectCpuType(context);
		if (cpuType != null) {
			PlaySettings playSettings = PlaySettings.getInstance(context);
			playSettings.setCpuType(cpuType);
			OrientationHelper.getInstance(context).setAutoRotate(false);
			applyPlayMode(context, cpuType);
			playSettings.commit();
			PlaybackRecorder.getInstance(context).recordCpuType(cpuType);
		}
	}

	/**
	 * 获取CPU类型，并设置对应的so库路径
	 * @param context
	 * @return
	 */
	private static String detectCpuType(Context context) {
		// Fetched before reading so the finally block can commit it on every path.
		PlaySettings playSettings = PlaySettings.getInstance(context);
		String cpuType = null;
		
		BufferedReader cpuReader = null;
		try {
			cpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			String fullResult = "";
			while ((line = cpuReader.readLine()) != null) {
				// Lines are joined with no separator, so the matching below works on one long
				// string.
				fullResult += line;
			}
			if (TextUtils.isEmpty(fullResult)) {
				Logger.warn(TAG, "getCpuType, cpu info is null.");
			} else {
				String cpuInfoLowerCase = fullResult.toLowerCase();
				// Checks run in order and the first match wins: "(v5", then "armv6", then "armv7"
				// without "neon". Anything else, including armv7 text that mentions neon and text
				// matching none of these, becomes arm_v7_neon. For example, text containing both
				// "ARMv7" and "neon" lowercases to contain both words and falls through to the
				// last branch.
				if (cpuInfoLowerCase.contains("(v5")) {
					cpuType = "arm_v5";
					Logger.info(TAG, "getCpuType, ARmV5");
					// useBundledLib selects a fixed per-variant package directory instead of
					// PlayerPathUtil's lib directory.
					if (useBundledLib) {
						playSettings.setLibPath("/data/data/com.lorririx.smart.libso.v5a/lib/");
					} else {
						playSettings.setLibPath(PlayerPathUtil.getLibDir(context));
					}
				} else if (cpuInfoLowerCase.contains("armv6")) {
					cpuType = "arm_v6";
					Logger.info(TAG, "getCpuType, ARmV6");
					if (useBundledLib) {
						playSettings.setLibPath("/data/data/com.lorririx.smart.libso.v6a/lib/");
					} else {
						playSettings.setLibPath(PlayerPathUtil.getLibDir(context));
					}
				} else if (cpuInfoLowerCase.contains("armv7") && !cpuInfoLowerCase.contains("neon")) {
					cpuType = "arm_v7";
					Logger.info(TAG, "getCpuType, ARmV7");
					if (useBundledLib) {
						playSettings.setLibPath("/data/data/com.lorririx.smart.libso.v7a/lib/");
					} else {
						playSettings.setLibPath(PlayerPathUtil.getLibDir(context));
					}
				} else {
					cpuType = "arm_v7_neon";
					Logger.info(TAG, "getCpuType, ARmV7-neon");
					// This type always uses PlayerPathUtil's lib directory, whatever useBundledLib
					// says.
					playSettings.setLibPath(PlayerPathUtil.getLibDir(context));
				}
			}
		} catch (FileNotFoundException e) {
			// cpuType is set only after the whole file has been read, so a read error leaves it
			// null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (cpuReader != null) {
				try {
					cpuReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Commit runs in finally, so any library path set above is saved even when closing
			// fails or no type was found.
			playSettings.commit();
		}
		return cpuType;
	}
	
	/**
	 * 获取CPU最大频率（单位G） 
	 * 根据 cpuinfo_max_freq 中的内容读取
	 * @return
	 */
	public static double getMaxCpuFreq() {
		BufferedReader cpuReader = null;
		FileReader fReader = null;
		String result = "";
		try {
			String line;
			// This kernel file holds the maximum frequency in kilohertz as text.
			fReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			cpuReader = new BufferedReader(fReader);
			while ((line = cpuReader.readLine()) != null) {
				result += line;
			}
			cpuReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// "N/A" fails to parse in parseCpuFreqGHz, so an unreadable file yields 0.
			result = "N/A";
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
				if (cpuReader != null) {
					cpuReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Logger.info(TAG, "getMaxCpuFreq, result: "+result);
		return parseCpuFreqGHz(result);
	}

	private static double parseCpuFreqGHz(String freq) {
		double result = 0;
		if (TextUtils.isEmpty(freq)) {
			Logger.warn(TAG, "getCpuFreqGHZ, freq is null.");
		} else {
			try {
				// Example: "1512000" trims and parses to 1512000, and dividing by 1,000,000 gives
				// 1.512 GHz; any parse failure leaves the result at 0.
				result = Long.parseLong(freq.trim()) / 1000000.0;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.info(TAG, "getCpuFreqGHZ, freq: "+result);
		}
		return result;
	}
	
	/**
	 * 获取CPU内核数
	 * 主要是以 cpu0 , cpu1 ...在 /sys/devices/system/cpu/ 下表示
	 * @return
	 */
	private static int getCpuCoreCount() {
		// Defaults to one core; File.listFiles returns null for an unreadable directory, and the
		// resulting NullPointerException is caught so 1 is returned.
		int cores = 1;
		try {
			cores = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cores;
	}
	
	private static void applyPlayMode(Context context, String cpuType) {
		PlaySettings playSettings = PlaySettings.getInstance(context);
		// There are three tiers. Multi-core arm_v7_neon gets normal. arm_v7, or single-core
		// arm_v7_neon, gets middle at 1 GHz or more, otherwise lowend. v5, v6 and any other type
		// get lowend. Example: a one-core arm_v7_neon device at 1.2 GHz fails the first test and
		// gets middle.
		if (getCpuCoreCount() > 1 && "arm_v7_neon".equalsIgnoreCase(cpuType)) {
			OrientationHelper.getInstance(context).setAutoRotate(false);
			playSettings.setPlayMode(PlayMode.normal);
		} else if ("arm_v7".equalsIgnoreCase(cpuType) || "arm_v7_neon".equalsIgnoreCase(cpuType)) {
			// An unreadable frequency gives 0 here, which selects lowend.
			if (getMaxCpuFreq() >= 1) {
				OrientationHelper.getInstance(context).setAutoRotate(false);
				playSettings.setPlayMode(PlayMode.middle);
			} else {
				playSettings.setPlayMode(PlayMode.lowend);
			}
		} else {
			playSettings.setPlayMode(PlayMode.lowend);
		}
		// Commits here as well as in configurePlayer, so the play mode is saved even when this
		// method is called on its own.
		playSettings.commit();
	}
}
