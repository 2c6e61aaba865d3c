/*
 * Dialog that shows an app update's notes and starts its download, showing progress inside the
 * dialog only for a forced update. newInstance stores the update item and auto flag as arguments
 * and onAttach reads them back. onViewCreated blocks cancelling for a forced update and binds the
 * views, and onActivityCreated builds the service connection and the notes list. The positive
 * button starts the download; for a forced update it also binds DownloadManager, so
 * UpdateDownloadListener copies service progress into downloadItem and posts updateProgress to the
 * UI thread. onDestroyView unbinds.
 */
package com.lorririx.localplayer.intl.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.adapter.UpdateDialogAdapter;
import com.lorririx.localplayer.intl.upgrade.UpdateItem;
import com.lorririx.localplayer.intl.widget.FixedViewFlipper;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.remote.callback.DownloadCallback;
import com.lorririx.smart.playsdk.download.DownloadManager;
import com.lorririx.smart.playsdk.download.DownloadCommands;

public class UpdateDialog extends LoadingDialogFragment implements View.OnClickListener {
    /**
     * bindViews and setupList dereference this without a check, so newInstance needs a non-null
     * item.
     */
    private UpdateItem updateInfo;
    /**
     * When set, pressing the negative button while its tag is dialog_negative stores the current
     * time under PrefKeys.AUTO_UPDATE_DELAY.
     */
    private boolean autoUpdate;
    private ListView itemList;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView titleView;
    private FixedViewFlipper flipper;
    private TextView statusText;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView startButton;
    /**
     * Package-visible so the listener can copy service state into it and RefreshRunnable can pass
     * it to updateProgress; it stays null until startDownload runs.
     */
    DownloadItem downloadItem;
    private DownloadServiceConnection connection;
    /**
     * Set on bind and cleared on unbind, so repeated presses bind once and unbindService is never
     * called twice.
     */
    private boolean boundToService;
    /**
     * Registered with the service by the connection; it holds this dialog as its owner.
     */
    private DownloadCallback downloadListener = new UpdateDownloadListener(this);
    public static LoadingDialogFragment newInstance(UpdateItem updateItem, boolean autoUpdate) {
        UpdateDialog dialogFragment = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value_type", updateItem);
        bundle.putBoolean("value_auto", autoUpdate);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here so the values exist before onViewCreated calls isForceUpdate and bindViews.
        updateInfo = (UpdateItem) getArguments().getSerializable("value_type");
        autoUpdate = getArguments().getBoolean("value_auto");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.update_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A forced update cannot be cancelled by back or an outside touch, and bindViews also
        // hides its negative button.
        setCancelable(!isForceUpdate());
        bindViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so itemList is already bound here.
        setupList();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before the view goes away stops service callbacks from reaching views being
        // torn down; it does nothing if nothing was bound.
        unbindDownloadService();
        super.onDestroyView();
    }

    /**
     * Type 1 is the only forced type; a null updateInfo counts as not forced.
     */
    private boolean isForceUpdate() {
        boolean forceUpdate = false;
        if (updateInfo != null) {
            int updateType = updateInfo.getType();
            switch (updateType) {
                case 1:
                    forceUpdate = true;
                    break;
                default:
                    break;
            }
        }
        return forceUpdate;
    }

    private void setupList() {
        // The connection is built here but bound only when a forced update's download starts.
        connection = new DownloadServiceConnection(this, downloadListener);
        UpdateDialogAdapter adapter = new UpdateDialogAdapter(getActivity(), updateInfo.getDescContentList());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemList.getLayoutParams();
        // More than 8 notes set the list height to 300 pixels, so 9 notes scroll inside that
        // height while 8 keep the layout's own height.
        if (updateInfo.getDescContentList() != null && updateInfo.getDescContentList().size() > 8) {
            params.height = 300;
        }
        itemList.setLayoutParams(params);
        itemList.setAdapter(adapter);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.update_dialog_title);
        startButton = (ImageView) view.findViewById(R.id.update_dialog_start_btn);
        itemList = (ListView) view.findViewById(R.id.update_dialog_list);
        progressBar = (ProgressBar) view.findViewById(R.id.update_dialog_progress);
        progressText = (TextView) view.findViewById(R.id.update_dialog_progress_text);
        statusText = (TextView) view.findViewById(R.id.update_dialog_status_text);
        flipper = (FixedViewFlipper) view.findViewById(R.id.update_dialog_view_flipper);
        leftButton = (TextView) view.findViewById(R.id.update_dialog_negative_btn);
        rightButton = (TextView) view.findViewById(R.id.update_dialog_positive_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // Flipper pages as used here: 0 shows the notes, 1 shows progress, 2 shows a status line
        // for pause, failure or completion.
        flipper.setDisplayedChild(0);
        titleView.setText(updateInfo.getDescTitle());
        int leftBtnText = R.string.dialog_negative;
        int rightBtnText = R.string.update_execute_update;
        setButtons(leftBtnText, rightBtnText);
        // A forced update starts with only the update action visible.
        if (isForceUpdate()) {
            leftButton.setVisibility(View.GONE);
        }

    }

    /**
     * A zero id hides that button; otherwise the id is both its text and its tag, and onClick
     * reads the negative button's tag to tell which action it stands for.
     */
    private void setButtons(int leftText, int rightText) {
        if (leftText == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setTag(leftText);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        if (rightText == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setTag(rightText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The start button serves as the pause control during a forced download: it pauses the
            // service download, shows the pause status page and offers continue later and continue
            // now.
            case R.id.update_dialog_start_btn:
                statusText.setText(R.string.update_dialog_pause);
                flipper.setDisplayedChild(2);
                DownloadCommands.pauseDownload(getActivity(), downloadItem);
                int leftBtnText = R.string.update_dialog_continue_later;
                int rightBtnText = R.string.update_dialog_continue_now;
                setButtons(leftBtnText, rightBtnText);
                break;
            case R.id.update_dialog_negative_btn:
                dismiss();
                // The tag is the string id set by setButtons, so with autoUpdate set
                // dialog_negative stores the time, while continue later after a pause does not.
                int tag = (Integer)v.getTag();
                if (autoUpdate && tag == R.string.dialog_negative) {
                    Logger.i("UpdateDialog", "onClick  自动升级弹窗 以后再说  时间: " + System.currentTimeMillis());
                    Prefs.getInstance(getActivity()).put(PrefKeys.AUTO_UPDATE_DELAY, System.currentTimeMillis());
                }
                // The negative button stays hidden for a forced update until a pause offers
                // continue later, so that choice dismisses the dialog and then exits the process.
                if (isForceUpdate()) {
                    System.exit(0);
                }
                break;
            case R.id.update_dialog_positive_btn:
                // Every positive label (update, continue now, retry, install right now) runs this
                // branch. When forced, the dialog stays on the progress page, starts the download,
                // binds the service (a no-op if already bound) and shows the pause control;
                // otherwise it closes and the download runs with no in-dialog progress.
                if (isForceUpdate()) {
                    flipper.setDisplayedChild(1);
                    titleView.setText(R.string.update_dialog_download);
                    startDownload(true);
                    bindDownloadService();
                    setButtons(0, 0);
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    Logger.d("UpdateDialog", "onClick update_dialog_normal_rightBtn");
                    dismiss();
                    startDownload(true);
                }
                break;
        }
    }

    /**
     * BIND_AUTO_CREATE creates DownloadManager if it is not running.
     */
    private void bindDownloadService() {
        if (!boundToService) {
            Logger.d("UpdateDialog", "bind");
            Intent intent = new Intent(getActivity(), DownloadManager.class);
            getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            boundToService = true;
        }
    }
    /**
     * The listener and onDestroyView call this. The flag keeps unbindService from being called
     * without an active binding.
     */
    final void unbindDownloadService() {
        if (boundToService) {
            Logger.d("UpdateDialog", "unbind");
            getActivity().unbindService(connection);
            boundToService = false;
        }
    }
    /**
     * The progressBar check stands for the views being bound; the right button becomes retry,
     * which goes back through the positive branch.
     */
    private void showDownloadFailure() {
        if (progressBar != null) {
            flipper.setDisplayedChild(2);
            statusText.setText(R.string.update_dialog_download_fail);
            startButton.setVisibility(View.GONE);
            setButtons(0, R.string.update_dialog_download_retry);
        }
    }

    /**
     * Runs on the UI thread with the dialog's downloadItem: state 2 draws progress, 3 shows
     * completion, 5 shows failure, and any other state is ignored.
     */
    void updateProgress(DownloadItem downloadInfo) {
        int state = downloadInfo.getDownloadState();
        switch (state) {
            // downloading
            case 2:
                if (progressBar != null && progressText != null) {
                    int downloaded = downloadInfo.getDownloadedSize();
                    int total = downloadInfo.getTotalSize();
                    // A zero total skips this update entirely instead of drawing against a max of
                    // 0.
                    if (total == 0) {
                        return;
                    }
                    // The service keeps the integer percent, e.g. 3,000 of 12,000 gives 25.
                    int percent = downloadInfo.getDownloadRate();
                    progressText.setText(new StringBuilder().append(percent).append('%').toString());
                    // The bar uses raw sizes as max and progress, so 3,000 of 12,000 fills a
                    // quarter of it, independent of the percent text.
                    progressBar.setMax(total);
                    progressBar.setProgress(downloaded);
                }
                break;
            // download complete: the service has asked the installer; install asks it again
            case 3:
                // Fills the bar to its current max and moves to the status page with an install
                // button.
                if (progressBar != null) {
                    progressText.setText("100%");
                    progressBar.setProgress(progressBar.getMax());
                    flipper.setDisplayedChild(2);
                    statusText.setText(R.string.notification_download_complete);
                    startButton.setVisibility(View.GONE);
                    setButtons(0, R.string.install_right_now);
                }
                break;
            // download failed
            case 5:
                showDownloadFailure();
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces downloadItem with a new item for updateInfo's URL, so later service
     * updates are copied into the new object. forceTar picks apk download type 4 over 1, and both
     * calls in this class pass true.
     */
    private void startDownload(boolean forceTar) {
        downloadItem = new DownloadItem(1);
        downloadItem.setTitle(updateInfo.getDescTitle());
        downloadItem.setHttpUrl(getDownloadUrl());
        downloadItem.setDownloadType(1);
        downloadItem.setApkInstallType(1);
        if (forceTar) {
            downloadItem.setApkDownloadType(4);
        } else {
            downloadItem.setApkDownloadType(1);
        }
        DownloadCommands.startDownload(getActivity(), downloadItem);
    }

    private String getDownloadUrl() {
        return updateInfo.getUrl();
    }
}
