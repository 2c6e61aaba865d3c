/*
 * Wraps a seek to a fixed position so the seek can be posted to the UI thread.
 */
package com.lorririx.smart.playsdk.fragment;

class SeekTask implements Runnable {
	
	final VideoPlayerFragment fragment;
	private final int seekPosition;
	
	SeekTask(VideoPlayerFragment fragment, int seekPosition){
		this.fragment=fragment;
		this.seekPosition=seekPosition;
	}
	
	@Override
	public void run() {
		 fragment.seekToPosition(seekPosition);
	}
	
}
