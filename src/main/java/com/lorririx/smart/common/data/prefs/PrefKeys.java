package com.lorririx.smart.common.data.prefs;

/**
 * Keys of the values kept by Prefs; each is stored under its name().
 */
public enum PrefKeys {
    FIRST_RUN, FIRST_RUN_IN_DAY, IS_SCAN_SUCCESS, IS_SO_COMPRESS_SUCCESS, AUTO_UPDATE_DELAY
}
