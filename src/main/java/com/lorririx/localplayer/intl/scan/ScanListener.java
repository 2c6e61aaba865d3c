/*
 * Callback for a finished local scan: true for a normal finish, false for the exception broadcast.
 */
package com.lorririx.localplayer.intl.scan;

public interface ScanListener {
    public void onScanFinished(boolean success);
}
