package com.lorririx.localplayer.intl.task;

/**
 * 本地文件排序回调接口
 *
 */
public interface OperationListener {
    /**
     * Gets the sort mode and the descending flag. Both methods are called from the worker
     * thread.
     */
    void onFinished(int mode, boolean descending);

    void onSortBusy();
}
