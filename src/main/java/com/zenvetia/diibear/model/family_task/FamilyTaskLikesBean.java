/*
 * Holds one like on a submission: an id, the creator, two timestamps kept as unparsed strings, and
 * the submission it belongs to as an int. Accessors read and write the fields directly with no
 * checks, so an unset creator stays null and unset ints stay 0, and any date ordering needs
 * parsing by the caller.
 */
package com.zenvetia.diibear.model.family_task;

public class FamilyTaskLikesBean {

    private int id;
    private FamilyListCreatedByBean created_by;
    private String created_time;
    private String last_update_time;
    private int submission;

    public FamilyListCreatedByBean getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public int getSubmission() {
        return submission;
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
