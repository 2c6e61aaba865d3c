package com.lorririx.smart.play.baseplayer;

import com.lorririx.smart.play.soft.PlayerInterface;

/**
 * Receives the native player's callbacks and moves each onto the soft player's handler thread.
 */
class PlayerHost implements PlayerInterface {
    final SoftPlayer player;

    PlayerHost(SoftPlayer softPlayer) {
        player = softPlayer;
    }

    @Override
    public void C2JNotifyEvent(int what, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        player.handler.post(new ArgsForwardRunnable(this, what, arg1, arg2, arg3, arg4, arg5, arg6));
    }

    @Override
    public void C2JSubTitleCommon(int iStyle, byte[] subText, String str) {
        player.handler.post(new SubtitleRunnable(player, iStyle, subText, str));
    }

    @Override
    public void C2JNotifyMessage(String message) {
        player.handler.post(new NotifyMessageRunnable(player, message));
    }

    @Override
    public void C2JVideoSizeChanged(int width, int height) {
        player.handler.post(new SurfaceSizeRunnable(player, width, height));
    }

    @Override
    public void C2JResetPlayer() {
        // One reset at a time; ResetRunnable clears pendingReset when it has run.
        if (player.pendingReset == null) {
            player.pendingReset = new ResetRunnable(player);
            player.handler.post(player.pendingReset);
        }
    }
}
