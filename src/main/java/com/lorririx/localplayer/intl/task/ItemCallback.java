package com.lorririx.localplayer.intl.task;

/**
 * Reports one item as its position, path and a state code chosen by the caller.
 */
public interface ItemCallback {
    void onItem(int which, String path, int state);
}
