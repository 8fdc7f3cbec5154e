/*
 * Holds one record as plain fields with getters and setters and no logic, and it is not
 * Parcelable. The int fields is_try_class, sign_in, type and apply_status carry codes whose
 * meaning this class does not define.
 */
package com.zenvetia.diibear.model;

public class SignedRecord {

    /**
     * Defaults to 0 until set, like every int field here.
     */
    private int id;
    private String class_time;
    private String record_on;
    private int is_try_class;
    private int sign_in;
    private int type;
    private int apply_status;
    /**
     * date and week are strings stored apart from class_time and record_on, and nothing here
     * derives one from another.
     */
    private String date;
    private String week;

    public int getApply_status() {
        return apply_status;
    }

    public String getClass_time() {
        return class_time;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getIs_try_class() {
        return is_try_class;
    }

    public String getRecord_on() {
        return record_on;
    }

    public int getSign_in() {
        return sign_in;
    }

    public int getType() {
        return type;
    }

    public String getWeek() {
        return week;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public void setClass_time(String class_time) {
        this.class_time = class_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_try_class(int is_try_class) {
        this.is_try_class = is_try_class;
    }

    public void setRecord_on(String record_on) {
        this.record_on = record_on;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
