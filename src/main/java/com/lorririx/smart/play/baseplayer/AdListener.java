package com.lorririx.smart.play.baseplayer;

/**
 * Events of an ad played before the video; only used while BasePlayer.isAdPlaying() is true.
 */
public interface AdListener {
    void onAdPrepared(BasePlayer player);

    void onAdCompletion(BasePlayer player);

    void onAdError(BasePlayer player, int what);

    void onAdInfo(BasePlayer player, int what, Object extra);
}
