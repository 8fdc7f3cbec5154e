/*
 * Wraps a single leave record in an envelope that keeps an int status beside the data object.
 * DataBean holds every field of LeaveContentRsp except is_guardian_read, plus feature_leave and
 * leave_status_str. Neither class here is Parcelable, and neither has logic beyond getters and
 * setters. Moving a DataBean's values into a LeaveContentRsp therefore takes one setter call per
 * field.
 */
package com.zenvetia.diibear.model.leave;

public class LeaveDetailRsp {

    /**
     * Null until setData is called, so a caller chaining getData() into a getter must handle that
     * case first.
     */
    private DataBean data;
    /**
     * This outer status is separate from leave_status inside DataBean; the two are never compared
     * or copied here.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Per-leave payload; its ints default to 0 and its strings to null, so an unpopulated object
     * reports an id of 0.
     */
    public static class DataBean {

        private int id;
        private int student;
        /**
         * from_date, to_date and date_of_application are strings kept exactly as given; nothing
         * here parses them or checks that from comes before to.
         */
        private String from_date;
        private String to_date;
        private String date_of_application;
        private String remarks;
        private int leave_type;
        private String attached_material;
        private String reject_reason;
        /**
         * leave_status and leave_status_str are independent fields; setting one does not update
         * the other, so they can disagree when only one is set.
         */
        private int leave_status;
        private int last_update_by;
        private String last_update;
        private String update_user;
        /**
         * Plain boolean flag with no logic around it, reading false when never set.
         */
        private boolean feature_leave;
        private String leave_status_str;
        /**
         * As in LeaveContentRsp, the attachment name and its URL are stored separately and neither
         * is computed from the other.
         */
        private String attached_material_url;
        private String student_name;
        private String student_avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStudent() {
            return student;
        }

        public void setStudent(int student) {
            this.student = student;
        }

        public String getFrom_date() {
            return from_date;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        public String getDate_of_application() {
            return date_of_application;
        }

        public void setDate_of_application(String date_of_application) {
            this.date_of_application = date_of_application;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getLeave_type() {
            return leave_type;
        }

        public void setLeave_type(int leave_type) {
            this.leave_type = leave_type;
        }

        public String getAttached_material() {
            return attached_material;
        }

        public void setAttached_material(String attached_material) {
            this.attached_material = attached_material;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public int getLeave_status() {
            return leave_status;
        }

        public void setLeave_status(int leave_status) {
            this.leave_status = leave_status;
        }

        public int getLast_update_by() {
            return last_update_by;
        }

        public void setLast_update_by(int last_update_by) {
            this.last_update_by = last_update_by;
        }

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public String getUpdate_user() {
            return update_user;
        }

        public void setUpdate_user(String update_user) {
            this.update_user = update_user;
        }

        public boolean isFeature_leave() {
            return feature_leave;
        }

        public void setFeature_leave(boolean feature_leave) {
            this.feature_leave = feature_leave;
        }

        public String getLeave_status_str() {
            return leave_status_str;
        }

        public void setLeave_status_str(String leave_status_str) {
            this.leave_status_str = leave_status_str;
        }

        public String getAttached_material_url() {
            return attached_material_url;
        }

        public void setAttached_material_url(String attached_material_url) {
            this.attached_material_url = attached_material_url;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public void setStudent_avatar(String student_avatar) {
            this.student_avatar = student_avatar;
        }
    }
}
