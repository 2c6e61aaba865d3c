/*
 * When run, sends the stored string as message 1025 through notifyMessage, so it goes to the ad or
 * main listener.
 */
package com.lorririx.smart.play.baseplayer;

class NotifyMessageRunnable implements Runnable {
	final SoftPlayer player;
    private final String text;

	NotifyMessageRunnable(SoftPlayer softPlayer, String str) {
	    player = softPlayer;
	    text = str;
	}

	@Override
	public void run() {
		player.notifyMessage(1025, text);
	}
	
}
