/*
 * Holds one weekly update record as a plain Java-serializable bean: a title, submitter name and
 * link, image and PDF links, a share date, a week label and a timestamp. Each value is read and
 * written through a matching getter and setter with no checks or logic of its own.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;

public class WeeklyUpdate implements Serializable {


    /**
     * Fixed version number for Java serialization; keeping it at 1 lets previously serialized
     * instances still load after fields are added, with the new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String submit_by;
    private String[] image_urls;
    private String share_date;
    private String pdf;
    private long timestamp;
    private String first_url;
    private String week;
    private String submit_by_url;

    public String getFirst_url() {
        return first_url;
    }
    public long getId() {
        return id;
    }
    /**
     * Returns the stored array itself, so changes the caller makes to its elements show up in this
     * object.
     */
    public String[] getImage_urls() {
        return image_urls;
    }
    public String getPdf() {
        return pdf;
    }
    public String getShare_date() {
        return share_date;
    }
    public String getSubmit_by() {
        return submit_by;
    }
    public String getSubmit_by_url() {
        return submit_by_url;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getTitle() {
        return title;
    }
    public String getWeek() {
        return week;
    }
    public void setFirst_url(String first_url) {
        this.first_url = first_url;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setImage_urls(String[] image_urls) {
        this.image_urls = image_urls;
    }
    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
    public void setShare_date(String share_date) {
        this.share_date = share_date;
    }
    public void setSubmit_by(String submit_by) {
        this.submit_by = submit_by;
    }
    public void setSubmit_by_url(String submit_by_url) {
        this.submit_by_url = submit_by_url;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setWeek(String week) {
        this.week = week;
    }


}
