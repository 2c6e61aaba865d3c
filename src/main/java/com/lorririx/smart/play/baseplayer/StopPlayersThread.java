/*
 * Releases a SystemPlayer's current and next MediaPlayer on a background thread, using references
 * that stopAsync took before nulling the player's own fields, so the player no longer reaches
 * these objects.
 */
package com.lorririx.smart.play.baseplayer;

import android.media.MediaPlayer;

import com.lorririx.smart.common.utils.Logger;

class StopPlayersThread extends Thread {
    final SystemPlayer owner;
    private final MediaPlayer nextPlayerToRelease;
    private final MediaPlayer playerToRelease;
    
    StopPlayersThread(SystemPlayer systemPlayer, MediaPlayer nextPlayerToRelease, MediaPlayer playerToRelease) {
        super();
        this.owner = systemPlayer;
        this.nextPlayerToRelease = nextPlayerToRelease;
        this.playerToRelease = playerToRelease;
    }
    
    @Override
    public void run() {
        Logger.debug(owner.tag, "stopAsync start");
        // Unlinks the next player before releasing either, so no handoff targets a released
        // player.
        owner.setNextPlayer(playerToRelease, null);
        // releasePlayer catches and logs its own exceptions, so a failure while releasing the next
        // player still lets the current one be released.
        owner.releasePlayer(nextPlayerToRelease);
        owner.releasePlayer(playerToRelease);
        Logger.debug(owner.tag, "stopAsync end");
    }
}
