/*
 * Passes the holder's Surface to the soft player's engine when the surface is created and clears
 * it with null when it is destroyed; size changes are ignored, and nothing happens while the
 * player has no engine.
 */
package com.lorririx.smart.play.baseplayer;

import android.view.SurfaceHolder;

class CodecSurfaceCallback implements SurfaceHolder.Callback {
	final SoftPlayer player;
	CodecSurfaceCallback(SoftPlayer softPlayer) {
		player = softPlayer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (null != player.playerEngine) {
			player.playerEngine.SetCodecSurface(holder.getSurface());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != player.playerEngine) {
			player.playerEngine.SetCodecSurface(null);
		}
	}
}
