/*
 * Worker thread that deletes the files of the selected items in a list and reports one string id
 * for the whole batch. run reports onBusy while its running flag is set; otherwise it walks the
 * list, deletes each selected item's file and folds every result into one flag. It touches no
 * database rows, and callbacks run on this worker thread.
 */
package com.lorririx.localplayer.intl.task;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.domain.FileListItem;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 删除选中文件
 *
 */
public class SelectedFileDeleteTask extends Thread {
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Must not be null: run iterates it without a check.
     */
    private List<FileListItem> items;
    private SelectedDeleteListener listener;
    private Context context;

    public SelectedFileDeleteTask(Context context, List<FileListItem> list, SelectedDeleteListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = list;
    }

    @Override
    public void run() {
        if (running.get()) {
            if (listener != null) {
                listener.onBusy();
            }
            return;
        }

        running.set(true);

        boolean all = true;

        // Only selected items are deleted, a hidden one at its file in the private folder. A
        // selected item with an empty path counts as a failure.
        for (FileListItem f : items) {
            if (!f.isSelected()) {
                continue;
            }
            String path = f.getPath(context);
            if (TextUtils.isEmpty(path)) {
                all = false;
                continue;
            }
            boolean result = new File(path).delete();
            // One failure switches the message to tip_delete_failed while the rest are still
            // tried; with nothing selected the flag stays true and success is reported.
            all = all && result;
        }

        if (listener != null) {
            listener.onDeleted(all ? R.string.tip_delete_files_success : R.string.tip_delete_failed);
        }

        running.set(false);
    }
}
