package com.lorririx.smart.playsdk.g;

/**
 * What the gesture layer asks of the controller over the video.
 */
public interface PlayerOverlay {
	boolean isLocked();

	void toggleControlBar();

	void showControlBarRight();

	void showControlBarLeft();

	void toggleUnlockButton();

	void setSeekPosText(String value);

	void showSeekPosText();

	void dismissSeekPosText();

	/** A play/pause request from a gesture. */
	void onPlayPauseRequested();

	void hideLoading();

	void onPlayerReady();

	boolean isSeekable();

	boolean canPlayNext();

	boolean canPlayPrevious();
}
