/*
 * Holds the media details of one file in plain fields that the parser sets one by one. Numbers
 * that are never set stay 0, and strings stay null.
 */
package com.lorririx.smart.common.domain;

/**
 * Media details parsed by MediaInfoUtil.parseMediaInfo.
 */
public class FileExtendInfo {

    /**
     * path, fileSize and codeType have setters only, so nothing in this class reads them back.
     */
    private String path;
    /**
     * The size is kept as text, not as a number.
     */
    private String fileSize;
    private String codeType;
    private long duration;
    private int bps;
    /**
     * Codec names and resolution are strings, while fps, sampleRate and channels are ints that
     * stay 0 until set.
     */
    private String videoCode;
    private String resolution;
    private int fps;
    private String audioCode;
    private int sampleRate;
    private int channels;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getBps() {
        return bps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getAudioCode() {
        return audioCode;
    }

    public void setAudioCode(String audioCode) {
        this.audioCode = audioCode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
