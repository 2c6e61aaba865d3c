/*
 * Callback that passes a single integer chosen by the caller.
 */
package com.lorririx.localplayer.intl.task;

public interface ActionCallback {
    void onAction(int which);
}
