/*
 * Lists the videos that LocalVideoDao returns for getVideoItems(true) and lets the user play them,
 * or select some to unhide, rename, move or delete. onResume reloads the list and starts a
 * FileOperationTask that sorts it with the stored mode and direction. The task answers through
 * onBusy, onSortBusy and onFinished, which only post numbered codes to PrivateVideoFileHandler.
 * The adapter holds the selection flags: showSelectedCount switches the header to a count and
 * shows the bottom action bar, and resetTitleBar restores the normal header. The dialogs, the sort
 * menu and the delete task answer through onItem, onSortSelected and onDeleted.
 */
package com.lorririx.localplayer.intl.activity;

import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.adapter.LocalVideoListAdapter;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.localplayer.intl.task.ActionCallback;
import com.lorririx.localplayer.intl.task.FileOperationTask;
import com.lorririx.localplayer.intl.task.ItemCallback;
import com.lorririx.localplayer.intl.task.OperationListener;
import com.lorririx.localplayer.intl.task.SelectedDeleteListener;
import com.lorririx.localplayer.intl.task.SelectedFileDeleteTask;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PrivateCallback;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.localplayer.intl.update.SortMenu;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.SortOptions;
import com.lorririx.smart.common.util.SortOptionsLoader;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateVideoFileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PrivateCallback, ActionCallback, ItemCallback, OperationListener, SelectedDeleteListener {
	/**
	 * Anchor view the sort menu pops up from.
	 */
	private View footerView;
	private TextView headerLeftText;
	private TextView headerRightText;
	private TextView titleText;
	private TextView renameButton;
	private TextView unhideButton;
	private TextView deleteButton;
	private TextView cancelButton;
	private TextView moveButton;
	private ImageView backButton;
	private ImageView moreButton;
	private ListView listView;
	private LinearLayout actionBar;
	/**
	 * Holds the shown items and their selection flags; every selection test in this class asks the
	 * adapter, not fileList.
	 */
	LocalVideoListAdapter adapter;
	/**
	 * Fresh list from the store on each resume; it is handed to the sort task and, in playVideo,
	 * to the player as the playlist.
	 */
	List<FileListItem> fileList;
	private PrivateVideoFileHandler handler;
	/**
	 * Holds one descending flag per sort mode, indexed by sortMode. Modes must stay in 0..3,
	 * or onFinished and onResume throw ArrayIndexOutOfBoundsException.
	 */
	private boolean[] sortDescending = new boolean[4];
	/**
	 * Last dialog fragment created; showDialogFragment shows whatever this field holds at that
	 * moment.
	 */
	private LoadingDialogFragment dialog;

	private String keyword = "";

	/**
	 * Index into sortDescending, written only by onFinished. It starts at 0, so the first resume
	 * sorts with mode 0 and the array's default false direction.
	 */
	private int sortMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is chosen once, at creation, from the saved auto-rotate flag.
		if (LocalSettings.getInstance(this).isAutoRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		setContentView(R.layout.privae_activity_file_bottom);
		StatisticsUtil.onEvent(this, "click_private");
		// The handler must exist before any task posts to it; tasks start only from onResume and
		// later callbacks.
		handler = new PrivateVideoFileHandler(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so rows changed while another screen was open show up again.
		fileList = LocalVideoDao.getInstance(this).getVideoItems(true);
		// Re-applies the mode and direction that the last onFinished stored.
		new FileOperationTask(fileList, sortDescending[sortMode], sortMode, this).start();
		if (moreButton != null) {
			// The more button opens the sort menu, so it is hidden when there is nothing to sort.
			if (fileList.size() > 0) {
				moreButton.setVisibility(View.VISIBLE);
			} else {
				moreButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.private_left_img_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.private_files);
		moreButton = (ImageView) findViewById(R.id.right_img_btn);
		headerLeftText = (TextView) findViewById(R.id.left_text_btn);
		renameButton = (TextView) findViewById(R.id.rename_video_text);
		headerRightText = (TextView) findViewById(R.id.right_text_btn);
		unhideButton = (TextView) findViewById(R.id.unhide_text_btn);
		unhideButton.setText(R.string.unhide);
		deleteButton = (TextView) findViewById(R.id.delete_file_text);
		moveButton = (TextView) findViewById(R.id.move_files_text);
		actionBar = (LinearLayout) findViewById(R.id.private_title_bar);
		listView = (ListView) findViewById(R.id.private_video_list);
		cancelButton = (TextView) findViewById(R.id.cancel_text_btn);
		footerView = findViewById(R.id.private_title_bar_footer);
		
		moreButton.setImageResource(R.drawable.private_more_selector);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		renameButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		unhideButton.setOnClickListener(this);
		
		adapter = new LocalVideoListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_text_btn:
			// Toggles between all selected and none, then redraws the count, e.g. "7/7" after
			// selecting all of 7.
			adapter.toggleSelectAll();
			showSelectedCount(adapter.getSelectedCount());
			break;

		case R.id.private_left_img_btn:
			// The cancel button is visible only in selection mode, so there back clears the
			// selection instead of closing the screen.
			if(cancelButton.getVisibility()==View.VISIBLE){
				adapter.clearSelection();
			}else{
				finish();
			}
			
			break;
			
		case R.id.right_img_btn:
			// The saved sort type and the per-mode direction array preset the menu; the user's
			// pick comes back through onSortSelected.
			SortOptions sortOptions = new SortOptions();
			SortOptionsLoader.load(this, sortOptions);
			int sortType= sortOptions.getSortType();
			SortMenu sortMenu = new SortMenu(this, sortType, this, sortDescending);
			sortMenu.show(footerView);
			// Opening the sort menu also leaves selection mode.
			updateSelectionState();
			resetTitleBar();
			
			break;
		
		case R.id.unhide_text_btn:
			// removePrivateMode reads the adapter's selection flags, so it must run before
			// removeSelected drops those items. resetTitleBar at the end leaves the normal header
			// even though updateSelectionState still saw a count.
			if (!adapter.noneSelected()) {
				removePrivateMode();
				updateSelectionState();
				adapter.removeSelected();
				resetTitleBar();
			}
			break;
			
		case R.id.rename_video_text:
			if (!adapter.noneSelected()) {
				showRenameDialog();
			}
			break;
			
		case R.id.delete_file_text:
			if (!adapter.noneSelected()) {
				// Store rows go first, then the rows leave the list; this path starts no
				// SelectedFileDeleteTask, unlike onItem type 2.
				deleteSelectedFiles();
				adapter.removeSelected();
				ToastUtil.show(this, R.string.private_file_delete_toast);
				updateSelectionState();
				resetTitleBar();
			}
			break;
			
		case R.id.move_files_text:
			if (!adapter.noneSelected()) {
				showFolderDialog();
			}
			break;
			
		}
	}
	
	/**
	 * Each selected adapter item has its private flag cleared and is restored through the DAO;
	 * unselected items are untouched, and with no selection nothing happens.
	 */
	public void removePrivateMode(){
		for (FileListItem item : adapter.getItems()) {
			if (item.isSelected()) {
				item.setPrivateMode(false);
				LocalVideoDao.getInstance(this).restoreItem(item,getApplicationContext());
			}
		}
	}
	
	private void showFolderDialog() {
		dialog = FolderDialogFragment.newInstance();
		// Passes RenameDialogFragment.class, so the move dialog is shown under the same tag as the
		// rename dialog.
		showDialogFragment(RenameDialogFragment.class);
	}
	
	/**
	 * Any visible dialog is dismissed before it is shown again. The class name is the fragment
	 * tag, and the rename and move dialogs both pass RenameDialogFragment.class, so they share that tag.
	 */
	private void showDialogFragment(Class clazz) {
		if (dialog != null) {
			FragmentManager manager = getFragmentManager();
			if (dialog.isVisible()) {
				dialog.dismiss();
			}
			dialog.setCallback(this);
			dialog.show(manager, clazz.getName());
			
		}
	}
	
	private void startDeleteTask() {
		// The task gets the whole item list, not only the selected ones, and reports back through
		// onDeleted.
		SelectedFileDeleteTask task = new SelectedFileDeleteTask(this, adapter.getItems(), this);
		task.start();
	}
	
	private void deleteSelectedFiles() {
		// Deletes the store row of each selected item; it runs both from the delete button and
		// from onDeleted.
		for (FileListItem item : adapter.getItems()) {
			if (item.isSelected()) {
				Logger.debug("PrivateVideoFileActivity", "------要删除的视频文件-----"+item.getOldPath());
				LocalVideoDao.getInstance(this).deleteItem(item);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition is read from the ListView, so any header rows are counted in the
		// position.
		FileListItem item = (FileListItem) listView.getItemAtPosition(position);
		// While the action bar shows, a tap toggles that item's selection instead of playing it.
		if (actionBar.getVisibility() == View.VISIBLE) {
			adapter.toggleItem(item);
		} else {
			playVideo(item);
		}
	}
	
	public void playVideo(FileListItem item) {
		// The whole list is the playlist and play starts at the item's saved time; the cast throws
		// ClassCastException unless the DAO returned an ArrayList.
		PlayerLauncher.playVideo(this, item, (ArrayList<FileListItem>) fileList, item.getPlayTime(), null);
		StatisticsUtil.onEvent(this, "click_video_private");
	}

	@Override
	public void onAction(int action) {
		// Only action 0, a selection change, is handled; any other code is ignored.
		switch (action) {
		case 0:
			updateSelectionState();
			break;
		}
	}
	
	private void updateSelectionState() {
		// A count above 0 keeps selection mode with the new count; 0 returns to the normal header.
		int count = adapter.getSelectedCount();
		if (count > 0) {
			showSelectedCount(count);
		} else {
			resetTitleBar();
		}
	}
	
	private void resetTitleBar() {
		cancelButton.setVisibility(View.GONE);
		// The more button is hidden when the adapter is empty.
		int visibility = adapter.hasNoItems() ? View.GONE : View.VISIBLE;
		moreButton.setVisibility(visibility);
		actionBar.setVisibility(View.GONE);
		titleText.setText(getResources().getString(R.string.private_files));
	}

	private void showSelectedCount(int count) {
		// For example, 2 selected out of 7 rows shows "2/7".
		titleText.setText(count+"/"+adapter.getCount());
		cancelButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
		actionBar.setVisibility(View.VISIBLE);
		// Rename is offered only for exactly one item, since renameFile acts on the first selected
		// item.
		if(count==1){
			renameButton.setVisibility(View.VISIBLE);
		}else{
			renameButton.setVisibility(View.GONE);
		}
		
		unhideButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		moveButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItem(int type, String data, int action) {
		// Codes from the dialogs: 1 renames to the entered text, 2 starts the delete task and 3
		// unhides the selection; any other type does nothing.
		switch (type) {
		case 1:
			renameFile(data);
			break;
			
		case 2:
			// The header is reset right after the task starts, without waiting for it to finish.
			startDeleteTask();
			updateSelectionState();
			resetTitleBar();
			break;
			
		case 3:
			removeAndRefresh();
			break;
	
		default:
			break;
		}
	}
	
	private void removeAndRefresh() {
		// Same order as the unhide button: the store is updated before the selected rows are
		// removed.
		removePrivateMode();
		updateSelectionState();
		adapter.removeSelected();
		resetTitleBar();
	}
	
	private void renameFile(String newName) {
		FileListItem selected = adapter.getFirstSelected();
        String privateDir = FileUtils.getPrivateDir(getApplicationContext());
        // Built from the item's new name, e.g. private dir "/p" and new name "abc" give "/p/abc."
        // followed by FileUtils.EXTENSION.
        String privateFile = privateDir + File.separator + selected.getNewName()
                + "." + FileUtils.EXTENSION;
        File file = new File(privateFile);
        boolean result = false;
        // When the file is missing, only a toast is shown and the selection stays as it was.
        if (!file.exists()) {
            ToastUtil.show(this, R.string.private_file_not_exist);
        } else {
        	// Cache items skip the disk rename, so result stays false for them, yet they still
        	// reach the store update below because the failure toast needs a non-cache item.
        	if (!selected.isCache()) {
        		result = FileUtils.renameOnDisk(getApplicationContext(), selected, newName);
        	}
        	if(!result&&!selected.isCache()){
        		ToastUtil.show(this, R.string.private_file_rename_failed);
        	}else{
        		resetTitleBar();
        		// The stored path keeps the extension, so a later unhide gives the file back its type.
        		String newPath = selected.getParent() + File.separator + newName + "." + FileUtils.getFileSuffix(selected.getOldPath());
        		// The store gets the new name as both name and pinyin name, plus the new path,
        		// whatever the disk result was.
        		LocalVideoDao.getInstance(this).updateItemFields(selected, newName, newName, newPath, null);
        		selected.setName(newName);
        		selected.setPyName(newName);
                // The path and the stored new name are updated and synced only after a real disk
                // rename. Cache items keep their old path and new name.
                if (result && !selected.isCache()) {
                	selected.setPath(newPath);
                	selected.setNewName(newName);
                    FileUtils.syncNewName(getApplicationContext(), selected);
                }
        		// Clearing the selection ends selection mode after a rename.
        		adapter.clearSelection();
        	}
        }
	}

	@Override
	public void onSortSelected(int sortType, boolean descending) {
		// Sorts the current list with the menu's pick; the mode and direction are stored only when
		// onFinished arrives.
		new FileOperationTask(fileList, descending, sortType, this).start();
	}
	
	private void showRenameDialog() {
		dialog = RenameDialogFragment.newInstance(null);
		showDialogFragment(RenameDialogFragment.class);
	}

	@Override
	public void onBusy() {
		// Callbacks here only post a code; what code 2 does is up to the handler.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onFinished(int sortMode, boolean descending) {
		this.sortMode = sortMode;
		// sortMode is used as an array index, so it must be 0..3 here.
		this.sortDescending[sortMode] = descending;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onSortBusy() {
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onDeleted(int request) {
		// Deletes the store rows of the items still selected, then posts code 3 carrying the
		// task's request value in arg1.
		deleteSelectedFiles();
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.arg1 = request;
		handler.sendMessage(msg);
	}
	
}
