/*
 * Holds one record of ten values (four ints, one boolean flag and five Strings) as a plain mutable
 * bean. Each private field has one getter and one setter that store or return it unchanged, with
 * no checks, no conversion and no constructor beyond the default. An object that is built but
 * never set therefore reads back 0 for every int, false for is_read and null for every String.
 */
package com.zenvetia.diibear.model;

public class InterationsModel {
    private int kind;
    private int id;
    /**
     * Because the field name itself starts with "is", the bean-style getter for this boolean
     * becomes isIs_read and the setter becomes setIs_read.
     */
    private boolean is_read;
    private int photo_batch;
    private String comment_to;
    private String operator;
    private String photo;
    /**
     * created_time stays a String exactly as set; nothing here parses it or checks its format.
     */
    private String created_time;
    private String comment;
    private String avatar;


    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_to() {
        return comment_to;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getOperator() {
        return operator;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPhoto_batch() {
        return photo_batch;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_to(String comment_to) {
        this.comment_to = comment_to;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto_batch(int photo_batch) {
        this.photo_batch = photo_batch;
    }
}
