/*
 * Resolves the player's URL through UrlRedirector on a background thread, using the static user
 * agent, and passes the result to onRedirected. Cancellation is checked before and after the
 * resolve, so a thread cancelled during the call drops its result.
 */
package com.lorririx.smart.play.baseplayer;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.UrlRedirector;

class RedirectUrlThread extends Thread {
	final BasePlayer player;
	private String url;
    private volatile boolean cancelled;

	public RedirectUrlThread(BasePlayer basePlayer, String url) {
	    player = basePlayer;
	    this.url = url;
	    this.cancelled = false;
		Logger.debug(player.tag, "new GetRedirectUrlThread " + this + ",url = " + url);
	}
	
	public void cancel() {
		this.cancelled = true;
	    this.interrupt();
	}

	private boolean isCancelled() {
		// interrupted() clears the thread's interrupt flag, so the volatile cancelled flag is what
		// makes a second check still report cancelled.
		if (cancelled || this.interrupted()) {
			Logger.debug(player.tag, "isCancelled = true," + this);
			return true;
		} else
			return false;
	}
	
	@Override
	public void run() {
		if (!isCancelled()) {
			Logger.debug(player.tag,"redirecting..." + this);
			String redirected = UrlRedirector.resolve(url, player.userAgent);
			if(!isCancelled()){
				player.onRedirected(redirected);
				Logger.debug(player.tag, "redirected..." + this);
			}
		}
	}
	
}
