/*
 * Maps a downloader type to a Downloader: types 1 and 3 both get a new DownloadTask, and any other
 * type yields null, which callers must check.
 */
package com.lorririx.smart.playsdk.download;

import android.content.Context;

import com.lorririx.smart.dl.downloader.DownloadTask;
import com.lorririx.smart.dl.downloader.Downloader;

public class DownloaderFactory {

	public static final Downloader createDownloader(Context context, int downloaderType) {
		Downloader downloader = null;
		switch (downloaderType) {
		case 1:
		case 3:
			downloader = new DownloadTask(context);
			break;
		}
		return downloader;

	}
}
