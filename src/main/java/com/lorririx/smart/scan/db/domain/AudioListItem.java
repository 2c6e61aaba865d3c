/*
 * Carries one audio track's path, title, album, artist and duration as plain mutable fields with
 * no checks. Each value is exactly what the caller last set, and that includes the duration's
 * unit. An unset string stays null and an unset duration stays 0.
 */
package com.lorririx.smart.scan.db.domain;

/**
 * Audio metadata from the system media store, keyed by path.
 */
public class AudioListItem {

    private String path;
    private String title;
    private String album;
    private String artist;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
