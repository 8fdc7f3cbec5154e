/*
 * Carries one photo album's details (name, owner, cover images, date, photo count, shared
 * teachers) plus selection and edit flags, and can be passed between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor form a pair that must write and
 * read the same fields in the same order. CREATOR is the entry point Android uses to reach that
 * constructor. The class also declares Serializable, so it can go through Java serialization
 * instead.
 */
package com.zenvetia.diibear.model.daily;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable, Parcelable {


    private long albumId;
    private String albumName;
    private String ownedByAvatar;
    private String description;
    private String coverPhotoThumb;
    private String coverPhoto;
    private String ownedByName;
    private String date;
    private int photoCount;
    /**
     * Selection state, read through isSelected() and changed through setSelected(); it is parceled
     * and printed like the data fields.
     */
    private boolean isSelected;
    /**
     * Defaults to true for albums built with the no-arg constructor; an album rebuilt from a
     * Parcel takes the value that was written instead.
     */
    private boolean editable = true;
    private ArrayList<Teacher> sharedTeachers;

    public Album() {
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoThumb() {
        return coverPhotoThumb;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getOwnedByAvatar() {
        return ownedByAvatar;
    }

    public String getOwnedByName() {
        return ownedByName;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public ArrayList<Teacher> getSharedTeachers() {
        return sharedTeachers;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoThumb(String coverPhotoThumb) {
        this.coverPhotoThumb = coverPhotoThumb;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOwnedByAvatar(String ownedByAvatar) {
        this.ownedByAvatar = ownedByAvatar;
    }

    public void setOwnedByName(String ownedByName) {
        this.ownedByName = ownedByName;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSharedTeachers(ArrayList<Teacher> sharedTeachers) {
        this.sharedTeachers = sharedTeachers;
    }

    /**
     * Lists every field for debugging; sharedTeachers is printed through ArrayList's own toString,
     * so each Teacher appears via its toString and a null list prints as null.
     */
    @Override
    public String toString() {
        return "Album{" +
                "albumId=" + albumId +
                ", albumName='" + albumName + '\'' +
                ", ownedByAvatar='" + ownedByAvatar + '\'' +
                ", description='" + description + '\'' +
                ", coverPhotoThumb='" + coverPhotoThumb + '\'' +
                ", coverPhoto='" + coverPhoto + '\'' +
                ", ownedByName='" + ownedByName + '\'' +
                ", date='" + date + '\'' +
                ", photoCount=" + photoCount +
                ", isSelected=" + isSelected +
                ", editable=" + editable +
                ", sharedTeachers=" + sharedTeachers +
                '}';
    }


    /**
     * Required by Android for Parcelable types; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in Album(Parcel); adding, removing or reordering a
        // field on one side only shifts every later read, for example reading a String where the
        // int photoCount was written.
        dest.writeLong(this.albumId);
        dest.writeString(this.albumName);
        dest.writeString(this.ownedByAvatar);
        dest.writeString(this.description);
        dest.writeString(this.coverPhotoThumb);
        dest.writeString(this.coverPhoto);
        dest.writeString(this.ownedByName);
        dest.writeString(this.date);
        dest.writeInt(this.photoCount);
        // Booleans go out as one byte each, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        // Writes the list as a count followed by each Teacher's own parcel data; a null list is
        // written as -1 and comes back null from createTypedArrayList.
        dest.writeTypedList(this.sharedTeachers);
    }

    protected Album(Parcel in) {
        this.albumId = in.readLong();
        this.albumName = in.readString();
        this.ownedByAvatar = in.readString();
        this.description = in.readString();
        this.coverPhotoThumb = in.readString();
        this.coverPhoto = in.readString();
        this.ownedByName = in.readString();
        this.date = in.readString();
        this.photoCount = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.editable = in.readByte() != 0;
        this.sharedTeachers = in.createTypedArrayList(Teacher.CREATOR);
    }
}
