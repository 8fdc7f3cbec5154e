/*
 * Holds one record of ten values as a plain mutable bean, with one getter and one setter for each
 * field and no logic between them. It carries two parallel sets of values: id with name and
 * avatar_thumbnail_url, and guardian_id with guardian_name and guardian_avatar_thumbnail_url.
 * Callers must read from the unprefixed set or the guardian set consistently, because nothing here
 * links or checks the two.
 */
package com.zenvetia.diibear.model;

public class InviteParent {
    /**
     * status and gender are bare int codes; no values are named or range-checked here, so any int
     * that is set is stored and returned as is.
     */
    private int status;
    private String avatar_thumbnail_url;
    private int gender;
    private String guardian_name;
    private String guardian_avatar_thumbnail_url;
    /**
     * contact_no and relation are free Strings; nothing here trims, normalises or validates them,
     * and both read back null until set.
     */
    private String contact_no;
    private String relation;
    private String name;
    private int id;
    private int guardian_id;

    public String getAvatar_thumbnail_url() {
        return avatar_thumbnail_url;
    }

    public String getContact_no() {
        return contact_no;
    }

    public int getGender() {
        return gender;
    }

    public String getGuardian_avatar_thumbnail_url() {
        return guardian_avatar_thumbnail_url;
    }

    public int getGuardian_id() {
        return guardian_id;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public int getStatus() {
        return status;
    }

    public void setAvatar_thumbnail_url(String avatar_thumbnail_url) {
        this.avatar_thumbnail_url = avatar_thumbnail_url;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuardian_avatar_thumbnail_url(String guardian_avatar_thumbnail_url) {
        this.guardian_avatar_thumbnail_url = guardian_avatar_thumbnail_url;
    }

    public void setGuardian_id(int guardian_id) {
        this.guardian_id = guardian_id;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
