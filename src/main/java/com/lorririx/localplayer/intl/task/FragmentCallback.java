package com.lorririx.localplayer.intl.task;

/**
 * 进度通知
 *
 */
public interface FragmentCallback {
    /**
     * event is passed as given. Its meaning is set by whoever reports it.
     */
    void onFragmentEvent(int event);
}
