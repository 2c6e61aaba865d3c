/*
 * Resets the soft player when run and then clears pendingReset, so the player can tell that no
 * reset is queued.
 */
package com.lorririx.smart.play.baseplayer;

class ResetRunnable implements Runnable {
	final SoftPlayer player;

	ResetRunnable(SoftPlayer softPlayer) {
	    player = softPlayer;
	}
	
	@Override
	public void run() {
		player.resetPlayer();
		player.pendingReset = null;
	}
}
