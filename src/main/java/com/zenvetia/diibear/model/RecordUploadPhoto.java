/*
 * Carries the state of one photo upload entry as mutable fields behind plain getters and setters:
 * identifiers, file details, progress counters and several boolean status flags. It is Parcelable,
 * so an instance can be flattened into an Android Parcel and rebuilt. writeToParcel and the
 * protected Parcel constructor work as a pair: the constructor reads every field back in exactly
 * the order writeToParcel wrote it. CREATOR is the entry point Android calls to run that
 * constructor. Nothing here validates or links the fields, so callers may set them in any order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordUploadPhoto implements Parcelable {

    private int albumId;
    private int calssId;
    /**
     * batchId starts at -1 rather than 0 for objects built with the no-arg constructor; a parceled
     * copy gets whatever value was written, so -1 survives a round trip unchanged.
     */
    private long batchId=-1L;
    private long students;
    private int center_tag_id;
    private int assessment_subject_id;
    private String batch_number;
    private String upload_type;
    private int id;
    private String photoUri;
    private String photoName;
    private int progress;
    private String uuid;
    private long startAt;
    private boolean isComplete;
    private boolean isEdited;
    private String uploadedDate;
    private boolean isPaused;
    private boolean isLoadingList;
    /**
     * photoId is a boxed Long so it can be null; writeToParcel handles that case with a marker
     * byte instead of writing the long directly.
     */
    private Long photoId;
    private String desc;
    private String title;
    private String location;
    private String takenDate;
    private String firstFrameUri;
    private boolean isFailed;
    private long fileSize;
    private boolean isneedUpload;

    public int getAlbumId() {
        return albumId;
    }

    public int getAssessment_subject_id() {
        return assessment_subject_id;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public int getCalssId() {
        return calssId;
    }

    public int getCenter_tag_id() {
        return center_tag_id;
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

    public long getStudents() {
        return students;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUpload_type() {
        return upload_type;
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

    public boolean isIsneedUpload() {
        return isneedUpload;
    }

    public boolean isLoadingList() {
        return isLoadingList;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAssessment_subject_id(int assessment_subject_id) {
        this.assessment_subject_id = assessment_subject_id;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public void setCalssId(int calssId) {
        this.calssId = calssId;
    }

    public void setCenter_tag_id(int center_tag_id) {
        this.center_tag_id = center_tag_id;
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

    public void setStudents(long students) {
        this.students = students;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every field at its Java default except batchId, which keeps its -1 initializer.
     */
    public RecordUploadPhoto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.students);
        dest.writeInt(this.center_tag_id);
        dest.writeInt(this.assessment_subject_id);
        dest.writeString(this.batch_number);
        dest.writeString(this.upload_type);
        dest.writeInt(this.id);
        dest.writeString(this.photoUri);
        dest.writeString(this.photoName);
        dest.writeInt(this.progress);
        dest.writeLong(this.startAt);
        // Each boolean goes out as a single byte, 1 for true and 0 for false; the reader turns it
        // back with != 0, so any nonzero byte reads as true.
        dest.writeByte(isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(isEdited ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadedDate);
        dest.writeByte(isPaused ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeByte(isLoadingList ? (byte) 1 : (byte) 0);
        // Passing a null photoId to writeLong would throw on unboxing, so a presence byte comes
        // first: 0 means null and no long follows, 1 means the long value follows. For example,
        // photoId = 42 writes 1 then 42, while null writes only 0.
        if (this.photoId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.photoId);
        }
        dest.writeLong(this.batchId);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeString(this.takenDate);
        dest.writeString(this.firstFrameUri);
        dest.writeByte(isFailed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileSize);
        dest.writeByte(isneedUpload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.albumId);
        dest.writeInt(this.calssId);
    }

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel wrote them; the
     * reads carry no field names, so position alone decides which field each value lands in.
     */
    protected RecordUploadPhoto(Parcel in) {
        this.students = in.readLong();
        this.center_tag_id = in.readInt();
        this.assessment_subject_id = in.readInt();
        this.batch_number = in.readString();
        this.upload_type = in.readString();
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
        // Reads the presence byte first: 0 leaves photoId null and skips the long read, anything
        // else reads the long that follows, keeping the stream aligned for batchId.
        if (in.readByte() == 0) {
            this.photoId = null;
        } else {
            this.photoId = in.readLong();
        }
        this.batchId = in.readLong();
        this.desc = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        this.takenDate = in.readString();
        this.firstFrameUri = in.readString();
        this.isFailed = in.readByte() != 0;
        this.fileSize = in.readLong();
        this.isneedUpload = in.readByte() != 0;
        this.albumId = in.readInt();
        this.calssId = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; createFromParcel
     * delegates to the protected constructor and newArray only allocates an array of the requested
     * size with null slots.
     */
    public static final Creator<RecordUploadPhoto> CREATOR = new Creator<RecordUploadPhoto>() {
        @Override
        public RecordUploadPhoto createFromParcel(Parcel source) {
            return new RecordUploadPhoto(source);
        }

        @Override
        public RecordUploadPhoto[] newArray(int size) {
            return new RecordUploadPhoto[size];
        }
    };
}
