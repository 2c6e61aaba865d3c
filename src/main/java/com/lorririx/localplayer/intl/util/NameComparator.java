/*
 * Comparator wrapper around FileSorter.compareByName with a fixed flag: 1 for ascending and -1 for
 * descending, as sortByName passes it. Elements are cast to FileListItem.
 */
package com.lorririx.localplayer.intl.util;

import com.lorririx.smart.domain.FileListItem;

import java.util.Comparator;

class NameComparator implements Comparator<Object> {

    private final int flag;

    NameComparator(int i) {
        flag = i;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareNames((FileListItem) o, (FileListItem) o1);
    }

    public int compareNames(FileListItem o1, FileListItem o2) {
        return FileSorter.compareByName(o1, o2, flag);
    }
}
