/*
 * Stores one bookmark row in Table_artical_bookmark, linking a numeric user id to an article id
 * string and a bookmark id string, with an optional formatted creation time.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_artical_bookmark")
public class ArticalBookmarkBean {
    /**
     * The database generates this long key, and it stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long userId;

    public String getCreated_time_format() {
        return created_time_format;
    }

    public void setCreated_time_format(String created_time_format) {
        this.created_time_format = created_time_format;
    }

    @DatabaseField
    private String created_time_format;

    public String getArticalId() {
        return articalId;
    }

    public void setArticalId(String articalId) {
        this.articalId = articalId;
    }

    @DatabaseField
    private String articalId;

    public String getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    @DatabaseField
    private String bookmarkId;

    /**
     * No-argument constructor that ORMLite uses to build beans when it reads rows.
     */
    public ArticalBookmarkBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Leaves id at 0 so the database assigns it on create. created_time_format stays null unless
     * it is set afterwards.
     */
    public ArticalBookmarkBean(long userId, String articalId, String bookmarkId) {
        this.userId = userId;
        this.articalId = articalId;
        this.bookmarkId = bookmarkId;
    }
}
