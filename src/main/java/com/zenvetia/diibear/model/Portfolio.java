package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * A child's portfolio as the portfolio list and detail screens show it, filled from the
 * portfolio replies (v2, v3, ng) and from DAOManager's stored PortfolioBean rows. Passed to
 * PortfolioDetailActivity with putSerializable("portfolio").
 */
public class Portfolio implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting an instance only because
     * fields were added or removed. Changing the value makes any instance written with the old one
     * fail to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is a long, wider than the int id of Portfolio3.DataBean, so a v3 id fits without loss.
     */
    private long id;
    private String firstImgUrl;
    /**
     * Nothing here gives it a default, so it stays null unless setImages is called.
     */
    private String[] images;
    private String term;
    private String year;
    private String publishTime;
    private String schoolName;
    private String publishedBy;
    private String avatarUrl;
    private String content;
    private String pdf;
    /**
     * true for an item of data_type "mg": the list opens its pdf directly, not the detail screen.
     */
    private boolean mg;
    /**
     * true for an item of data_type "v3" (Portfolio3).
     */
    private boolean v3;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public boolean isMg() {
        return mg;
    }

    public void setMg(boolean mg) {
        this.mg = mg;
    }

    public void setV3(boolean v3) {
        this.v3 = v3;
    }
}
