/*
 * Opens the file DownloadTask saved for an item with the system installer, as an APK.
 */
package com.lorririx.smart.dl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.downloader.DownloadTask;

import java.io.File;

/**
 * Hands a downloaded APK to the package installer. From Android 7 on, the file goes through the
 * app's FileProvider (authority: package name + ".fileprovider").
 */
public class DownloadLauncher {

    public static void launch(Context context, DownloadItem item) {
        // The same path DownloadTask writes to, derived from the item's URL.
        File file = DownloadTask.getFile(context, item.getHttpUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context passed in need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
