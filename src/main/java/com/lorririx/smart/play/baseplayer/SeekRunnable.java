/*
 * Performs a deferred seek. If playback is not running, the player replays instead of seeking;
 * otherwise isSeeking is set before the engine's SeekTo is called.
 */
package com.lorririx.smart.play.baseplayer;

import com.lorririx.smart.common.utils.Logger;

class SeekRunnable implements Runnable {
	final SoftPlayer player;
    private final int position;

	SeekRunnable(SoftPlayer softPlayer, int seekPosition) {
	    player = softPlayer;
         position = seekPosition;
	}

	@Override
	public void run() {
		Logger.debug(player.tag, "Pause Seek:" + position);
		if (!player.isPlaybackRunning()) {
			player.replay();
		} else {
			player.isSeeking = true;
			int result = player.playerEngine.SeekTo(position);
			Logger.debug(player.tag, "seek result:" + result);
		}
	}
}
