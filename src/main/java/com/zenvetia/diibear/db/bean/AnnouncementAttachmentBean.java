package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One attachment of a stored announcement; AnnouncementBean.getAttachements collects the rows that
 * point at it.
 */
@DatabaseTable(tableName = "Table_Announcement_Attachment")
public class AnnouncementAttachmentBean {
    /**
     * Generated by the database on insert, and 0 until then.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String url;
    /**
     * Only the announcement's local id is stored.
     */
    @DatabaseField(foreign = true)
    private AnnouncementBean announcement;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only the announcement's id is written, so it has to be stored first. Otherwise the row
     * points at id 0 and no announcement collects it.
     */
    public void setAnnouncement(AnnouncementBean announcement) {
        this.announcement = announcement;
    }
}
