/*
 * Shows the local video folders under two extra rows: playback history, and a private folder when
 * private mode is on. An action panel offers rename, delete, remove-from-history and password
 * actions for the chosen row. reloadFiles reads the rows from LocalVideoDao and runs on each
 * onStart, after a successful scan broadcast, after private-mode changes and after a rename.
 * Dialog results come back through onItem, and the adapter's row actions come through onAction.
 * Folder deletion results reach LocalFilmHandler through ProgressCallback. The view must exist
 * before reloadFiles runs, because it uses the adapter and selectionStore set in onCreateView and
 * initViews.
 */
package com.lorririx.localplayer.intl.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.activity.FilmListActivity;
import com.lorririx.localplayer.intl.activity.PrivateVideoFileActivity;
import com.lorririx.localplayer.intl.adapter.FileListAdapter;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.localplayer.intl.scan.LocalScanReceiver;
import com.lorririx.localplayer.intl.task.ActionCallback;
import com.lorririx.localplayer.intl.task.FileDeleteTask;
import com.lorririx.localplayer.intl.task.FragmentCallback;
import com.lorririx.localplayer.intl.task.ItemCallback;
import com.lorririx.localplayer.intl.update.FolderDialogFragment;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordInputDialogFragment;
import com.lorririx.localplayer.intl.update.PasswordSetupDialogFragment;
import com.lorririx.localplayer.intl.update.PrivateModeDialogFragment;
import com.lorririx.localplayer.intl.update.RenameDialogFragment;
import com.lorririx.smart.common.data.selection.SelectionStore;
import com.lorririx.smart.common.util.ActivityLauncher;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.playsdk.ui.FormatUtils;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.support.ScanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFilmFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActionCallback, ItemCallback {
	/*** UI Widget ***/
	private TextView titleView;
	private ImageView backButton;
	private ImageView refreshButton;
	private TextView passwordButton;
	private TextView renameButton;
	private TextView exitPrivateButton;
	private TextView moreButton;
	private TextView removeButton;
	private TextView deleteButton;
	private LinearLayout actionPanel;
	private ListView listView;
	/*** data ***/
	FileListAdapter adapter;
	private ArrayList<FileListItem> files;
	/**
	 * Last unfinished video from the DAO, refreshed on each list build; a click on the history row
	 * plays this item, not the row itself.
	 */
	private FileListItem historyItem;
	/*** Dialog ***/
	private PrivateModeReceiver privateReceiver;
	/**
	 * Most recently created dialog; showDialog shows it and makes this fragment its callback, so
	 * its result comes back through onItem.
	 */
	private LoadingDialogFragment dialogFragment;
	private FragmentCallback activityCallback;
	private LocalScanReceiver scanReceiver;
	/*** Other ***/
	LocalFilmHandler handler;
	private SelectionStore selectionStore;
	/**
	 * Keys saved to selectionStore on the last build; opening a folder appends its path and saves
	 * the whole list again.
	 */
	private List<String> seenKeys;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so each view lifetime pairs one
		// register with one unregister.
		registerScanReceiver();
		// Needed before onStart, because prepareItems reads it during the first reload.
		selectionStore = SelectionStore.getInstance(getActivity());
		return inflater.inflate(R.layout.listview_withbg, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance and reused when the view is recreated; registered in
		// initViews and unregistered in onDestroyView.
		privateReceiver = new PrivateModeReceiver(this);
	}

	private void registerScanReceiver() {
		if (scanReceiver == null) {
			scanReceiver = new LocalScanReceiver();
			scanReceiver.setListener(new ScanResultCallback(this));
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorririx.local.scan.action");
		intentFilter.addAction("com.lorririx.local.scan.exception.action");
		// Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
		// broadcasts of these actions.
		intentFilter.setPriority(1000);
		// With no attached activity nothing is registered; unregisterScanReceiver checks the same
		// condition before unregistering.
		if (getActivity() != null) {
			getActivity().registerReceiver(scanReceiver, intentFilter);
		}
	}

	private void unregisterScanReceiver() {
		if (scanReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(scanReceiver);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		reloadFiles();
	}

	public void reloadFiles() {
		// The DAO may return null; an empty list still lets populateList add the history row and
		// feed the adapter.
		files = LocalVideoDao.getInstance(getActivity()).getDirectoryItems(false);
		if (files == null) {
			files = new ArrayList<FileListItem>();
		}
		// populateList inserts the extra rows into this same list object, so the adapter receives
		// it with them included.
		populateList(files);
		adapter.setFiles(files);
	}

	/**
	 * Insertion order sets row order: the private row goes to index 0 first, then the history row
	 * goes to index 0 ahead of it. With private mode on, the list reads history, private, then the
	 * folders in DAO order.
	 */
	private void populateList(ArrayList<FileListItem> files) {
		if (files == null) {
			files = new ArrayList<FileListItem>();
		}
		// Runs before the extra rows are added, so only real folders get formatted info and a
		// selection state.
		List<String> defaultSelection = prepareItems(files);
		// 私密文件夹
		if (LocalSettings.getInstance(getActivity()).isPrivateModeOn()) {
			String privateName = LocalSettings.getInstance(getActivity())
					.getPrivateName();
			FileListItem privateItem = new FileListItem();
			privateItem.setFileType("file_type_private");
			// An empty stored name falls back to the default private-folder label.
			if ("".equals(privateName)) {
				privateItem.setName(getActivity().getString(
						R.string.privatefolder));
			} else {
				privateItem.setName(privateName);
			}
			privateItem.setMediaInfo(getActivity().getString(
					R.string.privateclick));
			files.add(0, privateItem);
		}
		// 播放历史
		FileListItem histItem = new FileListItem();
		histItem.setFileType("file_type_history");
		histItem.setName(getActivity().getString(R.string.playhistory));
		historyItem = LocalVideoDao.getInstance(getActivity()).getLastUnfinishedVideo();
		if (historyItem != null) {
			// The media info is the play_history_item text, then the formatted play time, a space
			// and the video name.
			histItem.setMediaInfo(getString(R.string.play_history_item)
					+ FormatUtils.formatDuration(historyItem.getPlayTime()) + " "
					+ historyItem.getName());
		} else {
			histItem.setMediaInfo(getActivity().getString(R.string.norecord));
		}
		files.add(0, histItem);
		// 选择状态Store
		seenKeys = defaultSelection;
		selectionStore.save(defaultSelection);
		adapter.setFiles(files);
	}

	@NonNull
    private List<String> prepareItems(ArrayList<FileListItem> files) {
		// mediaFormat carries the FILM_COUNT and NEW_FILM placeholders, which are filled per
		// folder below.
		String mediaFormat = getResources().getString(
				R.string.dir_list_desc_format);
		String newCountFormat = getResources().getString(
				R.string.dir_list_new_file_count_format);
		List<String> defaultSelection = new ArrayList<String>();
		for(FileListItem item : files) {
			String key = item.getPath(getActivity());
			// A key already in the store marks the item not selected and is carried into the
			// returned list; any other key marks it selected.
			if (selectionStore.contains(key)) {
                item.setSelected(false);
				defaultSelection.add(key);
			} else {
				item.setSelected(true);
			}
			int appendedCount = LocalVideoDao.getInstance(getActivity())
					.countAppendedChildren(key);
			String newFilmInfo = "";
			// With zero appended children NEW_FILM becomes empty. With, say, 2, it becomes
			// newCountFormat filled with 2, and the folder is flagged as a key dir, which
			// onItemClick checks.
			if (appendedCount > 0) {
				newFilmInfo = String.format(newCountFormat, appendedCount);
				item.setKeyDir(true);
			}
			Map<String, String> replacements = new HashMap<String, String>();
			replacements.put("FILM_COUNT", String.valueOf(item.getMediaCount()));
			replacements.put("NEW_FILM", newFilmInfo);
			// Each placeholder is replaced by its map value, e.g. a folder with 5 films puts "5"
			// where FILM_COUNT stood.
			String mediaInfo = TextUtils.replace(mediaFormat,
					replacements.keySet().toArray(new String[]{}),
					replacements.values().toArray(new String[]{})).toString();
			item.setMediaInfo(mediaInfo);
		}
		return defaultSelection;
	}

	public void playItem(FileListItem item) {
		if (item != null) {
			// Existence is checked on the old path; if the file is gone, the DAO's
			// removeItem runs, a toast is shown and the list is rebuilt.
			String oldPath = item.getOldPath();
			File file = new File(oldPath);
			if (file.exists()) {
				PlayerLauncher.playVideo(getActivity(), item, null, item.getPlayTime(), null);
			} else {
				LocalVideoDao.getInstance(getActivity()).removeItem(item);
				ToastUtil.show(getActivity(), R.string.file_is_delete);
				reloadFiles();
			}
		}
	}

	/**
	 * Called from ScanResultCallback to stop the spin that startScan began.
	 */
	public void clearRefreshAnimation() {
		refreshButton.clearAnimation();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the activity lacks FragmentCallback, rather than later when the
		// back button sends its event.
		try {
			activityCallback = (FragmentCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement FragmentCallback.");
        }
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * No arguments are set; the fragment reads its state from LocalSettings and the DAO.
	 */
	public static LocalFilmFragment newInstance() {
		LocalFilmFragment fragment = new LocalFilmFragment();
		return fragment;
	}

	/**
	 * The private row gets the password and exit-private actions, and every other row gets delete
	 * and remove-from-history; rename shows for both.
	 */
	private void updateButtons(String fileType) {
		actionPanel.setVisibility(View.VISIBLE);
		if (TextUtils.equals(fileType, "file_type_private")) {
			passwordButton.setVisibility(View.VISIBLE);
			exitPrivateButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			removeButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.VISIBLE);
			passwordButton.setVisibility(View.GONE);
			exitPrivateButton.setVisibility(View.GONE);
		}
		renameButton.setVisibility(View.VISIBLE);
	}

	final void hideActionPanel() {
		actionPanel.setVisibility(View.GONE);
		// Panel hiding and adapter selection clearing stay together, so no row stays marked once
		// the panel is gone.
		adapter.clearSelection();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_word_text:
			// An empty stored password means none is set, so the setup dialog runs instead of the
			// private-mode dialog.
			if (LocalSettings.getInstance(getActivity()).getPassword().equals("")) {
				showPasswordSetupDialog();
			} else {
				showPrivateDialog();
			}
			break;
		case R.id.rename_text:
			// onItem type 1 treats idx 0 as renaming the private label and idx 1 as renaming a
			// folder on disk, matching the values passed here.
			FileListItem currentFile = adapter.getSelectedItem();
			if (TextUtils.equals(currentFile.getFileType(), "file_type_private")) {
				showRenameDialog(0);
			} else {
				showRenameDialog(1);
			}
			break;
		case R.id.exit_private_text:
			exitPrivateMode();
			break;
		case R.id.remove_history_text:
			// The toast shows after the removal whatever the DAO did.
			removeFromHistory();
			ToastUtil.show(getActivity(), R.string.removed_from_history);
			break;
		case R.id.delete_text:
			showFolderDialog();
			break;
		case R.id.back_button:
			if (activityCallback != null) {
				// Event code 1 goes to the hosting activity, which decides what it means.
				activityCallback.onFragmentEvent(1);
			}
			break;
		case R.id.refresh_button:
			startScan();
			// Hiding the panel also clears the adapter selection while the scan runs.
			hideActionPanel();
			break;
		}
	}

	final void exitPrivateMode() {
		// The stored flag is turned off before reloading, so populateList leaves out the private
		// row.
		LocalSettings.getInstance(getActivity()).setPrivateMode(false);
		reloadFiles();
		hideActionPanel();
	}

	private void deleteFolder() {
		// Uses the adapter's selected row. The delete runs in FileDeleteTask, and its result
		// reaches LocalFilmHandler through ProgressCallback, which removes the row there rather
		// than here.
		String folderPath = adapter.getSelectedItem().getPath(getActivity());
		File file = new File(folderPath);
		if (!file.exists()) {		//文件夹不存在
			ToastUtil.show(getActivity(), R.string.file_is_delete);
		} else {
			FileDeleteTask fileDeleteTask = new FileDeleteTask(getActivity(),
					folderPath, new ProgressCallback(this));
			fileDeleteTask.start();
		}
	}

	// 从播放历史清除文件夹记录
	private void removeFromHistory() {
		FileListItem selectedItem = adapter.getSelectedItem();
		// The row leaves the adapter at once; the DAO call then updates the records under the
		// folder's path.
		adapter.removeSelected();
		// 根据文件路径更新数据库标识
		String path = selectedItem.getPath(getActivity());
		LocalVideoDao.getInstance(getActivity()).removeItemsByParent(path);
		hideActionPanel();
	}

	private void startScan() {
		// refresh button rotates
		startRotateAnimation(refreshButton);
		ScanUtils.startScan(getActivity(), 1, "");
		StatisticsUtil.recordEvent(getActivity(), "click_scan");
	}

	private void showPasswordSetupDialog() {
		dialogFragment = PasswordSetupDialogFragment.newInstance();
		showDialog(PasswordSetupDialogFragment.class);
	}

	private void showPrivateDialog() {
		dialogFragment = PrivateModeDialogFragment.newInstance();
		showDialog(PrivateModeDialogFragment.class);
	}

	private void showRenameDialog(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("rename", type);
		dialogFragment = RenameDialogFragment.newInstance(bundle);
		showDialog(RenameDialogFragment.class);
	}

	private void showFolderDialog() {
		dialogFragment = FolderDialogFragment.newInstance();
		showDialog(RenameDialogFragment.class);
	}

	private void showPasswordInputDialog() {
		dialogFragment = PasswordInputDialogFragment.newInstance();
		showDialog(PasswordInputDialogFragment.class);
	}

	/**
	 * A dialog that is already visible is dismissed before being shown again under the tag built
	 * from theClass. This fragment becomes its callback, so results land in onItem.
	 */
	private void showDialog(Class<?> theClass) {
		if (dialogFragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			if (dialogFragment.isVisible()) {
				dialogFragment.dismiss();
			}
			dialogFragment.setCallback(this);
			dialogFragment.show(fragmentManager, theClass.getName());
		}
	}

	@Override
	public void onAction(int position) {
		// -1 means the selection was dropped. Any other value is a list position: the history row
		// plays the last unfinished video directly, and other rows set the panel buttons by their
		// type.
		if (position == -1) {
			hideActionPanel();
		} else {
			FileListItem clickItem = (FileListItem) listView
					.getItemAtPosition(position);
			Logger.d("LocalFilmFragment", clickItem.getName());
			String fileType = clickItem.getFileType();
			if (TextUtils.equals(fileType, "file_type_history")) {
				if (historyItem != null) {
					playItem(historyItem);
				}
			} else {
				updatePasswordButton();
				updateButtons(fileType);
			}
		}
	}

	private void initViews(View view) {
		handler = new LocalFilmHandler(this);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		titleView = (TextView) view.findViewById(R.id.title_textView);
		refreshButton = (ImageView) view.findViewById(R.id.refresh_button);
		passwordButton = (TextView) view.findViewById(R.id.pass_word_text);
		// Called before the other buttons are bound; it only needs passwordButton.
		updatePasswordButton();
		renameButton = (TextView) view.findViewById(R.id.rename_text);
		exitPrivateButton = (TextView) view.findViewById(R.id.exit_private_text);
		moreButton = (TextView) view.findViewById(R.id.more_text);
		removeButton = (TextView) view.findViewById(R.id.remove_history_text);
		deleteButton = (TextView) view.findViewById(R.id.delete_text);
		actionPanel = (LinearLayout) view.findViewById(R.id.button_panel);
		listView = (ListView) view.findViewById(R.id.list_view);
		backButton.setImageResource(R.drawable.icon_back_selector);
		refreshButton.setImageResource(R.drawable.icon_refresh);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		renameButton.setOnClickListener(this);
		exitPrivateButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		adapter = new FileListAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Private-mode broadcasts are registered with the view and unregistered in onDestroyView.
		registerPrivateModeReceiver();
	}

	private void updatePasswordButton() {
		if (LocalSettings.getInstance(getActivity()).getPassword().equals("")) {
			passwordButton.setText(R.string.set_passward);
		} else {
			passwordButton.setText(R.string.change_password);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// While the panel is open a tap only closes it, so a second tap is needed to open a row.
		if (actionPanel.getVisibility() == View.VISIBLE) {
			hideActionPanel();
		} else {
			FileListItem item = (FileListItem) adapter.getItem(position);
			String fileType = item.getFileType();
			if (TextUtils.equals(fileType, "file_type_private")) {
				openPrivateFolder();
			} else if (TextUtils.equals(fileType, "file_type_history")) {
				if (historyItem != null) {
					playItem(historyItem);
					StatisticsUtil.recordEvent(getActivity(), "click_history");
				}
			} else {
				String path = item.getPath(getActivity());
				// Opening a folder that has new files clears its appended flags in the DAO, so its
				// new-count text is gone on the next reload.
				if (item.isKeyDir()) {
					LocalVideoDao.getInstance(getActivity()).clearAppendFlags(path);
				}
				// Stored as seen, so the name is no longer bold after the next reload.
				seenKeys.add(path);
				selectionStore.save(seenKeys);
				Bundle bundle = new Bundle();
				bundle.putString("intent_dir_path", path);
				bundle.putString("filmlist_activity_title", item.getName());
				ActivityLauncher.start(getActivity(), FilmListActivity.class, bundle, false);
			}

			// Every opened row is deselected.
			deselectItem(position);
		}
	}

	private void openPrivateFolder() {
		// When LocalSettings.unlocked is set the folder opens with no prompt; otherwise an unset
		// password leads to setup and a set one to the input dialog.
		if (LocalSettings.unlocked) {
			ActivityLauncher.start(getActivity(), PrivateVideoFileActivity.class, null, false);
		} else {
			if (LocalSettings.getInstance(getActivity()).getPassword().equals("")) {
				// set password first
				showPasswordSetupDialog();
			} else {
				showPasswordInputDialog();
			}
		}
	}

	/**
	 * Closes the panel, then marks the opened row not selected and redraws the list.
	 */
	private void deselectItem(int position) {
		hideActionPanel();
		FileListItem selectedItem = (FileListItem) adapter.getItem(position);
		selectedItem.setSelected(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItem(final int type, String text, int idx) {
		switch (type) {
		case 1:
			if (idx == 0) {	//修改私密文件夹名称
				String newName = text;
				adapter.getSelectedItem().setName(newName);
				adapter.notifyDataSetChanged();
				LocalSettings.getInstance(getActivity()).setPrivateName(newName);
			} else if (idx == 1) {//修改文件夹
				renameItem(text);
			}
			break;
		case 2:
			deleteFolder();
			break;
		case 3:	// 密码已设置
			ActivityLauncher.start(getActivity(), PrivateVideoFileActivity.class, null, false);
			break;
		default:
			break;
		}
	}

	private void startRotateAnimation(View view) {
		// Rotates from 360 to 0 degrees about the view's centre, one turn per 800 ms, repeating
		// without end at constant speed.
		RotateAnimation rotateAnimation = new RotateAnimation(360f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotateAnimation);
	}

	private void renameItem(String newName) {
		FileListItem selectedItem = adapter.getSelectedItem();
		String folderPath = selectedItem.getPath(getActivity());
		// The private directory is refused before any file check.
		if (TextUtils.equals(folderPath, FileUtils.getPrivateDir(getActivity()))) {
			// 私密文加夹不允许改名
			ToastUtil.show(getActivity(), R.string.private_nonrename);
			return;
		}
		File file = new File(folderPath);
		if (!file.exists()) {
			// 文件夹不存在
			ToastUtil.show(getActivity(), R.string.file_is_delete);
		} else {
			boolean isSucc = false;
			String parent = file.getParent();
			// For example, folder /sdcard/Movies renamed to Clips gives /sdcard/Clips, staying
			// under the same parent.
			String destPath = parent + File.separator + newName;
			Logger.d("LocalFilmFragment", "new path :" + destPath);

			// Cache items are not moved on disk and count as renamed, so only real folders can
			// reach the failure toast.
			if (!selectedItem.isCache()) {
				// 不是缓存文件
				isSucc = file.renameTo(new File(destPath));
			} else {
				// 是缓存文件
				isSucc = true;
			}

			if (!isSucc && !selectedItem.isCache()) {
				ToastUtil.show(getActivity(), R.string.rename_failed);
			} else {
				hideActionPanel();
				selectedItem.setName(newName);
				selectedItem.setPath(destPath);
				adapter.notifyDataSetChanged();
				// Child records are rewritten from the old folder path to the item's new path
				// before the reload reads them.
				LocalVideoDao.getInstance(getActivity()).updateChildPaths(folderPath, selectedItem);
				// The history row takes the moved paths too.
				reloadFiles();
			}
		}
	}

	private void registerPrivateModeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorririx.local.privatemode.on.action");
		intentFilter.addAction("com.lorririx.local.privatemode.off.action");
		getActivity().registerReceiver(privateReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// privateReceiver is created in onCreate and registered in initViews, so each created view
		// pairs with this unregister.
		if (privateReceiver != null) {
			getActivity().unregisterReceiver(privateReceiver);
		}
		unregisterScanReceiver();
	}
}
