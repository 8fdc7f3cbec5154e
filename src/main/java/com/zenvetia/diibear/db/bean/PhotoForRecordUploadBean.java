/*
 * ORMLite row for one photo waiting in the record upload queue. It holds the photo's description,
 * location, file name and path, taken date and title, plus a flag that marks a failed upload. Most
 * columns have a getter and a setter, so a bean can be copied both ways, but center_tag_id and
 * assessment_subject_id have setters only.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One photo waiting in the record upload queue, found by its uuid. DAOManager copies it to and
 * from model.RecordUploadPhoto.
 */
@DatabaseTable(tableName = "Table_Photo_Record_Upload")
public class PhotoForRecordUploadBean {
    /**
     * Generated on insert; 0 on a bean not stored yet, so createOrUpdate inserts it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Plain column with no unique constraint, so the table allows two rows with the same uuid.
     * Avoiding duplicates is left to the code that writes the rows.
     */
    @DatabaseField
    private String uuid;
    @DatabaseField
    private long batchId;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String location;
    @DatabaseField
    private String photoName;
    @DatabaseField
    private String photoPath;
    @DatabaseField
    private String takenDate;
    @DatabaseField
    private String title;
    /**
     * No getter exists for this column or for assessment_subject_id, so copying a bean back out
     * cannot read them through this class.
     */
    @DatabaseField
    private int center_tag_id;
    @DatabaseField
    private int assessment_subject_id;
    /**
     * The flag is saved with the row, so a failed photo is still marked when the queue is read
     * back from the table.
     */
    @DatabaseField
    private boolean isFailed;
    /**
     * A single long, so each queued row can carry at most one value here, despite the plural name.
     */
    @DatabaseField
    private long students;

    /**
     * Returns 0 before the bean has been created in the table, and the database-assigned key after
     * that.
     */
    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCenter_tag_id(int center_tag_id) {
        this.center_tag_id = center_tag_id;
    }

    public void setAssessment_subject_id(int assessment_subject_id) {
        this.assessment_subject_id = assessment_subject_id;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Named setIsFailed, as in model.daily.PhotoForUploadBean.
     */
    public void setIsFailed(boolean failed) {
        isFailed = failed;
    }

    public long getStudents() {
        return students;
    }

    public void setStudents(long students) {
        this.students = students;
    }
}
