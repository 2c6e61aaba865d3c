package com.lorririx.localplayer.intl.update;

/**
 * Receives the sort mode picked in SortMenu (0 name, 1 duration, 2 play time, 3 size) and the
 * direction flag that goes with it.
 */
public interface PrivateCallback {
    void onSortSelected(int sortType, boolean descending);
}
