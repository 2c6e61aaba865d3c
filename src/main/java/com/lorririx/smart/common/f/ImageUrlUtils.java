package com.lorririx.smart.common.f;

public class ImageUrlUtils {

    /**
     * The Universal Image Loader URI of a drawable resource.
     */
    public static String getImageUrl(int resId) {
        return "drawable://" + resId;
    }
}
