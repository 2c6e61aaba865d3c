package com.lorririx.smart.dl.remote.callback;

import android.os.IInterface;

import com.lorririx.smart.dl.domain.DownloadItem;

import java.util.List;

/**
 * Told of download changes by the download service. Calls come from the download's own thread.
 */
public interface DownloadCallback extends IInterface {

    void onDownloadsUpdated(List<DownloadItem> downloadItems);

    void onDownloadsAdded(List<DownloadItem> downloadItems);

    void onDownloadsRemoved(List<DownloadItem> downloadItems);
}
