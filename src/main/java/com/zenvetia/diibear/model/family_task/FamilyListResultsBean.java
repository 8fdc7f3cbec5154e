/*
 * Describes one entry in a family task list: its text, kind, progress, creator and class, its
 * media, the submissions made for it and a per-day status list. Plain getters and setters store
 * and return each field as given, list references included. The static nested DaysStatusBean holds
 * one date's choose and complete flags, a count and a selection flag that starts false.
 */
package com.zenvetia.diibear.model.family_task;

import java.util.List;

public class FamilyListResultsBean {

    private String day;
    private String description;
    /**
     * This flag is stored apart from the submission list and nothing keeps the two in step. A true
     * value with a null or empty list is possible unless callers set both together.
     */
    private boolean has_submission;//是否有作品
    private int id;
    private FamilyListCreatedByBean created_by;
    private String created_time;
    private String last_update_time;
    /**
     * kind is an int and progress a String; this class gives neither value a meaning and does no
     * range checks.
     */
    private int kind;
    private String title;
    private String progress;
    private FamilyListKlassBean klass;
    /**
     * submission, medias and guardian_days_status are held by reference. A getter returns the same
     * list the setter stored, so edits made through either side affect this bean.
     */
    private List<FamilyTaskSubmissionBean> submission;
    private List<FamilyTaskMediasBean> medias;
    private List<DaysStatusBean> guardian_days_status;


    public String getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public FamilyListCreatedByBean getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getProgress() {
        return progress;
    }

    public FamilyListKlassBean getKlass() {
        return klass;
    }

    public List<FamilyTaskSubmissionBean> getSubmission() {
        return submission;
    }

    public List<FamilyTaskMediasBean> getMedias() {
        return medias;
    }

    public boolean isHas_submission() {
        return has_submission;
    }

    public void setHas_submission(boolean has_submission) {
        this.has_submission = has_submission;
    }

    public void setCreated_by(FamilyListCreatedByBean created_by) {
        this.created_by = created_by;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setKlass(FamilyListKlassBean klass) {
        this.klass = klass;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setMedias(List<FamilyTaskMediasBean> medias) {
        this.medias = medias;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSubmission(List<FamilyTaskSubmissionBean> submission) {
        this.submission = submission;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DaysStatusBean> getGuardian_days_status() {
        return guardian_days_status;
    }

    public void setGuardian_days_status(List<DaysStatusBean> guardian_days_status) {
        this.guardian_days_status = guardian_days_status;
    }

    /**
     * Static, so instances can be built without an outer FamilyListResultsBean.
     */
    public static class DaysStatusBean {

        private boolean choose_ornot;
        private boolean complete_ornot;
        private String date;
        private int total_num;
        /**
         * The accessors are isSelect and setSelect, so under JavaBeans naming the property is
         * select, unlike the other fields, whose property names match their field names. It starts
         * false, so a fresh entry is unselected until setSelect(true).
         */
        private boolean isSelect = false;

        public boolean isChoose_ornot() {
            return choose_ornot;
        }

        public void setChoose_ornot(boolean choose_ornot) {
            this.choose_ornot = choose_ornot;
        }

        public boolean isComplete_ornot() {
            return complete_ornot;
        }

        public void setComplete_ornot(boolean complete_ornot) {
            this.complete_ornot = complete_ornot;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }


        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
