package com.lorririx.smart.play.soft;

/**
 * Callbacks of the native player, registered with PlayerCore.regListener. The native library
 * calls them on its own threads.
 */
public interface PlayerInterface {
    /** A player event: what and up to six arguments. */
    void C2JNotifyEvent(int what, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6);

    /** Subtitle text: style 1 gives GBK bytes in subText, style 0 a ready string in str. */
    void C2JSubTitleCommon(int iStyle, byte[] subText, String str);

    /** A subtitle notice "type:index:coreIndex". */
    void C2JNotifyMessage(String message);

    void C2JVideoSizeChanged(int width, int height);

    /** The engine asks for the current source to be opened again. */
    void C2JResetPlayer();
}
