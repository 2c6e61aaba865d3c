package com.lorririx.localplayer.intl.task;

/**
 * 进度通知
 *
 */
public interface ProgressCallback {
    /**
     * progress is passed as given. Its range is set by whoever reports it.
     */
    void onProgress(int progress);
}
