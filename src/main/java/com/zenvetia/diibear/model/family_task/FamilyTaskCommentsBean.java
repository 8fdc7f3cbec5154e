/*
 * Holds one comment on a submission: its content, creator, two timestamp strings, an id, the
 * submission it belongs to and two permission values. Each accessor reads or writes its field
 * directly with no checks.
 */
package com.zenvetia.diibear.model.family_task;

public class FamilyTaskCommentsBean {

    /**
     * allow_delete and allow_update are ints rather than booleans, so callers decide which values
     * mean allowed; an unset value reads as 0.
     */
    private int allow_delete;
    private int allow_update;
    private String content;
    private int id;
    private FamilyListCreatedByBean created_by;
    private String created_time;
    private String last_update_time;
    /**
     * Kept as a plain int rather than a FamilyTaskSubmissionBean reference, so a comment points
     * back to its submission without the two types nesting each other.
     */
    private int submission;

    public int getAllow_delete() {
        return allow_delete;
    }

    public int getAllow_update() {
        return allow_update;
    }

    public String getContent() {
        return content;
    }

    public FamilyListCreatedByBean getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public int getSubmission() {
        return submission;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setAllow_delete(int allow_delete) {
        this.allow_delete = allow_delete;
    }

    public void setAllow_update(int allow_update) {
        this.allow_update = allow_update;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_by(FamilyListCreatedByBean created_by) {
        this.created_by = created_by;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setSubmission(int submission) {
        this.submission = submission;
    }

}
