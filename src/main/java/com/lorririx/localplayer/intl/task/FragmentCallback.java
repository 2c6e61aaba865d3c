package com.lorririx.localplayer.intl.task;

/**
 * 进度通知
 *
 */
public interface FragmentCallback {
    /**
     * progress is passed as given. Its range is set by whoever reports it.
     */
    void onFragmentEvent(int progress);
}
