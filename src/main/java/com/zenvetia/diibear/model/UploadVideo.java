package com.zenvetia.diibear.model;

import android.graphics.Bitmap;

/**
 * A video of the device's media store offered for upload to the time tree, with its thumbnail
 * and duration in milliseconds. Two entries are the same video when their paths are equal.
 */
public class UploadVideo {
    private long id;
    private String path;
    /**
     * Date added to the device, "yyyy-MM-dd".
     */
    private String date;
    private long duration;
    /**
     * Each entry holds its own Bitmap, so the thumbnail stays in memory for as long as the entry
     * is referenced.
     */
    private Bitmap thumbnail;
    private boolean check;
    private boolean hasUpload;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    /**
     * Only path counts. id, date, duration, thumbnail and the flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadVideo)) return false;
        // A null path equals no other entry, even though all such entries share hash 0.
        return path != null && path.equals(((UploadVideo) o).path);
    }

    @Override
    public int hashCode() {
        // Built from path alone to match equals. Changing path while the entry is in a hashed
        // collection loses it there.
        return path == null ? 0 : path.hashCode();
    }
}
