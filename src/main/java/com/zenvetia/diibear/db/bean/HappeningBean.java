/*
 * Caches one happening entry per row of Table_happening, keyed locally by a generated id. Each row
 * carries the remote happeningId, the owning childId and display data such as title, publisher,
 * school name and image strings. Time is held twice, as the numeric timestamp and as the send_date
 * string, and the class keeps no link between the two.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_happening")
public class HappeningBean {
    /**
     * Generated on insert, while happeningId is an ordinary column. Storing the same entry twice
     * therefore yields two rows unless the caller checks first.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long happeningId;
    /**
     * A numeric time value kept alongside send_date, so ordering by time can use this column
     * without parsing strings.
     */
    @DatabaseField
    private long timestamp;
    /**
     * images and firstImageUrl are separate columns, and setting one does not update the other.
     */
    @DatabaseField
    private String images;
    @DatabaseField
    private String published_by;
    @DatabaseField
    private String send_date;
    @DatabaseField
    private String published_by_url;
    @DatabaseField
    private String title;
    /**
     * A plain number rather than a foreign field, so rows are neither checked nor removed when the
     * child changes.
     */
    @DatabaseField
    private long childId;
    @DatabaseField
    private String schoolName;
    @DatabaseField
    private String firstImageUrl;

    public long getHappeningId() {
        return happeningId;
    }

    public void setHappeningId(long happeningId) {
        this.happeningId = happeningId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPublished_by() {
        return published_by;
    }

    public void setPublished_by(String published_by) {
        this.published_by = published_by;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getPublished_by_url() {
        return published_by_url;
    }

    public void setPublished_by_url(String published_by_url) {
        this.published_by_url = published_by_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
