/*
 * Plain mutable record of one homework entry, combining ids, a status, text fields, and the
 * teacher's name and avatar; every field is only stored and returned, with no checks or derived
 * values. Unset ints and the long stay 0 and unset strings stay null, so a 0 id or status looks
 * the same as a missing one.
 */
package com.zenvetia.diibear.model.homework_tg;

public class ActivityHomework {

    private String topic;
    private int last_update_by;
    private String date;
    private int student;
    private int assignment;
    private int id;
    /**
     * status, like the other int fields student, assignment, center and last_update_by, is a raw
     * number; this class gives it no meaning or range.
     */
    private int status;
    private int center;
    private String last_update;
    private String require;
    private String created_time;
    private String teacher_avatar;
    private String teacher_name;
    /**
     * Kept apart from the string time fields date, last_update and created_time; nothing here
     * computes it from them or keeps them in agreement.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(int last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStudent() {
        return student;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public int getAssignment() {
        return assignment;
    }

    public void setAssignment(int assignment) {
        this.assignment = assignment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCenter() {
        return center;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
