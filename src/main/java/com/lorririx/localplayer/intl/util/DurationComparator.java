/*
 * Orders FileListItem objects by duration, ascending or descending as set at construction, with
 * equal durations ordered by name through FileSorter.compareByName.
 */
package com.lorririx.localplayer.intl.util;

import com.lorririx.smart.domain.FileListItem;

import java.util.Comparator;

class DurationComparator implements Comparator<Object> {

    private final boolean descending;
    
    DurationComparator(boolean order) {
        descending = order; 
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareDuration((FileListItem) item1, (FileListItem) item2);
    }

    public int compareDuration(FileListItem item1, FileListItem item2) {
        // The sign of the difference gives ascending order; descending swaps the operands. Ties
        // use flag -1 whatever the direction, so name order does not follow descending.
        int flag = (int) (item1.getDuration() - item2.getDuration());
        if (flag == 0) {
            flag = FileSorter.compareByName(item1, item2, -1);
        } else if (descending) {
            flag = (int) (item2.getDuration() - item1.getDuration()) ;
        }
        
        return flag;
    }
}
