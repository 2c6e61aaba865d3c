/*
 * Receives download progress from the remote service and mirrors it into the dialog's
 * downloadItem. For each reported item whose URL equals the dialog's, it copies sizes, state,
 * rate, error code, retry time and type, then posts a RefreshRunnable to the UI thread. A null
 * list, or a download not yet started, unbinds the service instead. Added and removed
 * notifications are ignored.
 */
package com.lorririx.localplayer.intl.update;

import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.remote.callback.DownloadCallbackStub;

import java.util.List;

class UpdateDownloadListener extends DownloadCallbackStub {
    final UpdateDialog owner;

    UpdateDownloadListener(UpdateDialog updateDialog) {
        owner = updateDialog;
    }
    /**
     * Synchronized so that overlapping binder calls do not interleave their field copies into the
     * shared downloadItem.
     */
    @Override
    public synchronized void onDownloadsUpdated(List<DownloadItem> downloadItems) {
        if (downloadItems == null || owner.downloadItem == null) {
            owner.unbindDownloadService();
            return;
        }
        for (DownloadItem downloadItem : downloadItems) {
            // Matching is by URL only, so each list entry with that URL copies its fields and
            // posts one refresh.
            if (owner.downloadItem.getHttpUrl().equals(downloadItem.getHttpUrl())) {
                owner.downloadItem.setDownloadedSize(downloadItem.getDownloadedSize());
                owner.downloadItem.setTotalSize(downloadItem.getTotalSize());
                owner.downloadItem.setDownloadState(downloadItem.getDownloadState());
                owner.downloadItem.setDownloadRate(downloadItem.getDownloadRate());
                owner.downloadItem.setDownloadErrorCode(downloadItem.getDownloadErrorCode());
                owner.downloadItem.setRetryTime(downloadItem.getRetryTime());
                owner.downloadItem.setDownloadType(downloadItem.getDownloadType());
                owner.getActivity().runOnUiThread(new RefreshRunnable(this));
            }
        }
    }

    @Override
    public void onDownloadsAdded(List<DownloadItem> items) {
    }

    @Override
    public void onDownloadsRemoved(List<DownloadItem> downloadItems) {
    }
}
