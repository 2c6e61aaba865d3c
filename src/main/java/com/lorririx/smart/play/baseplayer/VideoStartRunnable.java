/*
 * Carries postSizeCheck's request onto the handler thread by calling onVideoStartDelayed.
 */
package com.lorririx.smart.play.baseplayer;

class VideoStartRunnable implements Runnable {
    final SystemPlayer player;
    
    VideoStartRunnable(SystemPlayer player) {
        this.player = player;
    }
    
    @Override
    public void run() {
        player.onVideoStartDelayed();
    }
}
