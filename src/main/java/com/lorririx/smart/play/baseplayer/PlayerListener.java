package com.lorririx.smart.play.baseplayer;

/**
 * What a BasePlayer tells, and asks, the layer above it (play.call.BaofengPlayer). Not the
 * playsdk.listener.PlayerListener of the player activity.
 */
public interface PlayerListener {
    /** Asked before an automatic start; false keeps the player paused. */
    boolean canPlay();

    boolean isBuffering();

    void onPrepared(BasePlayer player);

    void onCompletion(BasePlayer player);

    void onError(BasePlayer player, int what);

    /** A seek has completed and the player is ready again. */
    void onReady(BasePlayer player);

    /** extra is an Integer for events, a String for messages. */
    void onInfo(BasePlayer player, int what, Object extra);

    String getPlayUrl();
}
