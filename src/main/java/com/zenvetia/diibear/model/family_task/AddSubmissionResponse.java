/*
 * Carries one submission record as plain fields, each with a getter and setter: creator, student,
 * task number, title, a list of point strings and two timestamps kept as unparsed strings. Nothing
 * is validated or derived, so an unset object or list reads back as null and an unset int as 0.
 */
package com.zenvetia.diibear.model.family_task;

import java.util.List;

public class AddSubmissionResponse {

    private FamilyListCreatedByBean created_by;
    private String created_time;
    private int id;
    private String last_update_time;
    /**
     * The setter keeps the caller's list itself, so later changes to that list, or to the one
     * getPoints returns, show through this object.
     */
    private List<String> points;
    private FamilyTaskStudentBean student;
    private int task;
    private String title;

    public FamilyListCreatedByBean getCreated_by() {
        return created_by;
    }

    public void setCreated_by(FamilyListCreatedByBean created_by) {
        this.created_by = created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public FamilyTaskStudentBean getStudent() {
        return student;
    }

    public void setStudent(FamilyTaskStudentBean student) {
        this.student = student;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
