package com.lorririx.smart.play.callback;

/**
 * Told by PlayerPathUtil.init whether the native player libraries were unpacked.
 */
public interface SoLibCallback {

    void onSoLibCompressed(boolean success);
}
