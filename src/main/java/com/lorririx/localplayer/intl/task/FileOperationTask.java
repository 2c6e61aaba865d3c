/*
 * Worker thread that passes a list of file items to FileSorter in one of four modes, then tells
 * the listener which mode and direction it used. A public running flag is set during the sort, and
 * run reports onSortBusy instead of sorting when the flag is already set. Listener calls happen on
 * this worker thread.
 */
package com.lorririx.localplayer.intl.task;

import com.lorririx.localplayer.intl.util.FileSorter;
import com.lorririx.smart.domain.FileListItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件排序工作线程
 *
 */
public class FileOperationTask extends Thread {
    public AtomicBoolean running = new AtomicBoolean(false);
    private List<FileListItem> items;
    private boolean descending;
    private int mode;
    private OperationListener listener;

    /**
     * @param items         需要排序的数据
     * @param descending    是否倒序
     * @param mode          排序方式
     * @param listener      排序完成回调
     */
    public FileOperationTask(List<FileListItem> items, boolean descending, int mode, OperationListener listener) {
        this.items = items;
        this.descending = descending;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        // If already running, reports onSortBusy and returns without sorting.
        if (running.get()) {
            if (listener != null) {
                listener.onSortBusy();
            }
            return;
        }

        // A null list ends the run with no callback at all, unlike the busy case.
        if (items == null) {
            return;
        }

        running.set(true);

        // Mode 0 sorts by name, 1 by duration, 2 by play time and 3 by size; any other value, e.g.
        // 7, sorts nothing yet still reports onFinished(7, descending).
        if (mode == 0) {
            FileSorter.sortByName(items, descending);
        } else if (mode == 1) {
            FileSorter.sortByDuration(items, descending);
        } else if (mode == 2) {
            FileSorter.sortByPlayTime(items, descending);
        } else if (mode == 3) {
            FileSorter.sortBySize(items, descending);
        }

        if (listener != null) {
            listener.onFinished(mode, descending);
        }

        // The flag is cleared only after the listener returns, so a listener that reads running
        // still sees true.
        running.set(false);
    }
}
