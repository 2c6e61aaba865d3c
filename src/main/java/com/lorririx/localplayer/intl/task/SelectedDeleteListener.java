/*
 * Receives the outcome of a selected-file delete: a message string id, or a busy signal.
 */
package com.lorririx.localplayer.intl.task;

public interface SelectedDeleteListener {
    void onDeleted(int msgId);

    /**
     * 已有任务正在执行中
     */
    void onBusy();
}
