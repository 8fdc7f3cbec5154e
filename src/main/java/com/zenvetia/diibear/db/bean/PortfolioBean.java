/*
 * ORMLite row that caches one portfolio for a child. Callers set the server fields and save the
 * bean through a DAO. Reads go through the getters, except for childId and timestamp, which have
 * setters only. The local generated id is kept apart from the server's portfolioId.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A portfolio cached per child; portfolioId keeps the server id. images holds every image url with
 * a comma after each one ("a,b,"), firstImgUrl the cover.
 */
@DatabaseTable(tableName = "Table_portfolio")
public class PortfolioBean {
    /**
     * The database assigns this local key on insert. It is independent of portfolioId, and
     * portfolioId has no unique constraint, so storing the same portfolio twice gives two rows.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long portfolioId;
    /**
     * Plain column, not a foreign key to the child.
     */
    @DatabaseField
    private long childId;
    /**
     * Set on its own and not derived from images. Nothing here checks that it matches the first
     * url in that list.
     */
    @DatabaseField
    private String firstImgUrl;
    /**
     * Example: the urls a and b are stored as "a,b,". If this is read back with String.split(","),
     * Java drops the trailing empty string, so the result is ["a", "b"] with no empty entry.
     */
    @DatabaseField
    private String images;
    @DatabaseField
    private String term;
    @DatabaseField
    private String year;
    @DatabaseField
    private String schoolName;
    @DatabaseField
    private String publishTime;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private String publishBy;
    @DatabaseField
    private String avatarUrl;

    public long getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(long portfolioId) {
        this.portfolioId = portfolioId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * There is no getter for timestamp, so the value is written for the row but cannot be read
     * back through this class.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPublishBy() {
        return publishBy;
    }

    public void setPublishBy(String publishBy) {
        this.publishBy = publishBy;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
