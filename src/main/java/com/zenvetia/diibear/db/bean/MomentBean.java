package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A moment (one batch of photos) cached per child; rows are found by childId and batchId, the
 * generated local id only links the comments and photos.
 */
@DatabaseTable(tableName = "Table_moment")
public class MomentBean {
    /**
     * Local id generated on insert. It is 0 until stored, and comments and photos point at this
     * value.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The server's batch id; together with childId it is how a moment is found.
     */
    @DatabaseField
    private long batchId;
    /**
     * Plain column, not a foreign key to the child.
     */
    @DatabaseField
    private long childId;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String comAndObse;
    @DatabaseField
    private String ownerName;
    @DatabaseField
    private String publishAt;
    /**
     * A numeric time next to the string publishAt. Order by this column, not by publishAt, which
     * compares as text.
     */
    @DatabaseField
    private long timestamp;
    /**
     * A stored count, not kept in step with the comments collection by this class.
     */
    @DatabaseField
    private int commentsCount;
    @DatabaseField
    private boolean praised;
    @DatabaseField
    private int praiseCount;
    @DatabaseField
    private String humanizeZh;
    @DatabaseField
    private String humanizeEn;
    /**
     * MomentCommentBean and MomentPhotoBean rows pointing at this moment, filled lazily when read
     * through a DAO.
     */
    @ForeignCollectionField
    private ForeignCollection<MomentCommentBean> comments;
    /**
     * Like comments, this is null on a bean never read through a DAO. Iterating a lazy collection
     * queries the database each time.
     */
    @ForeignCollectionField
    private ForeignCollection<MomentPhotoBean> photos;

    /**
     * May return null on a bean built in code rather than read back.
     */
    public ForeignCollection<MomentCommentBean> getComments() {
        return comments;
    }

    public ForeignCollection<MomentPhotoBean> getPhotos() {
        return photos;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComAndObse(String comAndObse) {
        this.comAndObse = comAndObse;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }
}
