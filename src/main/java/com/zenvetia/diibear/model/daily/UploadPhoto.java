/*
 * Carries one item queued for upload through the UI: its source URI and name, upload progress and
 * state flags, a nullable photoId, descriptive metadata, and the students, albums and
 * learning-domain entries attached to it. It is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order with the same
 * types, because a Parcel stores no field names. The attached lists start empty, and the getters
 * return the live lists, so callers add to them in place.
 */
package com.zenvetia.diibear.model.daily;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UploadPhoto implements Parcelable {

    private int id;
    private String photoUri;
    private String photoName;
    private int progress;
    private long startAt;
    private boolean isComplete;
    private boolean isEdited;
    private String uploadedDate;
    private boolean isPaused;
    private boolean isneedUpload;
    private String uuid;
    private boolean isLoadingList;
    /**
     * Boxed so it can be null, which is why it is parceled with writeValue, which records a null,
     * rather than with writeLong.
     */
    private Long photoId;
    /**
     * Starts at -1 rather than 0, so a bean built with the no-argument constructor reports -1
     * until setBatchId is called.
     */
    private long batchId = -1;
    private String desc;
    private String title;
    private String location;
    private String takenDate;
    private String firstFrameUri;
    private boolean isFailed;
    private long fileSize;
    /**
     * The three lists are created empty, so a fresh bean never returns null here, although a
     * setter can still replace a list with null.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    private ArrayList<LearnDomainBean> ids = new ArrayList<>();

    public UploadPhoto() {
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getDesc() {
        return desc;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFirstFrameUri() {
        return firstFrameUri;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public ArrayList<LearnDomainBean> getIds() {
        return ids;
    }

    public String getLocation() {
        return location;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public int getProgress() {
        return progress;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * isIsneedUpload and isneedUpload both return the same field.
     */
    public boolean isIsneedUpload() {
        return isneedUpload;
    }

    public boolean isLoadingList() {
        return isLoadingList;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isneedUpload() {
        return isneedUpload;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this bean.
     */
    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFirstFrameUri(String firstFrameUri) {
        this.firstFrameUri = firstFrameUri;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(ArrayList<LearnDomainBean> ids) {
        this.ids = ids;
    }

    public void setIsneedUpload(boolean isneedUpload) {
        this.isneedUpload = isneedUpload;
    }

    public void setLoadingList(boolean loadingList) {
        isLoadingList = loadingList;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Includes every field except isneedUpload, and prints the three lists through their
        // elements' own toString.
        return "UploadPhoto{" +
                "id=" + id +
                ", photoUri='" + photoUri + '\'' +
                ", photoName='" + photoName + '\'' +
                ", progress=" + progress +
                ", startAt=" + startAt +
                ", isComplete=" + isComplete +
                ", isEdited=" + isEdited +
                ", uploadedDate='" + uploadedDate + '\'' +
                ", isPaused=" + isPaused +
                ", uuid='" + uuid + '\'' +
                ", isLoadingList=" + isLoadingList +
                ", photoId=" + photoId +
                ", batchId=" + batchId +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", takenDate='" + takenDate + '\'' +
                ", firstFrameUri='" + firstFrameUri + '\'' +
                ", isFailed=" + isFailed +
                ", fileSize=" + fileSize +
                ", students=" + students +
                ", albums=" + albums +
                "learning_domains" + ids +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with the read at the same position in the Parcel constructor, so adding
        // or reordering a field here without doing the same there shifts every later read.
        // isneedUpload is not written, so it is false in any copy rebuilt from a Parcel.
        dest.writeInt(this.id);
        dest.writeString(this.photoUri);
        dest.writeString(this.photoName);
        dest.writeInt(this.progress);
        dest.writeLong(this.startAt);
        // Each boolean is written as one byte, 1 or 0.
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadedDate);
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeByte(this.isLoadingList ? (byte) 1 : (byte) 0);
        dest.writeValue(this.photoId);
        dest.writeLong(this.batchId);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeString(this.takenDate);
        dest.writeString(this.firstFrameUri);
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileSize);
        // Each list is written as its size followed by each element through that element's own
        // writeToParcel, so the parceling in Student, Album and LearnDomainBean must stay
        // consistent as well. A null list is written as size -1.
        dest.writeTypedList(this.students);
        dest.writeTypedList(this.albums);
        dest.writeTypedList(this.ids);
    }

    protected UploadPhoto(Parcel in) {
        this.id = in.readInt();
        this.photoUri = in.readString();
        this.photoName = in.readString();
        this.progress = in.readInt();
        this.startAt = in.readLong();
        this.isComplete = in.readByte() != 0;
        this.isEdited = in.readByte() != 0;
        this.uploadedDate = in.readString();
        this.isPaused = in.readByte() != 0;
        this.uuid = in.readString();
        this.isLoadingList = in.readByte() != 0;
        // readValue returns null when null was written, so a null photoId stays null instead of
        // becoming 0.
        this.photoId = (Long) in.readValue(Long.class.getClassLoader());
        // Overwrites the -1 default with the value that was parceled.
        this.batchId = in.readLong();
        this.desc = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        this.takenDate = in.readString();
        this.firstFrameUri = in.readString();
        this.isFailed = in.readByte() != 0;
        this.fileSize = in.readLong();
        // createTypedArrayList builds each element through the given CREATOR; a list that was
        // parceled as null comes back as null, not as an empty list.
        this.students = in.createTypedArrayList(Student.CREATOR);
        this.albums = in.createTypedArrayList(Album.CREATOR);
        this.ids = in.createTypedArrayList(LearnDomainBean.CREATOR);
    }

    /**
     * Lets Android rebuild UploadPhoto objects and arrays when it reads them from a Parcel.
     */
    public static final Creator<UploadPhoto> CREATOR = new Creator<UploadPhoto>() {
        @Override
        public UploadPhoto createFromParcel(Parcel source) {
            return new UploadPhoto(source);
        }

        @Override
        public UploadPhoto[] newArray(int size) {
            return new UploadPhoto[size];
        }
    };
}
