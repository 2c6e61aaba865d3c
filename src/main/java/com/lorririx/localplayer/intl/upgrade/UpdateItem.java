/*
 * Serializable value object for one update entry, filled in by UpdateParser from an item element
 * of the update XML and then handed to UpdateListener and UpdateDialog. Its fields mirror the
 * child elements of that item, except version, which UpdateParser copies from the enclosing update
 * element.
 */
package com.lorririx.localplayer.intl.upgrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class UpdateItem implements Serializable {
    private String language;
    /**
     * Shared by every item parsed after the same update element; 0 when that element's attribute
     * is missing or not a number.
     */
    private int version;
    private int minVersion;
    private int maxVersion;
    private int toVersion;
    /**
     * Built from a comma-separated channel element, for example "a,b" becomes {"a", "b"}; stays
     * null when the element is absent or empty.
     */
    private String[] channelArray;
    /**
     * UpdateView treats 1 as a forced update whose dialog is always shown; any other value is
     * subject to the seven-day delay on silent checks.
     */
    private int type;
    private String descTitle;
    private String descHeader;
    /**
     * One entry per content element found inside the desc element, in document order.
     */
    private ArrayList<String> descContentList;
    private String url;
    
    /**
     * These three URLs and descHeader have setters but no getters here, so within this class they
     * are read back only through toString.
     */
    private String v5aUrl;
    private String v6aUrl;
    private String v7aUrl;
    
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public int getMinVersion() {
        return minVersion;
    }
    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
    public int getMaxVersion() {
        return maxVersion;
    }
    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }
    public int getToVersion() {
        return toVersion;
    }
    public void setToVersion(int toVersion) {
        this.toVersion = toVersion;
    }
    public String[] getChannelArray() {
        return channelArray;
    }
    public void setChannelArray(String[] channelArray) {
        this.channelArray = channelArray;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getDescTitle() {
        return descTitle;
    }
    public void setDescTitle(String descTitle) {
        this.descTitle = descTitle;
    }
    public void setDescHeader(String descHeader) {
        this.descHeader = descHeader;
    }
    public ArrayList<String> getDescContentList() {
        return descContentList;
    }
    public void setDescContentList(ArrayList<String> descContentList) {
        this.descContentList = descContentList;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setV5aUrl(String v5aUrl) {
		this.v5aUrl = v5aUrl;
	}
    
    public void setV6aUrl(String v6aUrl) {
		this.v6aUrl = v6aUrl;
	}
    
    public void setV7aUrl(String v7aUrl) {
		this.v7aUrl = v7aUrl;
	}
    @Override
    public String toString() {
        // Lists every field except language.
        return "Update [version=" + version + ", minVersion=" + minVersion
                + ", maxVersion=" + maxVersion + ", toVersion=" + toVersion
                + ", channelArray=" + Arrays.toString(channelArray) + ", type="
                + type + ", descTitle=" + descTitle + ", descHeader="
                + descHeader + ", descContentList=" + descContentList
                + ", url=" + url + ", v5aUrl=" + v5aUrl + ", v6aUrl=" + v6aUrl
			+ ", v7aUrl=" + v7aUrl + "]";
    }
}
