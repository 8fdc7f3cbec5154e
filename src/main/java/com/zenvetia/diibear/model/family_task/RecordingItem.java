/*
 * Moves a recording's location and length across a Parcel so it can travel in a Bundle.
 * writeToParcel writes the string and then the long, and the Parcel constructor must read them in
 * that same order, or the length comes back wrong.
 */
package com.zenvetia.diibear.model.family_task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice recording handed to PlaybackDialogFragment: where the audio is (a local path or a url)
 * and its length in milliseconds.
 */
public class RecordingItem implements Parcelable {

    private String filePath;
    /**
     * Milliseconds; 0 until setLength is called.
     */
    private long length;

    public RecordingItem() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeLong(this.length);
    }

    /**
     * Reads back in writeToParcel's order; a null filePath comes back as null, since readString
     * returns null for a written null.
     */
    protected RecordingItem(Parcel in) {
        this.filePath = in.readString();
        this.length = in.readLong();
    }

    public static final Parcelable.Creator<RecordingItem> CREATOR = new Parcelable.Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel source) {
            return new RecordingItem(source);
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };
}
