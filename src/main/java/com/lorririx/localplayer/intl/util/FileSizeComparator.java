/*
 * Orders FileListItem objects by file size, ascending or descending as set at construction, with
 * equal sizes ordered by name through FileSorter.compareByName.
 */
package com.lorririx.localplayer.intl.util;

import com.lorririx.smart.domain.FileListItem;

import java.util.Comparator;

class FileSizeComparator implements Comparator<Object> {

    private final boolean descending;
    
    FileSizeComparator(boolean order) {
        descending = order; 
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareFileSize((FileListItem) item1, (FileListItem) item2);
    }

    public int compareFileSize(FileListItem item1, FileListItem item2) {
        // For sizes 10 and 20 this gives -1; descending swaps the arguments to give 1. Ties use
        // flag -1 whatever the direction.
        int flag = Long.compare(item1.getFileSize(), item2.getFileSize());
        if (flag == 0) {
            flag = FileSorter.compareByName(item1, item2, -1);
        } else if (descending) {
            flag = Long.compare(item2.getFileSize(), item1.getFileSize());
        }
        
        return flag;
    }
}
