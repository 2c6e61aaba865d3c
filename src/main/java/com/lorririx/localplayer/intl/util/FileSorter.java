/*
 * Sorts FileListItem lists in place by name, duration, play time or size, each with its own
 * comparator. compareByName also settles ties for the other three comparators, which pass it flag
 * -1.
 */
package com.lorririx.localplayer.intl.util;

import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.support.PinyinConverter;

import java.util.Collections;
import java.util.List;

public class FileSorter {

    public static void sortByName(List<FileListItem> items, boolean descending) {
        // The flag multiplies every name result, so -1 reverses the whole name order.
        int flag = descending ? -1 : 1;
        
        Collections.sort(items, new NameComparator(flag));
    }
    
    /**
     * Two null items compare as equal. With one empty name, flag 1 puts the empty name first, for
     * example ("", "b") gives -1 and ("b", "") gives 1; two empty names give 0.
     */
    static int compareByName(FileListItem o1, FileListItem o2, int flag) {
        if (o1 == null || o2 == null) {
            flag = 0;
        } else if (0 == o1.getName().length() || 0 == o2.getName().length()) {
            if (0 != o2.getName().length()) {
                flag = -flag;
            } else if (0 == o1.getName().length()) {
                flag = 0;
            }
        } else {
            char c1 = o1.getName().toLowerCase().charAt(0);
            char c2 = o2.getName().toLowerCase().charAt(0);
            // 拉丁字母需要排在汉字之前，否则英文字母总是排在汉字之后
            if (c1 < 256 && c2 >= 256) {
                flag = -flag;
            } else if (c1 >= 256 && c2 < 256) {
                flag = flag;
            } else {
                
                // Both first characters fall on the same side of 256, so the names are compared by
                // their pinyin strings, scaled by the flag.
                PinyinConverter pinyinConverter = PinyinConverter.getInstance();
                String name1 = o1.getName();
                String name2 = o2.getName();
                if (name1 != null && !"".equals(name1) && name2 != null
                        && !"".equals(name2)) {
                    flag = flag * pinyinConverter.toPinyin(o1.getName()).compareTo(
                            pinyinConverter.toPinyin(o2.getName()));
                } else {
                    flag = 0;
                }
            }
        }
        
        return flag;
    }
    
    public static void sortByDuration(List<FileListItem> items, boolean descending) {
        
        Collections.sort(items, new DurationComparator(descending));
    }
    
    public static void sortByPlayTime(List<FileListItem> items, boolean descending) {
        
        Collections.sort(items, new PlayTimeComparator(descending));
    }
    
    public static void sortBySize(List<FileListItem> items, boolean descending) {
        
        Collections.sort(items, new FileSizeComparator(descending));
    }
}
