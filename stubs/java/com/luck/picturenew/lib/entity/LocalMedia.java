/*
 * Holds one picked item's paths, mime type, duration and flags, and carries them through a Parcel.
 * Unlike PictureSelector's LocalMedia, it keeps no width, height or size.
 */
package com.luck.picturenew.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the app's PictureSelector fork (com.luck.picturenew.lib, not served): one picked
 * media item - its path, the compressed and cropped copies, its mime type and duration.
 */
public class LocalMedia implements Parcelable, Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private String mimeType;
    private int imageId;
    private int position;
    private boolean checked;
    private boolean compressed;
    private boolean cut;
    private boolean http;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The path of the media on the device; this stand-in keeps one path, the one given. */
    public String getRealPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * There is no setPosition here, so the position stays 0 unless it is read from a parcel; the
     * library's LocalMedia can set it.
     */
    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * There is no setCut here, so the flag stays false unless it is read from a parcel.
     */
    public boolean isCut() {
        return cut;
    }

    public boolean isHttp() {
        return http;
    }

    public void setHttp(boolean http) {
        this.http = http;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeString(mimeType);
        dest.writeInt(imageId);
        dest.writeInt(position);
        dest.writeBooleanArray(new boolean[]{checked, compressed, cut, http});
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
        mimeType = in.readString();
        imageId = in.readInt();
        position = in.readInt();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        checked = flags[0];
        compressed = flags[1];
        cut = flags[2];
        http = flags[3];
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
