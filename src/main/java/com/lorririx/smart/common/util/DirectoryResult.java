package com.lorririx.smart.common.util;

/**
 * The directory chosen by DirectoryPicker.pickDirectory.
 */
public class DirectoryResult {

    String path;

    public String getPath() {
        return path;
    }
}
