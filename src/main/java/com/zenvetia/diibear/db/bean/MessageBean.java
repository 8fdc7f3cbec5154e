/*
 * ORMLite row for one message, with each field mapped to a column of Table_message. The class has
 * setters only and no getters, so code fills a bean and hands it to a DAO to save. Because id is
 * the primary key and the caller supplies it, saving a bean whose id already exists writes over
 * that row instead of adding another one.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message row keyed by the message model's id (id = true), so DAOManager.updateMessage can
 * overwrite it from a model.Message.
 */
@DatabaseTable(tableName = "Table_message")
public class MessageBean {
    /**
     * ORMLite does not generate this key. If setId is never called, it stays 0, and every such
     * bean then points at the same row 0.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private long msgId;
    @DatabaseField
    private String msg_content;
    @DatabaseField
    private String msg_type;
    @DatabaseField
    private long publishbyid;
    @DatabaseField
    private String attachmentName;
    @DatabaseField
    private String send_name;
    @DatabaseField
    private String send_time;
    @DatabaseField
    private long studentid;
    @DatabaseField
    private String uri;
    @DatabaseField
    private String url;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String audio_length;

    /**
     * Picks which row a save or update goes to; the key must be set before the bean is passed to
     * the DAO.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPublishbyid(long publishbyid) {
        this.publishbyid = publishbyid;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAudio_length(String audio_length) {
        this.audio_length = audio_length;
    }
}
