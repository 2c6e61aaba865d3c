package com.lorririx.smart.common.util;

/**
 * Sort type: 0 name, 1 duration, 2 play time, 3 size. Filled by SortOptionsLoader.load.
 */
public class SortOptions {

    int sortType;

    public int getSortType() {
        return sortType;
    }
}
