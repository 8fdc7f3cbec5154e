/*
 * Maps one row of the ORMLite table Table_weekly_update onto plain fields: each annotated field
 * becomes a column under the field's own name, and the accessors do nothing but read and write
 * those fields, so any parsing of dates, weeks or the url list happens in the code that fills or
 * reads the bean.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A weekly update cached per child; weeklyUpdateId keeps the server id. image_urls holds every
 * url with a comma after each one ("a,b,"), first_url the cover.
 */
@DatabaseTable(tableName = "Table_weekly_update")
public class WeeklyUpdateBean {
    /**
     * Local row key, filled in by the database on insert and unrelated to weeklyUpdateId, so
     * looking a cached update up by its server id means querying the weeklyUpdateId column rather
     * than this key.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Declared without a unique or index option, so the table itself does not stop two rows from
     * sharing one server id; whatever saves updates has to check for an existing row first.
     */
    @DatabaseField
    private long weeklyUpdateId;
    /**
     * Plain column, not a foreign key to the child.
     */
    @DatabaseField
    private long childId;
    @DatabaseField
    private String first_url;
    @DatabaseField
    private String image_urls;
    /**
     * share_date and week are kept as text exactly as they were set; only timestamp is numeric, so
     * ordering rows in a query works on timestamp rather than on these strings.
     */
    @DatabaseField
    private String share_date;
    @DatabaseField
    private String submit_by_url;
    @DatabaseField
    private String submit_by;
    @DatabaseField
    private String title;
    @DatabaseField
    private String week;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private String pdf;

    public long getWeeklyUpdateId() {
        return weeklyUpdateId;
    }

    public void setWeeklyUpdateId(long weeklyUpdateId) {
        this.weeklyUpdateId = weeklyUpdateId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getFirst_url() {
        return first_url;
    }

    public void setFirst_url(String first_url) {
        this.first_url = first_url;
    }

    public String getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(String image_urls) {
        this.image_urls = image_urls;
    }

    public String getShare_date() {
        return share_date;
    }

    public void setShare_date(String share_date) {
        this.share_date = share_date;
    }

    public String getSubmit_by_url() {
        return submit_by_url;
    }

    public void setSubmit_by_url(String submit_by_url) {
        this.submit_by_url = submit_by_url;
    }

    public String getSubmit_by() {
        return submit_by;
    }

    public void setSubmit_by(String submit_by) {
        this.submit_by = submit_by;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}
