/*
 * Plays the single FileListItem passed in the arguments under "item". onCreateView applies the
 * orientation setting, shows the item and a loading state, and starts playback through doPlay.
 * doPlay builds a player from playerFactory and registers this fragment as its listener. Player
 * callbacks then drive the rest: onInfo loads or clears subtitles, and onCompletion finishes the
 * activity and saves history to LocalVideoDao. subtitlePaths is one list shared by SubtitleLoader
 * and every SubtitlePopup built in onSubtitleClicked, and subtitleLoaded decides whether it is
 * parsed again. playNext always declines.
 */
package com.lorririx.smart.playsdk.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.BaofengPlayerListener;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.play.utils.PlayPathUtils;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.popup.SubtitlePopup;
import com.lorririx.smart.playsdk.ui.SubtitleLoader;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.util.ArrayList;

public class AssocVideoPlayerFragment extends VideoPlayerFragment 
		implements BaofengPlayerListener {
	
	protected SubtitlePopup subtitlePopup;
	public ArrayList<String> subtitlePaths;
	
	private FileListItem fileItem;
	private LocalVideoDao fileDatabase;
	
	/**
	 * Set once subtitle info has been parsed, and cleared by clearSubtitle, so repeated 1023
	 * notices do not rebuild the list.
	 */
	private boolean subtitleLoaded = false;
	/**
	 * Set only in onCompletion. While it is true, saveProgress stores the item as finished instead
	 * of storing a position.
	 */
	private boolean playCompleted;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tag = "AssocVideoPlayerFragment";
		Logger.debug("zzz", "AssocVideoPlayerFragment onCreate");

		fileDatabase = LocalVideoDao.getInstance(getActivity());
		subtitlePaths = new ArrayList<String>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		applyOrientationSetting();

		// The arguments must hold a FileListItem under "item": fileItem.getName() on the next
		// lines would throw on null.
		fileItem = (FileListItem) getArguments().get("item");

		getControlView().showItemInfo(fileItem);
		getControlView().showInitLoading(null, fileItem.getName(), null);

		doPlay(fileItem, startPosition);

		return v;
	}

	@Override
	public void onInfo(IBaofengPlayer player, int what, Object obj2) {
		// Callbacks that arrive once the fragment has left its activity, or before a player is
		// assigned, are dropped, including the forward to super.
		if (getActivity() == null || this.player == null || !isAdded()) {
			return;
		}
		Logger.debug("zzz", "AssocVideoPlayerFragment onInfo what:" + what + "---extra:" + obj2);
		switch (what) {
		case 1023:
			loadSubtitles(obj2);
			break;
		case 1025:
			String obj = (String) obj2;
			// The 1025 payload is read as "type:index:coreIndex". For example, "1:0:1" gives type
			// 1 and coreIndex 1, which shows the not-supported toast. Payloads with any other
			// number of parts are ignored, and a non-numeric part makes Integer.parseInt throw
			// NumberFormatException.
			String[] subTypes = obj.split(":");
			if (subTypes.length == 3) {

				int type = Integer.parseInt(subTypes[0]);
				int index = Integer.parseInt(subTypes[1]);
				int coreIndex = Integer.parseInt(subTypes[2]);
				if (type == 1 && coreIndex == 1) {
					ToastUtil.showLong(getActivity(), R.string.not_support_subtitle);
				}
			}
			break;
		case 704:
			clearSubtitle(false);
			break;
		default:
			break;
		}

		// The base fragment also gets every info event, including the ones handled above.
		super.onInfo(player, what, obj2);
	}

	/**
	 * Always clears the on-screen subtitle and the loaded flag. The popup is closed only when
	 * hidePopup is true and it is showing.
	 */
	public void clearSubtitle(boolean hidePopup) {
		controlView.showSubtitle(null);
		subtitleLoaded = false;
		if (hidePopup && subtitlePopup != null && subtitlePopup.isShowing()) {
			subtitlePopup.hide();
		}
	}
	
	private void loadSubtitles(Object extra) {
		Logger.debug("zzz", "VideoPlayerFragment onInfo INFO_SUBTITLE extra---" + extra);
		// Subtitle info is parsed once per load. clearSubtitle clears the flag so the next 1023
		// parses again.
		if (!subtitleLoaded) {
			// subtitlePaths is the same list object the popup holds, so parsing into it changes
			// what the popup lists.
			SubtitleLoader.parseSubtitleInfo(getActivity(), extra, subtitlePaths);
			SubtitleLoader.loadSubtitles(getActivity(), subtitlePaths, fileItem, player, subtitlePopup);
			subtitleLoaded = true;
		}
		
	}

	@Override
	public void finishPlayer(boolean result) {
		// The last playing position is recorded only for local files.
		if (isLocalFile()) {
			fileItem.setAllPlayTime(playbackPosition);
		}
		// History is written only when result is true, and the activity finishes either way.
		if (result) {
			saveProgress();
		}

		getActivity().finish();
	}

	@Override
	protected void refreshUi() {
		// Receive-rate display is turned on only for network paths.
		if (!isLocalFile()) {
			getControlView().setRxRatesVisible(true);
		}

		setFinishing(true);
	}

	@Override
	public boolean playNext() {
		ToastUtil.showShort(getActivity(), R.string.next_video_last);
		return false;
	}

	@Override
	public void onPrepared(IBaofengPlayer player) {
		super.onPrepared(player);
		if (isLocalFile()) {
			// Stores the base player type as text, for example 2 becomes "2".
			fileItem.setPtype(this.player.getBasePlayerType() + "");
		}
	}

	@Override
	public void onError(IBaofengPlayer arg0, int arg1) {
		if (getActivity() == null || isAdded()) {
			return;
		}
	}

	@Override
	public boolean isLocalFile() {
		boolean result;
		// With no item the file counts as non-local. Otherwise it is local whenever PlayPathUtils
		// does not treat its path as a network path.
		if (fileItem == null) {
			result = false;
		} else {
			String path = fileItem.getPath(getActivity());
			if (PlayPathUtils.isNetworkPath(path)) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public boolean doPlay(FileListItem fileItem, int startPosition) {
		boolean result = false;
		// Without a factory nothing is started and false is returned.
		if (playerFactory == null) {
			return result;
		}
		super.play(fileItem, startPosition);
		// The factory is given the fragment's fileItem field. onCreateView passes that same field
		// as the argument, so both refer to the same item.
		player = playerFactory.createBfPlayer(this.fileItem);
		if (player != null) {
			// The listener is registered before play so that callbacks raised while starting reach
			// this fragment.
			player.setBaofengPlayerListener(this);
			// The result is true only when a player was created and its play call returned true.
			boolean played = player.play(fileItem, startPosition);
			if (!played) {
				result = false;
				Logger.debug(tag, "AssocVideoPlayerFragment doPlay fail");
			} else {
				Logger.debug(tag, "AssocVideoPlayerFragment doPlay success");
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);

	}

	@Override
	protected void saveProgress() {
		if (fileItem != null && player != null) {
			// Paths containing ":30010/UTF8" are never written to history.
			if (!fileItem.getPath(getActivity()).contains(":30010/UTF8")) {
				// Example: at 30000 of 60000 ms, not completed and not seek-blocked, playTime is
				// set to 30000. When playback completed, the position reached the duration, or
				// seekBlocked is set, the item is marked finished with playTime 0.
				if (!playCompleted && player.getCurrentPosition() < player.getDuration() && !seekBlocked) {
					fileItem.setPlayTime(player.getCurrentPosition());
				} else {
					fileItem.setFinish(true);
					fileItem.setPlayTime(0);
				}
				fileDatabase.saveHistory(fileItem);
			}
		}

	}

	@Override
	public void onCompletion(IBaofengPlayer player) {
		if (getActivity() == null) {
			return;
		}
		if (!isAdded()) {
			return;
		}
		// The flag is set before finishPlayer so that saveProgress records the item as finished.
		this.playCompleted = true;
		finishPlayer(true);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void applyOrientationSetting() {
		OrientationHelper helper = OrientationHelper.getInstance(getActivity());
		int val = helper.getOrientationMode();
		// Modes 0 and 1 request sensor landscape and mode 2 requests fixed landscape. Any other
		// mode leaves the requested orientation unchanged.
		switch (val) {
		case 0:
		case 1:
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case 2:
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSubtitleClicked() {
		boolean switched = false;
		if (player == null) {
			return;
		}
		int playerType = player.getBasePlayerType();
		// Types 1 and 2 ask to switch to base player 2, and switched holds the outcome. Type 3
		// falls into default with switched false, and any other type also leaves it false.
		switch (playerType) {
		case 1:
		case 2:
			switched = player.switchBasePlayer(2);
			break;
		case 3:
			switched = false;
		default:
			break;
		}
		// A new popup is built on every call, after closing an earlier one still showing, with
		// controlView receiving the subtitle text.
		if (subtitlePopup != null && subtitlePopup.isShowing()) {
			subtitlePopup.hide();
		}
		subtitlePopup = new SubtitlePopup(getActivity(), controlView.getRootView(), player, subtitlePaths, fileItem, controlView);
		// Only the soft player sends the subtitle notice (1023); without one the list is built here.
		if (!switched) {
			loadSubtitles(null);
		}
		// The popup was just built, so it is normally not showing yet. Without a switch, its own
		// listener fills the list right away; after a switch, the list is not filled here.
		if (!subtitlePopup.isShowing()) {
			subtitlePopup.show();
			if (!switched) {
				subtitlePopup.getListener().onVisibilityChanged(true);
			}
		}
	}

	@Override
	public void stopPlayback() {
		
	}

	@Override
	public boolean onSwitchPlayer(IBaofengPlayer arg0, Object arg1, int arg2) {
		
		return false;
	}

	@Override
	public void onRawVideoDataUpdate(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		
	}

	@Override
	public void onP2pLocalToOnline() {
		
	}

	@Override
	public boolean isSubtitlePairShown() {
		
		return false;
	}

	@Override
	public String getSite() {
		
		return null;
	}

	@Override
	public String getCompleteUrl(String url) {
		
		return null;
	}

}
