package com.lorririx.smart.play.call;

import com.lorririx.smart.domain.FileListItem;

/**
 * The player as the player screen drives it. Base player types: 1 system (MediaPlayer), 2 soft,
 * 3 soft with system decoding. Screen modes: 0 and 1 fit, 2 full, 3 crop, 4 original. Times in ms.
 */
public interface IBaofengPlayer {
    void setBaofengPlayerListener(BaofengPlayerListener listener);

    /** Plays item from startPosition; true when started or queued, the outcome comes to the listener. */
    boolean play(FileListItem item, int startPosition);

    void start();

    void pause();

    void stop();

    void seekTo(int position);

    boolean isPlaying();

    /** True while the player is usable: it has played and was not stopped. */
    boolean isAlive();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getScreenMode();

    boolean setScreenMode(int mode);

    int getBasePlayerType();

    /** Moves playback to another base player at the current position; false when it did not switch. */
    boolean switchBasePlayer(int type);

    boolean hasSubTitle();

    /** The subtitle text to show now. */
    String readSubInfo();

    void seekToSub(int position);

    void disableSub();

    void setSubTitle(boolean on);

    /** 0 embedded, 1 file. */
    void setSubTitleType(int type);

    int getSubTitleType();

    void setSubTitleIndex(int index);

    void setSubTitleFilePath(String path);

    /** The file subtitle index of a subtitle list row. */
    int getSubTitlePlugList(int row);
}
