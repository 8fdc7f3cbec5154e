/*
 * Holds a list of leave summaries with an int status beside it. Each DataBean keeps eight fields:
 * the id, student name and avatar, leave type and status, and the application, from and to dates.
 * These are a subset of LeaveDetailRsp.DataBean's fields, and every member is a plain getter or
 * setter.
 */
package com.zenvetia.diibear.model.leave;

import java.util.List;

public class LeaveListData {

    /**
     * Null until setData runs, and getData returns the same list reference, so edits through it
     * change this object.
     */
    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The dates stay strings and leave_type and leave_status stay raw ints; nothing here parses,
     * validates or orders them.
     */
    public static class DataBean {
        private String date_of_application;
        private String student_avatar;
        private int leave_type;
        private String to_date;
        private String student_name;
        private String from_date;
        private int leave_status;
        private int id;




        public String getDate_of_application() {
            return date_of_application;
        }

        public void setDate_of_application(String date_of_application) {
            this.date_of_application = date_of_application;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public void setStudent_avatar(String student_avatar) {
            this.student_avatar = student_avatar;
        }

        public int getLeave_type() {
            return leave_type;
        }

        public void setLeave_type(int leave_type) {
            this.leave_type = leave_type;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getFrom_date() {
            return from_date;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public int getLeave_status() {
            return leave_status;
        }

        public void setLeave_status(int leave_status) {
            this.leave_status = leave_status;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
