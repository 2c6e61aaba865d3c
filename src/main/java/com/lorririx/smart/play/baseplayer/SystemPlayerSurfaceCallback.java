/*
 * Links the surface's lifetime to the player: creation sets the display on the current player and
 * starts playback. Destruction detaches it, and on old SDKs saves the position as the start time,
 * stops and resets the base state, sends event 703 and sets restartPending for resume.
 */
package com.lorririx.smart.play.baseplayer;

import android.view.SurfaceHolder;

/**
 * Ties surface lifetime to display attachment; the surfaceCreated flag tracks whether the surface
 * exists.
 */
class SystemPlayerSurfaceCallback implements SurfaceHolder.Callback {
    final SystemPlayer player;
    
    SystemPlayerSurfaceCallback(SystemPlayer player) {
        this.player = player;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setSurfaceCreated(true);
        if (player.mediaPlayer != null) {
            player.mediaPlayer.setDisplay(holder);
            player.startPlaying();
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setSurfaceCreated(false);
        if (player.mediaPlayer != null) {
            player.mediaPlayer.setDisplay(null);
            if (player.isOldSdk()) {
                // Read before stop, because stop releases the player and getPosition would then
                // return -1.
                int result = player.getPosition();
                player.setStartTime(result);
                player.stop();
                player.resetBase();
                player.notifyEvent(703, 1);
                player.restartPending = true;
            }
        }
    }
}
