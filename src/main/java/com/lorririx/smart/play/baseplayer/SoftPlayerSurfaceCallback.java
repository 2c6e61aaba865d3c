/*
 * Tracks the soft player's surface: creation and destruction set the surfaceCreated flag, and
 * destruction also notifies the player and zeroes the stored size.
 */
package com.lorririx.smart.play.baseplayer;

import android.view.SurfaceHolder;

class SoftPlayerSurfaceCallback implements SurfaceHolder.Callback {
	final SoftPlayer player;

	SoftPlayerSurfaceCallback(SoftPlayer softPlayer) {
		player = softPlayer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
          player.setSurfaceCreated(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Acts only on a real size change. The stored size is updated even when the player is not
		// initialized or the display does not attach, so a later call with the same size does
		// nothing.
		if (width != player.surfaceWidth || height != player.surfaceHeight) {
			player.surfaceWidth = width;
			player.surfaceHeight = height;
			if (player.isInitialized()) {
				if (player.attachDisplay()) {
					player.onSurfaceSizeChanged();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    player.setSurfaceCreated(false);
		player.onSurfaceDestroyed();
		player.surfaceWidth = player.surfaceHeight = 0;
	}
}
