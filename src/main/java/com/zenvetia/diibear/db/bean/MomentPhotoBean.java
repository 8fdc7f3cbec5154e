/*
 * ORMLite row for one photo of a cached moment. It has setters only and is linked to its moment
 * through the moment foreign column.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One photo of a stored moment; MomentBean.getPhotos collects the rows that point at it.
 */
@DatabaseTable(tableName = "Table_moment_photo")
public class MomentPhotoBean {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String caption;
    @DatabaseField
    private String comments;
    @DatabaseField
    private String location;
    @DatabaseField
    private String photo;
    @DatabaseField
    private String takendate;
    @DatabaseField
    private String thumb;
    /**
     * Only the parent moment's generated id is stored here. Create the moment first, because while
     * its id is still 0, MomentBean.getPhotos does not see this photo.
     */
    @DatabaseField(foreign = true)
    private MomentBean moment;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTakendate(String takendate) {
        this.takendate = takendate;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }
}
