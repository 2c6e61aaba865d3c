package com.lorririx.smart.common.util;

/**
 * Screen size in pixels, filled by ScreenUtils.measure.
 */
public class ScreenSize {

    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
