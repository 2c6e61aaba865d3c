package com.lorririx.smart.scan.db.domain;

/**
 * A folder where another app keeps downloaded videos, as the server lists it
 * ({"name","path","size_byte","suffix"}, read by Gson) and the videoCache table stores it: files
 * there of at least size_byte bytes whose suffix is in suffix ("" for any) are scanned.
 */
public class VideoCacheItem {

    private String name;
    private String path;
    private int size_byte;
    private String suffix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize_byte() {
        return size_byte;
    }

    public void setSize_byte(int size_byte) {
        this.size_byte = size_byte;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
