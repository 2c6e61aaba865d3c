/*
 * Applies a screen mode after a delay; a negative mode means reuse whatever mode the player holds
 * when the task runs.
 */
package com.lorririx.smart.playsdk.fragment;

class ScreenModeTask implements Runnable {
	final VideoPlayerFragment fragment;
	
	private final int mode;
	
	 ScreenModeTask(VideoPlayerFragment fragment,int mode){
		 this.fragment=fragment;
		 this.mode=mode;
	 }
	@Override
	public void run() {
            // Checked at run time because the fragment may be detached, or the player cleared,
            // during the delay.
            if (fragment.getActivity() != null && fragment.isAdded() && fragment.player != null) {
            	fragment.player.setScreenMode(mode >= 0 ? mode : fragment.player.getScreenMode());
            }
	}
}
