/*
 * Plain holder for one profile entry's id, name, avatar, creation time, data type, detail path and
 * PDF URL, with a getter and setter for each field and no other logic.
 */
package com.zenvetia.diibear.model;

/**
 * Unlike the other models, this class is not Parcelable, so it cannot be put into a Bundle as a
 * Parcelable.
 */
public class MGProfileBean {

    private String author_avatar;

    private String created_time;

    private String data_type;

    private String detail_path;

    /**
     * id stays 0 until it is set.
     */
    private int id;

    private String name;

    private String pdf_url;

    public String getAuthor_avatar() {
        return this.author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getCreated_time() {
        return this.created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getData_type() {
        return this.data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getDetail_path() {
        return this.detail_path;
    }

    public void setDetail_path(String detail_path) {
        this.detail_path = detail_path;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPdf_url() {
        return this.pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }
}
