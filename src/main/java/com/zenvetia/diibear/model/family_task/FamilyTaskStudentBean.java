package com.zenvetia.diibear.model.family_task;

/**
 * The student a family task submission belongs to. Field names mirror the JSON keys.
 */
public class FamilyTaskStudentBean {

    /**
     * This is fullname, not name, to match the JSON key it is filled from.
     */
    private String fullname;
    private String avatar;

    public String getFullname() {
        return fullname;
    }

    public String getAvatar() {
        return avatar;
    }
}
