package com.lorririx.smart.dl.downloader;

import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.remote.callback.DownloadCallback;

/**
 * Runs one download in the background and reports its changes to the callback.
 */
public interface Downloader {

    void start(DownloadItem item, DownloadCallback callback);

    void pause();
}
