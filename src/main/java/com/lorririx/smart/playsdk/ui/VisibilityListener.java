/*
 * Single-method callback that reports a visibility change as a boolean flag.
 */
package com.lorririx.smart.playsdk.ui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
