/*
 * Operations a player screen exposes to its controls: position and duration queries, seeking,
 * playback state, and a handler for each control's click.
 */
package com.lorririx.smart.playsdk.ui;

public interface PlayerControls {
	public int getDuration();

	public int getCurrentPosition();

	public boolean isSubtitlePairShown();

	/**
	 * The position uses the same units as getDuration and getCurrentPosition.
	 */
	public void seekTo(int position);

	public void onSubtitleClicked();

	public void applyOrientationSetting();

	public void stopPlayback();

	public boolean isPlaying();

	public boolean playNext();

	public void onAutoDecodeClicked();

	public void onPlayPauseClicked();

	public void onCenterPlayClicked();

	public void onSoftDecodeClicked();

	public void onSysDecodeClicked();

	public boolean isLocalFile();

	public void onBackClicked();

	public void onScreenModeClicked();
}
