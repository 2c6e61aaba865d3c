/*
 * Holds the mutable state of one download as plain fields, with no checks in the setters.
 * DownloadTask sets the sizes, rate, state and error code while it runs, and DownloadDatabase
 * copies most fields into its row and back.
 */
package com.lorririx.smart.dl.domain;

import java.io.Serializable;

/**
 * One download. The URL is its key between the service and its callers. States: 0 not begun,
 * 1 paused, 2 downloading, 3 complete, 4 waiting, 5 failed. downloadRate is the percentage done.
 */
public class DownloadItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int aid;
    private int seq;
    private String title;
    private String httpUrl;
    private String packageName;
    private int downloadType;
    private int apkDownloadType;
    private int apkInstallType;
    private int downloadState;
    /**
     * Bytes so far; DownloadTask counts in a long and casts it when it sets this field and
     * totalSize.
     */
    private int downloadedSize;
    /**
     * 0 when the server gave no length, until the download completes and DownloadTask sets it to
     * the bytes received.
     */
    private int totalSize;
    /**
     * Whole percent from DownloadTask.percent, e.g. 512 of 2048 bytes gives 25; DownloadTask calls
     * back on progress only when this value changes.
     */
    private int downloadRate;
    /**
     * Set by DownloadTask: the HTTP code of a refused response, -1 for an I/O error or a short
     * stream, else 0. DownloadDatabase does not store it.
     */
    private int downloadErrorCode;
    private int retryTime;

    /**
     * Only the download type is required; other fields stay null or 0 until set, as
     * DownloadDatabase.query does.
     */
    public DownloadItem(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getAid() {
        return aid;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getApkDownloadType() {
        return apkDownloadType;
    }

    public void setApkDownloadType(int apkDownloadType) {
        this.apkDownloadType = apkDownloadType;
    }

    public int getApkInstallType() {
        return apkInstallType;
    }

    public void setApkInstallType(int apkInstallType) {
        this.apkInstallType = apkInstallType;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public int getDownloadErrorCode() {
        return downloadErrorCode;
    }

    public void setDownloadErrorCode(int downloadErrorCode) {
        this.downloadErrorCode = downloadErrorCode;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }
}
