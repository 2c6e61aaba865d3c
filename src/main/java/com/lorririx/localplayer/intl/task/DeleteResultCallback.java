/*
 * Receives a message id; FileDeleteTask passes a string resource.
 */
package com.lorririx.localplayer.intl.task;

public interface DeleteResultCallback {
    void onDeleteResult(int msgId);
}
