/*
 * Holds an id, a full name, a thumbnail URL String and a kind code, plus an isShowSign flag that
 * starts false. Each field is read and written through a plain getter and setter with no checks.
 */
package com.zenvetia.diibear.model;

public class InviteChild {
    private int id;
    private String fullname;
    private String avatar_thumbnail_url;
    private int kind;
    /**
     * The field is named isShowSign, but its accessors drop the prefix: isShowSign() reads it and
     * setShowSign writes it.
     */
    private boolean isShowSign=false;

    public String getAvatar_thumbnail_url() {
        return avatar_thumbnail_url;
    }

    public String getFullname() {
        return fullname;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public void setAvatar_thumbnail_url(String avatar_thumbnail_url) {
        this.avatar_thumbnail_url = avatar_thumbnail_url;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public boolean isShowSign() {
        return isShowSign;
    }

    public void setShowSign(boolean showSign) {
        isShowSign = showSign;
    }
}
