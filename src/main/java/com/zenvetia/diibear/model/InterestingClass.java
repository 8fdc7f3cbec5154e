/*
 * Describes a response made of a status code and a list of classes. Each class has an id, a name,
 * a year and a list of students, and each student has profile fields and a nested status object.
 * All three levels are plain mutable beans whose getters return exactly what the setters stored,
 * lists included, with no copying, so a caller that changes a returned list changes the one held
 * here. Unset lists and Strings read back as null and unset ints as 0, so code that walks from
 * data down to students must handle null at each level.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class InterestingClass {

    /**
     * Kept as a bare int; nothing here interprets its value or ties it to whether data is filled.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One element of data, grouping the scalar class fields with that class's own students list.
     */
    public static class DataBean {

        private int class_id;
        private String class_name;
        private int academic_year;
        private List<StudentsBean> students;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getAcademic_year() {
            return academic_year;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setAcademic_year(int academic_year) {
            this.academic_year = academic_year;
        }

        public void setStudents(List<StudentsBean> students) {
            this.students = students;
        }

        /**
         * One element of a class's students list. Its three dates (enter_date, leave_date and
         * date_of_birth) are kept as raw Strings, and nothing here parses, compares or checks
         * them.
         */
        public static class StudentsBean {

            private String thumb;
            private String enter_date;
            private String avatar;
            private String registration_no;
            private String fullname;
            /**
             * gender is a bare int code; no mapping of its values is defined here.
             */
            private int gender;
            private int id;
            /**
             * May be null if never set; the setter stores whatever reference it receives.
             */
            private LastestNgportfolioStatusBean lastest_ngportfolio_status;
            private String date_of_birth;
            /**
             * Reads back 0 when never set, and the setter accepts any int, negative values
             * included.
             */
            private int unread_count;
            private String leave_date;

            public String getThumb() {
                return thumb;
            }

            public String getEnter_date() {
                return enter_date;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRegistration_no() {
                return registration_no;
            }

            public String getFullname() {
                return fullname;
            }

            public int getGender() {
                return gender;
            }

            public int getId() {
                return id;
            }

            public LastestNgportfolioStatusBean getLastest_ngportfolio_status() {
                return lastest_ngportfolio_status;
            }

            public String getDate_of_birth() {
                return date_of_birth;
            }

            public int getUnread_count() {
                return unread_count;
            }

            public String getLeave_date() {
                return leave_date;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setEnter_date(String enter_date) {
                this.enter_date = enter_date;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setRegistration_no(String registration_no) {
                this.registration_no = registration_no;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLastest_ngportfolio_status(LastestNgportfolioStatusBean lastest_ngportfolio_status) {
                this.lastest_ngportfolio_status = lastest_ngportfolio_status;
            }

            public void setDate_of_birth(String date_of_birth) {
                this.date_of_birth = date_of_birth;
            }

            public void setUnread_count(int unread_count) {
                this.unread_count = unread_count;
            }

            public void setLeave_date(String leave_date) {
                this.leave_date = leave_date;
            }

            /**
             * Declares no members, so an instance carries no data and only shows whether the
             * status object is present or null.
             */
            public static class LastestNgportfolioStatusBean {
            }
        }
    }
}
