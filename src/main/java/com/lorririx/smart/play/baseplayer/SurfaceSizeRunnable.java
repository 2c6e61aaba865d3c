/*
 * When run, passes the width and height to setSurfaceSize, which ignores non-positive sizes or a
 * missing holder and otherwise reapplies the screen mode.
 */
package com.lorririx.smart.play.baseplayer;

class SurfaceSizeRunnable implements Runnable {
	final SoftPlayer player;
    private final int width;
    private final int height;

	SurfaceSizeRunnable(SoftPlayer softPlayer, int surfaceWidth, int surfaceHeight) {
	    player = softPlayer;
	    width = surfaceWidth;
	    height = surfaceHeight;
	}

	@Override
	public void run() {
		player.setSurfaceSize(width, height);
	}
	
}
