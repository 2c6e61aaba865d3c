/*
 * Outcome callbacks of an update check: info loaded, request failed, or nothing newer.
 */
package com.lorririx.localplayer.intl.upgrade;

public interface UpdateListener {
    public void onUpdateInfoLoaded(UpdateItem item);
    
    public void onRequestFailed();

    public void onNoUpdate();
}
