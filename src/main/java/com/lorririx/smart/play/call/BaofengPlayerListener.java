package com.lorririx.smart.play.call;

/**
 * What the player tells, and asks, the player screen. Info codes: 701/703/711 buffering start,
 * 702/704/712 buffering end, 803 player type changed (extra: the Integer type asked for, while
 * getBasePlayerType() names the one that plays), 902 prepare start, 903 buffering percent or
 * error code, 1021 playing state (Integer, non-zero = playing), 1023 subtitle list, 1024 subtitle
 * text, 1025 subtitle notice "type:index:coreIndex".
 */
public interface BaofengPlayerListener {
    void onPrepared(IBaofengPlayer player);

    void onCompletion(IBaofengPlayer player);

    void onError(IBaofengPlayer player, int what);

    void onInfo(IBaofengPlayer player, int what, Object extra);

    /** A seek has completed. */
    void onSeekToComplete(IBaofengPlayer player);

    boolean onSwitchPlayer(IBaofengPlayer player, Object info, int playerType);

    void onRawVideoDataUpdate(int yStride, int uStride, int vStride, int width, int height,
            int pixFmt, int packedSize);

    void onP2pLocalToOnline();

    String getSite();

    String getCompleteUrl(String src);

    /** Asked before the soft player is chosen. */
    boolean isCodecLibraryInstalled();

    /** Asked before an automatic start; false keeps the player paused. */
    boolean canStart();

    void onPlayerStop();
}
