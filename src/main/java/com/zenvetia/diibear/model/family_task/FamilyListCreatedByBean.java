package com.zenvetia.diibear.model.family_task;

/**
 * The user who created a family task, submission, like or comment (the "created_by" object).
 * Field names mirror the JSON keys.
 */
public class FamilyListCreatedByBean {

    /**
     * 0 when the JSON has no id key, since a missing int keeps its default.
     */
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
