/*
 * Plays local video files inside a player fragment, taking the starting item and its sibling list
 * from the fragment arguments. onCreateView starts the first item. Completion and error callbacks
 * move on to the next list entry through playAdjacent, which saves history through LocalVideoDao
 * and resumes the new item from its stored position. onInfo, onSubtitleClicked and clearSubtitle
 * share the subtitle state: subtitlePaths holds the parsed list, and subtitleShown stops it from
 * loading twice until a clear re-arms it. lastItemReached links the end of the list to
 * saveProgress and refreshUi.
 */
package com.lorririx.smart.playsdk.fragment;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorririx.smart.common.domain.FileExtendInfo;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.BaofengPlayerFactory;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.g.ControlBarMode;
import com.lorririx.smart.playsdk.popup.SubtitlePopup;
import com.lorririx.smart.playsdk.ui.MediaInfoUtil;
import com.lorririx.smart.playsdk.ui.SubtitleLoader;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.util.ArrayList;

public class LocalVideoPlayerFragment extends VideoPlayerFragment {
	/**
	 * Filled by SubtitleLoader.parseSubtitleInfo and handed to each SubtitlePopup. It is emptied
	 * whenever the decode mode is changed.
	 */
	public ArrayList<String> subtitlePaths;
	protected SubtitlePopup subtitleManager;
	private FileListItem fileItem;
	private LocalVideoDao dbHelper;
	/**
	 * Set when playback completes on the last list entry. While it is set, saveProgress stores the
	 * item as finished and refreshUi marks the control view unplayable. It is reset once a
	 * following item starts.
	 */
	private boolean lastItemReached;
	private ArrayList<FileListItem> fileItems;
	/**
	 * Guards subtitle loading so it runs at most once until clearSubtitle sets this back to false.
	 */
	private boolean subtitleShown=false;
	private int index=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tag = "LocalVideoPlayerFragment";
		Logger.debug(tag, "LocalVideoPlayerFragment onCreate");
		dbHelper = LocalVideoDao.getInstance(getActivity());
		subtitlePaths=new ArrayList<String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		applyOrientationSetting();
		// 获取播放数据
		Bundle arguments = getArguments();
		fileItem = (FileListItem) arguments.get("item");
		fileItems = (ArrayList<FileListItem>) arguments.get("videoFileItems");
		// Without an item the player finishes at once with result true, and nothing is played.
		if (fileItem == null) {
			finishPlayer(true);
		} else {
			controlView.showItemInfo(fileItem);
			play(fileItem, startPosition);
		}
		return view;
	}

	@Override
	public void onPrepared(IBaofengPlayer mp) {
		super.onPrepared(mp);
		// Records media details on the item: bitrate, frame rate, codec,
		// extension, resolution and player type.
		recordMediaInfo();
		getControlView().setTitle(fileItem.getName());
	}
	
	@Override
	public void onInfo(IBaofengPlayer mp, int what, final Object obj) {
		// Callbacks that arrive after the fragment is detached or the player is gone are ignored,
		// including the super call.
		if (getActivity() == null || player == null || !isAdded()) {
			return;
		}
		 switch (what) {
		case 704:
			// Only the subtitle text is cleared here. Passing false keeps an open popup visible.
			clearSubtitle(false);
			break;
		case 1025:
			// The notice is three colon-separated fields, and the first and third are parsed as
			// ints. For example, "1:x:1" shows the toast. A non-numeric field throws
			// NumberFormatException.
			String[] noticeS = ((String)obj).split(":");
			if (noticeS.length == 3) {
				int subId = Integer.parseInt(noticeS[0]);
				int subType = Integer.parseInt(noticeS[2]);
				if ((subId == 1) && (subType == 1)) {
					ToastUtil.showLong(getActivity(),R.string.not_support_subtitle);
				}
			}
			break;
		case 1023:
			Logger.debug("zzz", "VideoPlayerFragment onInfo INFO_SUBTITLE extra---"+obj);
			// Subtitles load once. clearSubtitle clears the flag so a later
			// notice reloads them.
			if(!subtitleShown){
				SubtitleLoader.parseSubtitleInfo(getActivity(),obj, subtitlePaths);
				SubtitleLoader.loadSubtitles(getActivity(),subtitlePaths, fileItem,player,subtitleManager);
				subtitleShown=true;
			}
			break;
		}
		 // The base class sees every code, after the local handling above.
		 super.onInfo(mp, what, obj);
	}


	
	@Override
	public void onCompletion(IBaofengPlayer mp) {
		Logger.debug(tag, "onCompletion");
		if (getActivity() == null || !isAdded()) {
			return;
		}
		StatisticsUtil.onEvent(getActivity(), "video_complete");
		// Passing loop=true marks the item finished. At the end of the list it sets
		// lastItemReached and closes the player instead of wrapping.
		playAdjacent(true, true);
	}

	@Override
	public void onError(IBaofengPlayer mp, int what) {
		if (getActivity() == null || !isAdded()) {
			return;
		}
		StatisticsUtil.onEvent(getActivity(), "video_fail");
		ToastUtil.showShort(getActivity(),R.string.video_play_fail);
		Logger.error(tag, "---------play onError----what:" + what);
		// Passing loop=false saves the current progress and tries the next item. It returns false
		// when there is none, and only then is the player closed.
		boolean isAutoPlay = playAdjacent(true, false);
		if (!isAutoPlay) {
			Logger.error(tag, "---------play onError----whatppppp:" + what);
			finishPlayer(true);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (player != null) {
			fileItem.setPtype(player.getBasePlayerType() + "");
			fileItem.setAllPlayTime(playbackPosition);
		}
	}
	
	@Override
	protected void saveProgress() {
		if (fileItem != null && player != null) {
			// A position short of the duration is kept for resuming. A position at or past the
			// end, or the last list item, is stored as finished with time 0, so reopening starts
			// from the beginning.
			if (player.getCurrentPosition() < player.getDuration()
					&& !lastItemReached) {
				fileItem.setPlayTime(player.getCurrentPosition());
			} else {
				fileItem.setFinish(true);
				fileItem.setPlayTime(0);
			}
			Logger.debug("zzz", "LocalVideoPlayerFr saveInfoToDB----getSubTitleIndex:"+fileItem.getSubTitleIndex());
			dbHelper.saveHistory(fileItem);
		}
	}
	
	@Override
	public void finishPlayer(boolean result) {
		if (getActivity() == null)
			return;
		// On a false result the current position and player type are recorded. On a true result
		// the item is marked unfinished.
		if (!result && player != null) {
			fileItem.setAllPlayTime(player.getCurrentPosition());
			fileItem.setPtype(player.getBasePlayerType() + "");
		} else if (result && fileItem != null) {
			fileItem.setFinish(false);
		}
		super.finishPlayer(result);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The control bar is shown again in normal mode after a rotation or other configuration
		// change.
		controlView.showControlBar(ControlBarMode.Normal);
	}

	@Override
	public void onRawVideoDataUpdate(int yStride, int uStride, int vStride,
			int width, int height, int pixFmt, int packedSize) {
		
	}

	@Override
	public void onP2pLocalToOnline() {
		
	}

	@Override
	public String getSite() {
		return null;
	}

	@Override
	public String getCompleteUrl(String src) {
		return null;
	}

	/**
	 * Returns false when no factory exists. Otherwise super.play runs first, a fresh player is
	 * built for the item, and the listener is attached before play so its callbacks reach this
	 * fragment. The loading title reads fileItem, so both callers set fileItem to item beforehand.
	 */
	public boolean play(FileListItem item, int startPosition) {
		if (playerFactory != null) {
			Logger.error(tag, "---doPlay----" + item.getOldPath() + "--name--"
					+ item.getName());
			super.play(item, startPosition);
			player = playerFactory.createBfPlayer(item);
			boolean handled = false;
			if (player != null) {
				getControlView().showInitLoading(null,fileItem.getName(),null);
				getControlView().showItemInfo(item);
				player.setBaofengPlayerListener(this);
				handled = player.play(item, startPosition);
			}
			return handled;
		}
		return false;
	}

	/**
	 * Moves to the neighbouring item and returns whether it was handled. The result is false only
	 * when no neighbour exists and loop is false, or when there is no current item.
	 */
	private boolean playAdjacent(boolean next, boolean loop) {
		boolean handled = false;
		// Subtitles are cleared and the popup hidden even when no move follows.
		clearSubtitle(true);
		if (fileItem != null) {
			handled = true;
			fileItem.setFinish(loop);
			// loop is passed as false, so the list never wraps here. Loop only chooses what
			// happens at the end.
			FileListItem temp = findAdjacentItem(next,fileItem,"v", false);
			if (temp == null) {
				if (loop) {
					lastItemReached = true;
					finishPlayer(true);
				} else {
					handled = false;
				}
			} else {
				if (loop) {
					fileItem.setPlayTime(0);
					dbHelper.saveHistory(fileItem);
				} else {
					saveProgress();
				}
				// The outgoing item keeps its total play time before fileItem is replaced.
				fileItem.setAllPlayTime(playbackPosition);
				fileItem = temp;
				int lastTime = 0;
				// A stored resume position is looked up only for items with a path. Other items
				// start at 0.
				if (fileItem.getOldPath() != null) {
					lastTime = dbHelper.getPlayTime(fileItem);
				}
				StatisticsUtil.onEvent(getActivity(), "video_auto_next");
				play(fileItem, lastTime);
				lastItemReached = false;
			}

		}
		return handled;
	}

	/**
	 * Returns null for a null item, an empty or missing list, or no neighbour in the chosen
	 * direction.
	 */
	private FileListItem findAdjacentItem(boolean next, FileListItem item, String site, boolean loop) {
		FileListItem nextItem=null;
		if(item== null||fileItems==null||fileItems.size()<=0)
			return nextItem;
		int index=indexOfPath(item.getOldPath());
		index = wrapIndex(next, loop, index);
		if (index >= 0) {
			if (fileItems.size() > 0) {
				nextItem=fileItems.get(index);
			}
		}

		return nextItem;
	}
	// returns the 1-based position of the path in the list, or 0 if absent
	private int indexOfPath(String path){
		int index=0;
		int currentIndex=0;
		for(int i=0;i<fileItems.size();i++){
			currentIndex++;
			if(path != null && path.equals(fileItems.get(i).getOldPath())){
				index=currentIndex;
			}
		}
		return index;
	}
	/**
	 * Turns the 1-based position into the 0-based index of the neighbour, or -1 when none exists
	 * and loop is false. With 3 items, position 2 gives 2 going forward (the third item) and 0
	 * going back. Position 3 going forward exceeds the size and gives -1. An absent path (0) going
	 * forward gives 0, the first item.
	 */
	private int wrapIndex(boolean next, boolean loop, int index) {
		if (next) {
			if (index + 1 > fileItems.size()) {
				index = loop ? 0 : -1;
			}
		} else {
			if (index <= 1) {
				index = loop ? fileItems.size() - 1 : -1;
			} else {
				// The first decrement steps back one item. The second converts from 1-based to
				// 0-based.
				index--;
				index--;
			}
		}
		return index;
	}

	@Override
	public boolean playNext() {
		if (fileItem != null) {
			// The toast warns at the end of the list. playAdjacent still runs, returns false and
			// leaves the player open.
			if (findAdjacentItem(true, fileItem,"v", false) == null) {
				ToastUtil.showShort(getActivity(),R.string.next_video_last);
			}
		}
		return playAdjacent(true, false);
	}

	/**
	 * Clears the subtitle shown on the control bar and re-arms subtitle loading. The popup is
	 * hidden only when hidePopup is true.
	 */
	public void clearSubtitle(boolean hidePopup) {
		controlView.showSubtitle(null);
		subtitleShown=false;
		if(hidePopup&&subtitleManager!=null&&subtitleManager.isShowing()){
			subtitleManager.hide();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void applyOrientationSetting() {
		// Only the values 1, 0 and 2 change the requested orientation. Any other value leaves it
		// as it is.
		switch (OrientationHelper.getInstance(this.getActivity()).getOrientation()) {
		case 1:
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case 0:
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		case 2:
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	@Override
	public void stopPlayback() {
	}

	@Override
	public boolean isSubtitlePairShown() {
		return false;
	}
	@Override
	public boolean isLocalFile() {
		return true;
	}

	@Override
	public void onSoftDecodeClicked() {
		// The paths and the flag are cleared before the decoder switch, so the next 1023 notice or
		// subtitle click rebuilds the list. An open popup stays visible.
		clearSubtitlePaths();
		clearSubtitle(false);
		super.onSoftDecodeClicked();
	}
	
	@Override
	public void onSysDecodeClicked() {
		clearSubtitlePaths();
		clearSubtitle(false);
		super.onSysDecodeClicked();
	}
	
	private void clearSubtitlePaths() {
		if (subtitlePaths != null) {
			subtitlePaths.clear();
		}
	}
	
	@Override
	public void onAutoDecodeClicked() {
		clearSubtitlePaths();
		clearSubtitle(false);
		super.onAutoDecodeClicked();
	}

	/**
	 * Looks up partnerId, not item, among the items' old paths, using the same 1-based search as
	 * indexOfPath. It then applies the wrapping rule from wrapIndex, but returns null directly
	 * instead of -1. With loop set, going past the end gives the first item, and going back from
	 * the first gives the last.
	 */
	public FileListItem findAdjacentItemByPath(boolean next, FileListItem item,
			String site, String partnerId, String type, String option,
			boolean loop) {
		if(fileItems!=null&&fileItems.size()>0){
			int index=0;
			int currentIndex=0;
			for(int i=0;i<fileItems.size();i++){
				currentIndex++;
				if(partnerId != null && partnerId.equals(fileItems.get(i).getOldPath())){
					index=currentIndex;
				}
			}
			if (next) {
				if (index + 1 > fileItems.size()) {
					if (!loop) {
						return null;
					}
					index = 0;
				}
			} else {
				if (index <= 1) {
					if (!loop){
						return null;
					} else {
						index = fileItems.size() - 1;
					}
				} else {
					index=index-2;
				}
			}
			if (fileItems.size() > 0) {
				return fileItems.get(index);
			}
		}
		return null;
	}
	
	@Override
	protected void refreshUi() {
		if (fileItem != null) {
			if (getControlView() != null) {
				// Next is enabled first and then disabled only when no following item is found.
				getControlView().setNextEnabled(true);
			}
			FileListItem temp = findAdjacentItemByPath(true,fileItem, fileItem.getParent(),
					fileItem.getOldPath(), "v", null,false);
			if (temp == null) {
				if (getControlView() != null) {
					getControlView().setNextEnabled(false);
				}
			}
			findAdjacentItemByPath(false,fileItem, fileItem.getParent(),fileItem.getOldPath(),
							"v", null,false);
			if (lastItemReached) {
				if (getControlView() != null) {
					getControlView().setPlayable(false);
				}
			} else {
				if (getControlView() != null) {
					getControlView().setPlayable(true);
				}
			}
			
			setFinishing(true);

		}
	}

	@Override
	protected boolean onPlayerTypeChanged(Object extra) {
		boolean result = super.onPlayerTypeChanged(extra);
		// The toast names the base player only when super reports that a switch happened.
		if (result) {
			String name = BaofengPlayerFactory.getBasePlayerName(player.getBasePlayerType());
			Toast.makeText(getActivity(), "切换为"+name+"播放", Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	private void recordMediaInfo() {
		if (player != null) {
			// The literal string "null" is stored for any value that MediaInfoUtil cannot supply.
			String bps = "null";
			String fps = "null";
			String vcode = "null";
			String name = fileItem.getName();
			// Takes the text after the last dot, so "movie.mkv" gives "mkv". A name without a dot
			// is kept whole, because lastIndexOf returns -1 and the substring starts at 0.
			String textName = name.substring(name.lastIndexOf(".") + 1);
			// Stored as width*height, for example "1920*1080".
			String resolution = player.getVideoWidth() + "*"+ player.getVideoHeight();
			FileExtendInfo info = MediaInfoUtil.getFileExtendInfo(getActivity(), fileItem);
			if (info != null) {
				bps = info.getBps() + "";
				fps = info.getFps() + "";
				vcode = info.getVideoCode();
			}
			fileItem.setBps(bps);
			fileItem.setFps(fps);
			fileItem.setVcode(vcode);
			fileItem.setVtype(textName);
			fileItem.setResolution(resolution);
			fileItem.setPtype(player.getBasePlayerType() + "");
		}
	}
	
	@Override
	public void onSubtitleClicked() {
		boolean switched = false;
		if (player != null) {
			int type = player.getBasePlayerType();
			// Base player types 1 and 2 are switched to type 2, and the decode mode is set to
			// match. Type 3 is left as it is.
			if (1 == type || 2 == type) {
				switched = player.switchBasePlayer(2);
				controlView.setDecodeMode(2);
			}else if(3 == type){
				
			}
			// A new popup is built on every call while a player exists, after closing an earlier one
			// still showing. It is bound to the current item and path list.
			if (subtitleManager != null && subtitleManager.isShowing()) {
				subtitleManager.hide();
			}
			subtitleManager = new SubtitlePopup(getActivity(), controlView.getRootView(),player,subtitlePaths,fileItem,controlView);
			// Only the soft player sends the subtitle notice (1023); without one the list is built here.
			if (!switched && !subtitleShown) {
				SubtitleLoader.parseSubtitleInfo(getActivity(), null, subtitlePaths);
				SubtitleLoader.loadSubtitles(getActivity(), subtitlePaths, fileItem, player, subtitleManager);
				subtitleShown = true;
			}
		}
		// The popup is shown if it is not already showing, even when no player exists and an
		// earlier popup remains. The visibility listener is told directly only when no player
		// switch occurred.
		if(subtitleManager != null && subtitleManager.isShowing()==false){
			subtitleManager.show();
			if(!switched){
				subtitleManager.getListener().onVisibilityChanged(true);
			}
		}
	}
}
