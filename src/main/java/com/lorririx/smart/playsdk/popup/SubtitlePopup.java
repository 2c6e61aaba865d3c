/*
 * A PopupWindow that lists subtitle choices for the current player and file. The constructor
 * stores the shared path list, the player, the file item and the controller, inflates the content,
 * and sizes the window from the screen. The list stays hidden behind the loading view until
 * onVisibilityChanged runs showSubtitleList, and the popup is its own listener. Tapping a row
 * dismisses the window, turns the current subtitle off, applies the embedded, none or external
 * choice to both player and fileItem, and stores the row in SubtitleLoader for the next opening.
 */
package com.lorririx.smart.playsdk.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.adapter.SubtitleAdapter;
import com.lorririx.smart.playsdk.g.VideoPlayerController;
import com.lorririx.smart.playsdk.ui.FormatUtils;
import com.lorririx.smart.playsdk.ui.SubtitleLoader;
import com.lorririx.smart.playsdk.ui.VisibilityListener;

import java.util.ArrayList;

public class SubtitlePopup implements View.OnClickListener, AdapterView.OnItemClickListener, VisibilityListener {
	private PopupWindow popupWindow;
	private View anchorView, contentView, noSubtitleView;
	private ListView subtitleList;
	private ProgressBar loadingView;
	private ArrayList<String> subtitlePaths;
	private Activity activity;
	private int screenHeight;
	private IBaofengPlayer player;
	private FileListItem fileItem;
	private VisibilityListener listener;
	public SubtitleAdapter adapter;
	private VideoPlayerController controlView;

	public VisibilityListener getListener() {
		return listener;
	}

	public SubtitlePopup(Activity activity, View anchor, IBaofengPlayer player, ArrayList<String> lists,
						 FileListItem fileItem,VideoPlayerController controlView) {
		this.activity = activity;
		this.anchorView = anchor;
		this.subtitlePaths = lists;
		this.player = player;
		this.fileItem = fileItem;
		// The listener is this object, so callers calling getListener().onVisibilityChanged end up
		// in showSubtitleList.
		this.listener = this;
		this.controlView = controlView;
		initViews(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		int width = dm.widthPixels;
		// Portrait uses the width: for a width of 1080 the window is 1000 by 720. Landscape uses
		// the height: for heightPixels of 1080 it is 1020 by 720.
		if (FormatUtils.isPortrait(this.activity)) {
			popupWindow = new PopupWindow(contentView, width - 80, width * 2 / 3);
		} else {
			popupWindow = new PopupWindow(contentView, screenHeight - 60, screenHeight * 2 / 3);
		}
	}

	private void initViews(Activity activity) {
		contentView = LayoutInflater.from(activity).inflate(R.layout.videoplayer_contorller_subtitle, null);
		loadingView = (ProgressBar) contentView.findViewById(R.id.videoplayer_contorller_subtitle_loading);
		subtitleList = (ListView) contentView.findViewById(R.id.subtitle_list);
		contentView.findViewById(R.id.videoplayer_contorller_subtitle_close).setOnClickListener(this);
		noSubtitleView = contentView.findViewById(R.id.no_subtitle_layout);
	}

	private void showSubtitleList() {
		loadingView.setVisibility(View.GONE);
		// A null list, or one with zero or one entry, shows the empty view and leaves the list
		// hidden.
		if (subtitlePaths == null || subtitlePaths != null && subtitlePaths.size() <= 1) {
			noSubtitleView.setVisibility(View.VISIBLE);
			return;
		}
		
		subtitleList.setVisibility(View.VISIBLE);

		adapter = new SubtitleAdapter(activity, subtitlePaths);
		subtitleList.setAdapter(adapter);
		subtitleList.setOnItemClickListener(this);
		// A negative stored index is clamped to 0. The list scrolls to the row above the chosen
		// one: index 3 scrolls to row 2 and highlights row 3, and index 0 passes -1 to
		// setSelection.
		int loadPosition = SubtitleLoader.getSelectedIndex();
		if (loadPosition < 0) {
			loadPosition = 0;
		}
		subtitleList.setSelection(loadPosition - 1);
		adapter.setSelectedPosition(loadPosition);

	}

	public void show() {
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	public void hide() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		// A null window counts as not showing.
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.videoplayer_contorller_subtitle_close) {
			hide();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
		// The current subtitle is switched off and the on-screen text cleared before any new
		// choice is applied.
		popupWindow.dismiss();
		player.disableSub();
		controlView.showSubtitle(null);
		player.setSubTitle(false);
		String subTitle = subtitlePaths.get(position);
		// Rows are classified by whether they contain the localized embedded or no-subtitle label.
		// The embedded index is one less than the row, so row 2 selects embedded index 1.
		if (subTitle.contains(activity.getString(R.string.subtitle_title_embedd))) {
			// 0: 内嵌字幕
			player.setSubTitleType(0);
			player.setSubTitleIndex(position - 1);
			player.setSubTitle(true);
			fileItem.setSubTitleIndex(position - 1);
			fileItem.setSubTitlePath(null);
		} else if (subTitle.contains(activity.getString(R.string.subtitle_title_no))) {
			// The no-subtitle choice stores -1 on both player and item. The player's file path is
			// cleared only when its subtitle type is 1.
			player.setSubTitleIndex(-1);
			if (player.getSubTitleType() == 1) {
				player.setSubTitleFilePath(null);
			}
			fileItem.setSubTitleIndex(-1);
			fileItem.setSubTitlePath(null);
		} else {
			// An empty string returns here with the subtitle already turned off, and the row is
			// not recorded as selected.
			if (TextUtils.isEmpty(subTitle))
				return;
			// 1: 外挂字幕文件
			player.setSubTitleType(1);
			// For an external file, the player maps the row position to its own subtitle index.
			int subTitleIndex = player.getSubTitlePlugList(position);
			player.setSubTitleIndex(subTitleIndex);
			player.setSubTitleFilePath(subTitle);
			player.setSubTitle(true);
			fileItem.setSubTitleIndex(subTitleIndex);
			fileItem.setSubTitlePath(subTitle);
			Logger.debug("zzz", "SubTitlePop onItemClick subTitle:" + subTitle);
		}
		Logger.debug("zzz", "SubTitlePop onItemClick position:" + position);
		// The stored row is read back by showSubtitleList to highlight and scroll the next time
		// the popup opens.
		SubtitleLoader.setSelectedIndex(position);
		v.setSelected(true);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		showSubtitleList();
		
	}

}
