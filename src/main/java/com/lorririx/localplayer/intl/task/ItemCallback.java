package com.lorririx.localplayer.intl.task;

/**
 * Reports a dialog's result as an event code chosen by the dialog, a text such as a new name, and
 * an extra value.
 */
public interface ItemCallback {
    void onItem(int event, String text, int param);
}
