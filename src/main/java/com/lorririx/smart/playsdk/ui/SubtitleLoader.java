package com.lorririx.smart.playsdk.ui;

import android.app.Activity;

import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.playsdk.popup.SubtitlePopup;

import java.util.ArrayList;

/**
 * The subtitle list of the playing video and the row chosen in it. Only the shape the player screen
 * calls for now: the list is not built and no saved choice is applied yet (the subtitle
 * information comes from the soft player only).
 */
public class SubtitleLoader {
	private static int selectedIndex = -1;

	public static void parseSubtitleInfo(Activity activity, Object extra, ArrayList<String> paths) {
	}

	public static void loadSubtitles(Activity activity, ArrayList<String> paths, FileListItem item,
			IBaofengPlayer player, SubtitlePopup popup) {
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
