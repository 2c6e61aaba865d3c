/*
 * When run, calls the player's startPlayback; onRedirected posts it to the handler after redirect
 * resolution.
 */
package com.lorririx.smart.play.baseplayer;

class PlayRunnable implements Runnable {
	final BasePlayer player;

	PlayRunnable(BasePlayer basePlayer) {
		player = basePlayer;
	}

	@Override
	public void run() {
		player.startPlayback();
	}
}
