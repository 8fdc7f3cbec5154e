/*
 * Holds one photo's upload record as a row of the ORMLite table Table_Photo_Upload: file path and
 * name, progress, start time, completed, failed and paused flags, batch id and descriptive
 * metadata. ORMLite builds rows through the no-argument constructor and fills each annotated field
 * directly. Apart from the id, each column takes the field's own name. Callers fill the bean
 * through its setters and hand it to an ORMLite DAO, which inserts or updates the row.
 */
package com.zenvetia.diibear.model.daily;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Photo_Upload")
public class PhotoForUploadBean {
    /**
     * Column name of the generated key, kept as a constant so queries can use the same name the
     * annotation below declares.
     */
    public static final String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    /**
     * The database assigns this value when the row is created, so on a new bean it stays 0 until
     * the bean has been inserted.
     */
    @DatabaseField(generatedId = true, columnName = ID_FIELD_PHOTO_UPLOAD)
    private int id;
    @DatabaseField
    private boolean isCompleted;
    @DatabaseField
    private String photoPath;
    @DatabaseField
    private String photoName;
    @DatabaseField
    private int progress;
    @DatabaseField
    private long start;
    @DatabaseField
    private boolean isFailed;
    @DatabaseField
    private String uploadDate;
    @DatabaseField
    private boolean isPaused;
    @DatabaseField
    private String uuid;
    /**
     * Boxed Long, so the column can store null; a new bean holds null here, while the primitive
     * fields start at 0 or false.
     */
    @DatabaseField
    private Long batchId;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String title;
    @DatabaseField
    private String location;
    @DatabaseField
    private String takenDate;
    @DatabaseField
    private boolean isEdited;

    /**
     * ORMLite needs this no-argument constructor to build beans when it reads rows.
     */
    public PhotoForUploadBean() {
    }

    public Long getBatchId() {
        return batchId;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getProgress() {
        return progress;
    }

    public long getStart() {
        return start;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFailed(boolean failed) {
        isFailed = failed;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
