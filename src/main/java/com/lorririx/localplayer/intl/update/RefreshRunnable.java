/*
 * Posted to the UI thread by UpdateDownloadListener; it redraws the dialog from the dialog's
 * downloadItem, which the listener has just updated.
 */
package com.lorririx.localplayer.intl.update;

class RefreshRunnable implements Runnable {
    final UpdateDownloadListener owner;

    RefreshRunnable(UpdateDownloadListener updateDownloadListener) {
        owner = updateDownloadListener;
    }

    @Override
    public void run() {
        owner.owner.updateProgress(owner.owner.downloadItem);
    }
}
