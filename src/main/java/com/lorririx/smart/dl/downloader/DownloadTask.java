package com.lorririx.smart.dl.downloader;

import android.content.Context;
import android.net.Uri;

import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.remote.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * Fetches an item's URL with an HTTP GET into its file on its own thread, going on from the end
 * of a file already there when the server answers the range. Each change of the percentage, and
 * the end state (3 complete, 1 paused, 5 failed, with the HTTP code or -1 as error code; a stream
 * that ends short of the length the server gave fails too), goes to the callback from that thread.
 */
public class DownloadTask implements Downloader, Runnable {
    private final Context context;
    private DownloadItem item;
    private DownloadCallback callback;
    private volatile boolean paused;
    private volatile HttpURLConnection connection;

    public DownloadTask(Context context) {
        this.context = context;
    }

    /** The file an item's URL is downloaded into. */
    public static File getFile(Context context, String url) {
        return new File(new File(context.getFilesDir(), "download"), Uri.parse(url).getLastPathSegment());
    }

    /** Percentage done; long arithmetic, so it stays right past 21 MB. 0 while the total is unknown. */
    public static int percent(long downloaded, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (downloaded * 100 / total);
    }

    @Override
    public void start(DownloadItem item, DownloadCallback callback) {
        this.item = item;
        this.callback = callback;
        new Thread(this, "DownloadTask").start();
    }

    @Override
    public void pause() {
        paused = true;
        // Closing the connection ends a read that is waiting for data.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public void run() {
        File file = getFile(context, item.getHttpUrl());
        file.getParentFile().mkdirs();
        long downloaded = file.length();
        try {
            connection = (HttpURLConnection) new URL(item.getHttpUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                finish(5, code);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            int length = connection.getContentLength();
            long total = length < 0 ? 0 : downloaded + length;
            item.setTotalSize((int) total);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, downloaded > 0);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!paused && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloaded += count;
                    item.setDownloadedSize((int) downloaded);
                    int rate = percent(downloaded, total);
                    if (rate != item.getDownloadRate()) {
                        item.setDownloadRate(rate);
                        callback.onDownloadsUpdated(Collections.singletonList(item));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (paused) {
                finish(1, 0);
                return;
            }
            // The stream ended before the length the server gave: a failure, resumed from the file.
            if (downloaded < total) {
                finish(5, -1);
                return;
            }
            item.setTotalSize((int) downloaded);
            item.setDownloadRate(100);
            finish(3, 0);
        } catch (IOException e) {
            finish(paused ? 1 : 5, -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(int state, int errorCode) {
        item.setDownloadState(state);
        item.setDownloadErrorCode(errorCode);
        callback.onDownloadsUpdated(Collections.singletonList(item));
    }
}
