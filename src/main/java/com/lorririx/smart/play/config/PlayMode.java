package com.lorririx.smart.play.config;

/**
 * Playback mode picked from the CPU's cores and speed.
 */
public enum PlayMode {
    normal, middle, lowend
}
