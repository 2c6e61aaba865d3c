package com.lorririx.smart.playsdk.ui;

public interface PlayerControls {
	public int getDuration();

	public int getCurrentPosition();

	public boolean isPrepared();

	public void seekTo(int position);

	public void startPlayback();

	public void pausePlayback();

	public void stopPlayback();

	public boolean isPlaying();

	public boolean playNext();

	public void toggleFullScreen();

	public void toggleLock();

	public void updateProgress();

	public void showControls();

	public void hideControls();

	public boolean isLocalFile();

	public void onBackClicked();

	public void resetPlayer();
}
