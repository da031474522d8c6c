/*
 * Plain holder for one file or folder entry, filled field by field through setters with no checks.
 * Any unset string is null, and numbers and flags start at 0 or false.
 */
package com.peldevik.formatconverter.model;

/**
 * One audio or video file, or a folder of the file browser. time is the modification time in
 * milliseconds, as a string; duration is in milliseconds, as MediaStore gives it.
 */
public class MediaItem {

    private String name;

    /**
     * This is the path CutAudioActivity passes to MediaPlayer.setDataSource and uses as the ffmpeg
     * input.
     */
    private String path;

    private String title;

    private String time;

    private long size;

    /**
     * Kept as text, so readers must parse it. CutAudioActivity's lengthMillis falls back to the
     * player's length when this is null or not a number.
     */
    private String duration;

    private long albumId;

    private boolean directory;

    private boolean hasChose;

    private int postion;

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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isHasChose() {
        return hasChose;
    }

    public void setHasChose(boolean hasChose) {
        this.hasChose = hasChose;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
