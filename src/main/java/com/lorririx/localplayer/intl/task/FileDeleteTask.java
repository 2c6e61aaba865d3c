/*
 * Worker thread that deletes the video files listed under one folder path and then that folder's
 * rows in LocalVideoDao. run gathers the folder's items with both flag values, deletes the file of
 * each item that is not a cache item, removes the rows for the parent path whatever the file
 * results were, and reports one success or failure string id to the callback on this worker
 * thread.
 */
package com.lorririx.localplayer.intl.task;

import android.content.Context;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件删除
 *
 */
public class FileDeleteTask extends Thread {
    private DeleteResultCallback callback;
    private Context context;
    private String folderPath;

    public FileDeleteTask(Context context, String folderPath, DeleteResultCallback callback) {
        this.callback = callback;
        this.context = context;
        this.folderPath = folderPath;
    }

    @Override
    public void run() {
        ArrayList<FileListItem>  fileList = new ArrayList<FileListItem>();
        fileList.addAll(LocalVideoDao.getInstance(context).getVideosByParent(folderPath, false));
        // The folder's hidden videos go with it, as their rows do below.
        fileList.addAll(LocalVideoDao.getInstance(context).getVideosByParent(folderPath, true));
        boolean isSuccess = true;
        for (FileListItem f : fileList) {
            String path = f.getPath(context);
            // Cache items are skipped and do not affect the result, but their rows are still
            // removed below.
            if (!f.isCache()) {
                boolean result = new File(path).delete();
                // One failed delete makes the whole result fail, while the loop still tries the
                // remaining files.
                isSuccess = isSuccess && result;
            }
        }
        LocalVideoDao.getInstance(context).removeItemsByParent(folderPath);

        if (callback != null) {
            callback.onDeleteResult(isSuccess ? R.string.tip_delete_success : R.string.tip_delete_failed);
        }
    }
}
