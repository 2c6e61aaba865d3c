/*
 * Orders FileListItem objects by play time, ascending or descending as set at construction, with
 * equal play times ordered by name through FileSorter.compareByName.
 */
package com.lorririx.localplayer.intl.util;

import com.lorririx.smart.domain.FileListItem;

import java.util.Comparator;

class PlayTimeComparator implements Comparator<Object> {

    private final boolean descending;
    
    PlayTimeComparator(boolean order) {
        descending = order; 
    }

    @Override
    public int compare(Object item1, Object item2) {
        return comparePlayTime((FileListItem) item1, (FileListItem) item2);
    }

    public int comparePlayTime(FileListItem item1, FileListItem item2) {
        // The sign of the int difference gives ascending order; descending swaps the operands.
        // Ties use flag -1 whatever the direction.
        int flag = item1.getPlayTime() - item2.getPlayTime();
        if (flag == 0) {
            flag = FileSorter.compareByName(item1, item2, -1);
        } else if (descending) {
            flag = item2.getPlayTime() - item1.getPlayTime();
        }
        
        return flag;
    }
}
