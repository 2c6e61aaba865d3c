package com.lorririx.smart.playsdk.ui;

import android.app.Activity;

import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.popup.SubtitlePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The subtitle list of the playing video and the row chosen in it. Row 0 is "none", then one row
 * per embedded track, then the subtitle files beside the video (same base name) by path.
 */
public class SubtitleLoader {
	private static final String[] SUBTITLE_TYPES = {"srt", "ass", "ssa", "smi"};
	private static int selectedIndex = -1;

	/**
	 * Starts the list again from the player's subtitle notice. Of that notice only a number is read,
	 * as the count of embedded tracks; anything else (or none, from a player without the subtitle
	 * engine) gives no embedded row.
	 */
	public static void parseSubtitleInfo(Activity activity, Object extra, ArrayList<String> paths) {
		paths.clear();
		paths.add(activity.getString(R.string.subtitle_title_no));
		int tracks = 0;
		try {
			tracks = extra == null ? 0 : Integer.parseInt(extra.toString().trim());
		} catch (NumberFormatException e) {
			tracks = 0;
		}
		for (int i = 1; i <= tracks; i++) {
			paths.add(activity.getString(R.string.subtitle_title_embedd) + i);
		}
	}

	/**
	 * Adds the subtitle files beside the item's video, gives the item's stored choice to the player
	 * and marks its row; an open popup shows the list again.
	 */
	public static void loadSubtitles(Activity activity, ArrayList<String> paths, FileListItem item,
			IBaofengPlayer player, SubtitlePopup popup) {
		String videoPath = item == null ? null : item.getOldPath();
		File dir = videoPath == null ? null : new File(videoPath).getParentFile();
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			String baseName = FormatUtils.removeFileExtension(new File(videoPath).getName());
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.startsWith(baseName + ".") && isSubtitleFile(name)) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		selectedIndex = 0;
		if (item != null && item.getSubTitlePath() != null) {
			int row = paths.indexOf(item.getSubTitlePath());
			if (row > 0) {
				selectedIndex = row;
				player.setSubTitleType(1);
				player.setSubTitleIndex(item.getSubTitleIndex());
				player.setSubTitleFilePath(item.getSubTitlePath());
				player.setSubTitle(true);
			}
		} else if (item != null && item.getSubTitleIndex() >= 0 && item.getSubTitleIndex() + 1 < paths.size()
				&& paths.get(item.getSubTitleIndex() + 1).contains(activity.getString(R.string.subtitle_title_embedd))) {
			selectedIndex = item.getSubTitleIndex() + 1;
			player.setSubTitleType(0);
			player.setSubTitleIndex(item.getSubTitleIndex());
			player.setSubTitle(true);
		}
		if (popup != null && popup.isShowing()) {
			popup.getListener().onVisibilityChanged(true);
		}
	}

	private static boolean isSubtitleFile(String name) {
		String extension = FormatUtils.getFileExtension(name).toLowerCase();
		for (String type : SUBTITLE_TYPES) {
			if (type.equals(extension)) {
				return true;
			}
		}
		return false;
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
