/*
 * Holds one happening for the detail screen, passed whole through Java serialization. Every field
 * is a plain value or a String array, so Java serialization can write all of them without custom
 * code. Setters fill the object field by field, and the screen reads it back through the getters.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * A happening (a school news post with photos) as HappeningDetailActivity shows it, built from a
 * feed item and passed with putSerializable.
 */
public class Happening implements Serializable {

    /**
     * A fixed id lets an object still be read after compatible changes to this class, instead of
     * failing with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    /**
     * setImages stores the array reference it is given, so later changes to that array show
     * through getImages.
     */
    private String[] images;
    private String firstImageUrl;
    private String published_by;
    private String published_by_url;
    private String schoolName;
    private String send_date;
    private String pdf;
    /**
     * read and isview are two separate flags, each set and read on its own.
     */
    private boolean read;
    private boolean isview;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public String getPublished_by() {
        return published_by;
    }

    public void setPublished_by(String published_by) {
        this.published_by = published_by;
    }

    public String getPublished_by_url() {
        return published_by_url;
    }

    public void setPublished_by_url(String published_by_url) {
        this.published_by_url = published_by_url;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isIsview() {
        return isview;
    }

    public void setIsview(boolean isview) {
        this.isview = isview;
    }
}
