/*
 * Lists the videos recorded under one folder path and lets the user play, sort, rename, move,
 * delete or make them private. Each resume reloads the list from LocalVideoDao and sorts it with
 * FileOperationTask. Sort, delete and busy results come back through the listener methods and are
 * passed on as handler messages 1 to 4. The action bar's visibility decides whether a tap selects
 * an item or plays it. Dialogs are shown through the shared dialogFragment field, and they report
 * back through onItem: event 1 renames, 2 deletes and 3 makes items private.
 */
package com.lorririx.localplayer.intl.activity;

import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.adapter.VideoListAdapter;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.localplayer.intl.task.ActionCallback;
import com.lorririx.localplayer.intl.task.FileOperationTask;
import com.lorririx.localplayer.intl.task.ItemCallback;
import com.lorririx.localplayer.intl.task.OperationListener;
import com.lorririx.localplayer.intl.task.SelectedDeleteListener;
import com.lorririx.localplayer.intl.task.SelectedFileDeleteTask;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordSetupDialogFragment;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.SortMenu;
import com.lorririx.localplayer.intl.update.PrivateCallback;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.smart.common.util.SortOptionsLoader;
import com.lorririx.smart.common.util.SortOptions;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表，能对视频进行超作的页面
 *
 */
public class FilmListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PrivateCallback, ActionCallback, ItemCallback,
		OperationListener, SelectedDeleteListener {

   /**
    * Index into sortDescending of the mode last reported by onFinished. It starts at 0 with
    * ascending order.
    */
   private View progressView;
	private int sortMode = 0;
	/**
	 * One descending flag per sort mode. sortMode and the mode passed to onFinished
	 * must stay within 0..3, or the array access throws.
	 */
	private boolean[] sortDescending = new boolean[4];
	/**
	 * Reloaded in every onResume. The same list is sorted by the tasks and handed to the player as
	 * the playlist.
	 */
	List<FileListItem> fileList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LocalSettings.getInstance(this).isAutoRotate()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_filmlist);
		// The handler must exist before onResume starts the first sort task, whose callbacks send
		// messages to it.
		handler = new FilmListHandler(this);
		bindViews();
		initTitle();
	}

	/**
	 * An explicit title wins. Otherwise the last path segment is used, so "/sdcard/Movies" gives
	 * "Movies". If neither extra is set, title stays "".
	 */
	private void initTitle() {
		Bundle bundle = getIntent().getExtras();
		dirPath = bundle.getString("intent_dir_path");
		title = bundle.getString("filmlist_activity_title");
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}else if(!TextUtils.isEmpty(dirPath)){
			title = dirPath.substring(dirPath.lastIndexOf("/") + 1);
			titleView.setText(title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume so changes made elsewhere appear. The task reuses
		// the mode and direction last reported through onFinished.
		fileList = LocalVideoDao.getInstance(this).getVideosByParent(dirPath, false);
		// On the first resume this is sortDescending[0], which is false, so the list is sorted in
		// mode 0, ascending.
		new FileOperationTask(fileList, sortDescending[sortMode], sortMode, this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private ImageView backButton;
	private TextView titleView;
	private ImageView sortButton;
	private TextView selectButton;
	private TextView renameButton;
	private TextView moreButton;
	private TextView privateButton;
	private TextView deleteButton;
	private TextView moveButton;
	private ListView listView;
	VideoListAdapter adapter;
	private TextView selectionButton;
	private LinearLayout actionBar;
	private String dirPath;
	private LoadingDialogFragment dialogFragment;
	private String title = "";

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		titleView = (TextView) findViewById(R.id.title);
		sortButton = (ImageView) findViewById(R.id.update_button);
		selectButton = (TextView) findViewById(R.id.select_btn);
		renameButton = (TextView) findViewById(R.id.rename_btn);
		moreButton = (TextView) findViewById(R.id.more_btn);
		privateButton = (TextView) findViewById(R.id.private_btn);
		deleteButton = (TextView) findViewById(R.id.delete_btn);
		moveButton = (TextView) findViewById(R.id.move_btn);
		actionBar = (LinearLayout) findViewById(R.id.action_bar);
		listView = (ListView) findViewById(R.id.main_listview);
		selectionButton = (TextView) findViewById(R.id.all_selection_btn);
		progressView = findViewById(R.id.progressContainer);

		sortButton.setImageResource(R.drawable.filemove);

		selectionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		renameButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		privateButton.setOnClickListener(this);

		// Items start unselected, so the header begins in its normal state until a selection
		// changes it.
		adapter = new VideoListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回事件
		case R.id.img_back: {
			// 如果选择按钮显示中
			if (selectionButton.getVisibility() == View.VISIBLE) {
				// 清空列表的CheckBox选中状态
				adapter.clearSelection();
			} else {
				// 关闭自已
				this.finish();
			}

		}
			break;
		// 重命名事件
		case R.id.rename_btn:
			// Rename, move, private and delete do nothing when no item is selected.
			if (!adapter.noneSelected()) {
				showRenameDialog();
			}

			break;
		case R.id.move_btn:
			if (!adapter.noneSelected()) {
				showFolderDialog();
			}
			break;
		case R.id.private_btn:
			if (!adapter.noneSelected()) {
				// An empty stored password means none is set, so the setup dialog is shown first.
				// Otherwise the items are moved at once.
				if (LocalSettings.getInstance(this).getPassword().equals("")) {
					showPasswordSetupDialog();
				} else {
					finishPrivateMove();
				}
			}
			break;
		case R.id.delete_btn:
			if (!adapter.noneSelected()) {
				// Database records are removed before the adapter drops the selected items.
				// deleteSelectedRecords finds its targets by their selection flags, and those
				// items would already be gone if the order were reversed. Only the records are
				// removed here, while the files on disk are left as they are.
				deleteSelectedRecords();
				adapter.removeSelected();
				ToastUtil.showToast(FilmListActivity.this, R.string.delete_suc);
				updateActionBar();
				resetHeader();
			}
			break;
		// 全选事件
		case R.id.all_selection_btn:
			// After toggling, the header shows the count against the total, for example "5/5" when
			// all five items are selected.
			adapter.toggleSelectAll();
			int selectedCount = adapter.getSelectedCount();
			showSelectedCount(selectedCount);
			break;
		// 移动事件
		case R.id.update_button:
			// The saved sort type and the per-mode descending flags seed the menu. The user's pick
			// comes back through onSortSelected.
			SortOptions result = new SortOptions();
			SortOptionsLoader.load(this, result);
			new SortMenu(this, result.getSortType(), this, sortDescending).show(progressView);
			updateActionBar();
			resetHeader();
			break;
		default:
			break;
		}
	}

	private void showPasswordSetupDialog() {
		dialogFragment = PasswordSetupDialogFragment.newInstance();
		showDialog(PasswordSetupDialogFragment.class);
	}

	/**
	 * The non-short-circuit & makes every selected item attempt the move even after one fails. The
	 * result is true only if all moves succeeded. Each item is flagged private before the DAO
	 * call.
	 */
	public boolean setSelectedPrivate() {
		boolean allSuccess = true;
		for (FileListItem item : adapter.getItems()) {
			if (item.isSelected()) {
				item.setPrivateMode(true);
				allSuccess = allSuccess & LocalVideoDao.getInstance(this).moveToPrivate(item, this.getApplicationContext());
			}
		}
		return allSuccess;
	}

	private void showFolderDialog() {
		dialogFragment = FolderDialogFragment.newInstance();
		showDialog(RenameDialogFragment.class);
	}

	/**
	 * The task gets every adapter item and reports its result through onDeleted.
	 */
	private void startDeleteTask() {
		new SelectedFileDeleteTask(this, adapter.getItems(), this).start();
	}

	private void deleteSelectedRecords() {
		for (FileListItem item : adapter.getItems()) {
			if (item.isSelected()) {
				LocalVideoDao.getInstance(this).removeItem(item);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A visible action bar means selection mode, so a tap toggles the item instead of playing
		// it.
		FileListItem item = (FileListItem) listView.getItemAtPosition(position);
		// 如果是选择状态
		if (actionBar.getVisibility() == View.VISIBLE) {
			// 勾选选中
			adapter.toggleItem(item);
		} else {
			// 播放视频
			playVideo(item);
		}
	}

	public void playVideo(FileListItem item) {
		// The whole loaded list is passed as the playlist, and playback starts at the item's
		// stored play time.
		PlayerLauncher.playVideo(this, item, (ArrayList<FileListItem>) fileList, item.getPlayTime(), null);
		StatisticsUtil.onEvent(this, "click_video_list");
	}

	@Override
	public void onAction(int event) {
		switch (event) {
		case 0:
			updateActionBar();
			break;
		default:
			break;
		}

	}

	/**
	 * With at least one item selected the selection header is shown, and at zero the normal header
	 * comes back.
	 */
	private void updateActionBar() {
		int selectedCount = adapter.getSelectedCount();
		if (selectedCount > 0) {
			showSelectedCount(selectedCount);
		} else {
			resetHeader();
		}
	}

	private void resetHeader() {
		selectionButton.setVisibility(View.GONE);
		// The sort button is hidden while the list is empty.
		int visibility = adapter.hasNoItems() ? View.GONE : View.VISIBLE;
		sortButton.setVisibility(visibility);
		actionBar.setVisibility(View.GONE);
		titleView.setText(title);
	}

	private void showSelectedCount(int selectedCount) {
		// Shows the selection against the total, for example "2/10". Rename appears only when
		// exactly one item is selected, and the private button only while private mode is on.
		titleView.setText(selectedCount + "/" + adapter.getCount());
		selectionButton.setVisibility(View.VISIBLE);
		sortButton.setVisibility(View.GONE);
		actionBar.setVisibility(View.VISIBLE);

		if (selectedCount == 1) {
			renameButton.setVisibility(View.VISIBLE);
		} else {
			renameButton.setVisibility(View.GONE);
		}

		if (LocalSettings.getInstance(this).isPrivateModeOn()) {
			privateButton.setVisibility(View.VISIBLE);
		} else {
			privateButton.setVisibility(View.GONE);
		}

		deleteButton.setVisibility(View.VISIBLE);
		moveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Results reported by the dialogs shown through showDialog.
	 */
	@Override
	public void onItem(int event, String value, int param) {
		switch (event) {
		case 1:
			renameItem(value);
			break;
		case 2:
			/*
			 * 确认删除了，删除显示的条目
			 */
			startDeleteTask();
			updateActionBar();
			resetHeader();
			break;
		case 3:
			finishPrivateMove();
			break;
		default:
			break;
		}
	}

	/**
	 * On success the moved items leave the list. If any move fails, every item stays and a single
	 * toast is shown.
	 */
	private void finishPrivateMove() {
		if (setSelectedPrivate()) {
			updateActionBar();
			adapter.removeSelected();
			resetHeader();
		} else {
			ToastUtil.showToast(getApplicationContext(), R.string.private_failed);
		}
	}

	/**
	 * Renames the first selected item and keeps its extension: "clip.mp4" renamed to "holiday"
	 * becomes "holiday.mp4" in the same folder. A name ending in "." yields an empty extension, so
	 * none is appended.
	 */
	private void renameItem(String newFileName) {
		FileListItem item = adapter.getFirstSelected();
		String filePath = item.getPath(this);
		File file = new File(filePath);
		if (file.exists()) {
			boolean isSuccess = false;
			String end = "";
			String fileName = file.getName();
			if (fileName.contains(".")) {
				end = fileName.substring(fileName.lastIndexOf(".") + 1, file.getName().length());
			}

			String fPath = file.getParent();
			String rNewFileName = newFileName;
			if (!TextUtils.isEmpty(end)) {
				rNewFileName = rNewFileName + "." + end;
			}
			String newPath = fPath + File.separator + rNewFileName;
			// cached items are only renamed in the database
			isSuccess = item.isCache() ? true : file.renameTo(new File(newPath));
			// A failed rename only counts for real files, because cached items never touch the
			// disk.
			if (!isSuccess && !item.isCache()) {
				ToastUtil.showToast(FilmListActivity.this, R.string.replace_name_operation);
			} else {
				resetHeader();
				// The database stores the name with its extension. The path changes only for real
				// files, since a cached item's path was not renamed.
				LocalVideoDao.getInstance(this).renameItem(item, rNewFileName);
				item.setName(rNewFileName);
				if (!item.isCache()) {
					item.setPath(newPath);
				}
				adapter.clearSelection();
			}
		} else {
			ToastUtil.showToast(FilmListActivity.this, R.string.unknow_file);
		}
	}

	@Override
	public void onSortSelected(int mode, boolean descending) {
		new FileOperationTask(fileList, descending, mode, this).start();
	}

	private void showRenameDialog() {
		dialogFragment = RenameDialogFragment.newInstance((Bundle) null);
		showDialog(RenameDialogFragment.class);
	}

	/**
	 * Task callbacks are not applied to views here. Each one becomes a handler message: 4 for sort
	 * busy, 1 for finished, 2 for busy and 3 for deleted.
	 */
	@Override
	public void onSortBusy() {
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onFinished(int mode, boolean descending) {
		sortMode = mode;
		// The flag is kept per mode, so onResume and the next sort menu reuse the direction last
		// chosen for that mode.
		sortDescending[mode] = descending;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onBusy() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onDeleted(int result) {
		// The selected records are removed first, and the task's result code then travels in arg1
		// of message 3.
		deleteSelectedRecords();
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.arg1 = result;
		handler.sendMessage(msg);

	}

	/**
	 * Registers this activity as the dialog's listener before showing it, which is how dialog
	 * results reach onItem. Any visible instance is dismissed first.
	 */
	private void showDialog(Class dialogClass) {
		if (dialogFragment != null) {
			FragmentManager fm = getFragmentManager();
			if (dialogFragment.isVisible()) {
				dialogFragment.dismiss();
			}

			dialogFragment.setListener(this);
			dialogFragment.show(fm, dialogClass.getName());
		}
	}

	private FilmListHandler handler;

}
