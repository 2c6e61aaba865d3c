/*
 * Carries the data of one list row between the lists, the database and the player.
 * getPath(Context) decides where the file is opened: a URL from another app wins, then for a
 * hidden item a name in the private directory built from newName and FileUtils constants, and last
 * the stored path. The same object crosses to other components either by Java serialization or as
 * a Parcel, and writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order. Booleans go into a Parcel as ints 1 or 0.
 */
package com.lorririx.smart.domain;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorririx.smart.common.util.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * One row of the lists and the database: a video, an audio file, a folder or a pseudo row. It goes
 * to the player both as a Serializable ("item") and in a Parcelable list ("videoFileItems").
 */
public class FileListItem implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps serialized items readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String pyName;
    /** The stored path, the database key: written by setPath, read by getOldPath. */
    private String path;
    /** The URI another app opened the file with. */
    private String url;
    private String suffix;
    private String fileType;
    private String parent;
    /**
     * An int count, carried to other components by the Parcel like the other fields.
     */
    private int mediaCount;
    private boolean cantPlay;
    private long fileSize;
    private boolean keyDir;
    private String thumbnail;
    /**
     * Kept as a long, as are fileSize and duration; the Parcel writes these with writeLong and the
     * counters with writeInt.
     */
    private long timeStamp;
    private int playTime;
    private int allPlayTime;
    private long duration;
    private boolean finish;
    private String vcode;
    private String acode;
    private String codeSoft;
    /**
     * File name of the hidden copy; getPath appends "." and FileUtils.PRIVATE_SUFFIX to it.
     */
    private String newName;
    /**
     * When true, and no url is set, getPath points into the private directory instead of at the
     * stored path.
     */
    private boolean privateMode;
    private boolean append;
    private boolean cache;
    private String resolution;
    private String mediaInfo;
    private int subTitleIndex;
    private String subTitlePath;
    private String audioTitle;
    private String album;
    private String artist;
    private boolean editState;
    private boolean selected;
    private boolean associate;
    private String bps;
    private String fps;
    private String vtype;
    private String ptype;
    private String cooperateName;

    /**
     * Leaves every field null, 0 or false until the setters fill them.
     */
    public FileListItem() {
    }

    /**
     * Where the file is to be opened: the URI another app handed over; for a hidden item its file
     * in the private directory of its storage, named as LocalVideoDao.moveToPrivate names it;
     * otherwise the stored path.
     */
    public String getPath(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the later cases.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (privateMode) {
            // The storage root that FileUtils.getStorageRoot gives for the stored path, so the
            // hidden file is looked for on the same storage as the original.
            String dir = FileUtils.getStorageRoot(context, path);
            // The separator is added only when missing, so a root given with a trailing separator
            // does not get a doubled one.
            if (!dir.endsWith(File.separator)) {
                dir += File.separator;
            }
            // With newName "abc" and root "/storage/emulated/0" this gives "/storage/emulated/0/"
            // + PRIVATE_DIR_NAME + "/abc." + PRIVATE_SUFFIX; a null newName turns into the text
            // "null" through string concatenation.
            return dir + FileUtils.PRIVATE_DIR_NAME + File.separator + newName + "." + FileUtils.PRIVATE_SUFFIX;
        }
        return path;
    }

    /**
     * Returns the raw stored path whatever url or privateMode hold, so it stays the same key while
     * getPath(Context) changes.
     */
    public String getOldPath() {
        return path;
    }

    /**
     * Sets only the stored path; getPath(Context) still returns the url or the private location
     * when those apply.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A non-empty url overrides both other cases in getPath(Context); the Parcel carries it, so
     * the receiving side opens the same URI.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public boolean isCantPlay() {
        return cantPlay;
    }

    public void setCantPlay(boolean cantPlay) {
        this.cantPlay = cantPlay;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isKeyDir() {
        return keyDir;
    }

    public void setKeyDir(boolean keyDir) {
        this.keyDir = keyDir;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setAllPlayTime(int allPlayTime) {
        this.allPlayTime = allPlayTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getCodeSoft() {
        return codeSoft;
    }

    public void setCodeSoft(String codeSoft) {
        this.codeSoft = codeSoft;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public int getSubTitleIndex() {
        return subTitleIndex;
    }

    public void setSubTitleIndex(int subTitleIndex) {
        this.subTitleIndex = subTitleIndex;
    }

    public String getSubTitlePath() {
        return subTitlePath;
    }

    public void setSubTitlePath(String subTitlePath) {
        this.subTitlePath = subTitlePath;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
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

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAssociate() {
        return associate;
    }

    public void setAssociate(boolean associate) {
        this.associate = associate;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getCooperateName() {
        return cooperateName;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: the Parcel constructor reads the fields back in this
        // same sequence. Adding, removing or moving a field on one side only shifts every later
        // field on the other.
        dest.writeString(name);
        dest.writeString(pyName);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(suffix);
        dest.writeString(fileType);
        dest.writeString(parent);
        dest.writeInt(mediaCount);
        // Each boolean is written as 1 or 0 and read back with != 0.
        dest.writeInt(cantPlay ? 1 : 0);
        // A long here must be read back with readLong; a readInt at the same position would
        // misread it and every field after it.
        dest.writeLong(fileSize);
        dest.writeInt(keyDir ? 1 : 0);
        dest.writeString(thumbnail);
        dest.writeLong(timeStamp);
        dest.writeInt(playTime);
        dest.writeInt(allPlayTime);
        dest.writeLong(duration);
        dest.writeInt(finish ? 1 : 0);
        dest.writeString(vcode);
        dest.writeString(acode);
        dest.writeString(codeSoft);
        dest.writeString(newName);
        dest.writeInt(privateMode ? 1 : 0);
        dest.writeInt(append ? 1 : 0);
        dest.writeInt(cache ? 1 : 0);
        dest.writeString(resolution);
        dest.writeString(mediaInfo);
        dest.writeInt(subTitleIndex);
        dest.writeString(subTitlePath);
        dest.writeString(audioTitle);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeInt(editState ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(associate ? 1 : 0);
        dest.writeString(bps);
        dest.writeString(fps);
        dest.writeString(vtype);
        dest.writeString(ptype);
        dest.writeString(cooperateName);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; it is private and only reached
     * through CREATOR.
     */
    private FileListItem(Parcel in) {
        name = in.readString();
        pyName = in.readString();
        path = in.readString();
        url = in.readString();
        suffix = in.readString();
        fileType = in.readString();
        parent = in.readString();
        mediaCount = in.readInt();
        cantPlay = in.readInt() != 0;
        fileSize = in.readLong();
        keyDir = in.readInt() != 0;
        thumbnail = in.readString();
        timeStamp = in.readLong();
        playTime = in.readInt();
        allPlayTime = in.readInt();
        duration = in.readLong();
        finish = in.readInt() != 0;
        vcode = in.readString();
        acode = in.readString();
        codeSoft = in.readString();
        newName = in.readString();
        privateMode = in.readInt() != 0;
        append = in.readInt() != 0;
        cache = in.readInt() != 0;
        resolution = in.readString();
        mediaInfo = in.readString();
        subTitleIndex = in.readInt();
        subTitlePath = in.readString();
        audioTitle = in.readString();
        album = in.readString();
        artist = in.readString();
        editState = in.readInt() != 0;
        selected = in.readInt() != 0;
        associate = in.readInt() != 0;
        bps = in.readString();
        fps = in.readString();
        vtype = in.readString();
        ptype = in.readString();
        cooperateName = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild items, including those in a
     * Parcelable list such as "videoFileItems".
     */
    public static final Parcelable.Creator<FileListItem> CREATOR = new Parcelable.Creator<FileListItem>() {
        @Override
        public FileListItem createFromParcel(Parcel in) {
            // Each call consumes the fields in writeToParcel order from the Parcel's current
            // position.
            return new FileListItem(in);
        }

        @Override
        public FileListItem[] newArray(int size) {
            // Returns an array of nulls of the given size for the Parcel to fill.
            return new FileListItem[size];
        }
    };
}
