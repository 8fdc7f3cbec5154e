/*
 * ORMLite row for one comment on a cached moment. It has setters only, so code fills it and saves
 * it through a DAO. The row joins its moment only through the moment foreign column.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One comment of a stored moment; MomentBean.getComments collects the rows that point at it.
 * commentId keeps the server id.
 */
@DatabaseTable(tableName = "Table_moment_comment")
public class MomentCommentBean {
    /**
     * The database assigns this key when the row is created, and it stays 0 until then. It is
     * separate from commentId, and nothing here makes commentId unique, so saving the same server
     * comment twice gives two rows.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long commentId;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private long byId;
    @DatabaseField
    private String byName;
    @DatabaseField
    private String date;
    @DatabaseField
    private int from;
    @DatabaseField
    private String text;
    @DatabaseField
    private String humanizeZh;
    @DatabaseField
    private String humanizeEn;
    /**
     * Only the moment's generated id is written to this column. If the moment was not created
     * first, that id is still 0, and MomentBean.getComments will not find this row.
     */
    @DatabaseField(foreign = true)
    private MomentBean moment;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setById(long byId) {
        this.byId = byId;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }
}
