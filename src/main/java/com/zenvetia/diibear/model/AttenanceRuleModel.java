/*
 * Models an outer status int and a DataBean holding one student's attendance figures, verification
 * details and four lists of dated entries. DataBean keeps its totals as ints (absent, real_att,
 * need_att, sick, personal) next to the date lists, and every one of those lists uses
 * PersonalDatesBean as its element type. AbsentDatesBean and SickDatesBean share that week/date
 * shape but are separate types. No field is computed or validated; each getter returns what the
 * matching setter stored.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AttenanceRuleModel {


    private DataBean data;
    /**
     * Belongs to the outer object; DataBean has its own status field, and the two are independent.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * These int totals are stored apart from the date lists; nothing here checks that absent
         * equals absent_dates.size() or relates real_att to need_att.
         */
        private int absent;
        private int real_att;
        /**
         * Unlike the other day totals, this one is a String, so callers must parse it before doing
         * any arithmetic.
         */
        private String sign_out_late_days;
        private String verify_by;
        private int need_att;
        private int sick;
        private int personal;
        private String name;
        /**
         * verify_id is an int, while verify_by and verified_time are strings; none of them is
         * checked against the others.
         */
        private int verify_id;
        private int student_id;
        private String verified_time;
        private int status;
        /**
         * All four lists use PersonalDatesBean as their element type, including the absent, sick
         * and late ones, so code that fills or reads them deals with one type. None is
         * initialized, so each may be null.
         */
        private List<PersonalDatesBean> absent_dates;
        private List<PersonalDatesBean> personal_dates;
        private List<PersonalDatesBean> sign_out_late_dates;
        private List<PersonalDatesBean> sick_dates;

        public int getAbsent() {
            return absent;
        }

        public int getReal_att() {
            return real_att;
        }

        public String getSign_out_late_days() {
            return sign_out_late_days;
        }

        public String getVerify_by() {
            return verify_by;
        }

        public int getNeed_att() {
            return need_att;
        }

        public int getSick() {
            return sick;
        }

        public int getPersonal() {
            return personal;
        }

        public String getName() {
            return name;
        }

        public int getVerify_id() {
            return verify_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public String getVerified_time() {
            return verified_time;
        }

        public int getStatus() {
            return status;
        }

        public List<PersonalDatesBean> getAbsent_dates() {
            return absent_dates;
        }

        public List<PersonalDatesBean> getPersonal_dates() {
            return personal_dates;
        }

        public List<PersonalDatesBean> getSick_dates() {
            return sick_dates;
        }

        public List<PersonalDatesBean> getSign_out_late_dates(){
            return sign_out_late_dates;
        }

        public void setAbsent(int absent) {
            this.absent = absent;
        }

        public void setReal_att(int real_att) {
            this.real_att = real_att;
        }

        public void setSign_out_late_days(String sign_out_late_days) {
            this.sign_out_late_days = sign_out_late_days;
        }

        public void setVerify_by(String verify_by) {
            this.verify_by = verify_by;
        }

        public void setNeed_att(int need_att) {
            this.need_att = need_att;
        }

        public void setSick(int sick) {
            this.sick = sick;
        }

        public void setPersonal(int personal) {
            this.personal = personal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVerify_id(int verify_id) {
            this.verify_id = verify_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public void setVerified_time(String verified_time) {
            this.verified_time = verified_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setAbsent_dates(List<PersonalDatesBean> absent_dates) {
            this.absent_dates = absent_dates;
        }

        public void setPersonal_dates(List<PersonalDatesBean> personal_dates) {
            this.personal_dates = personal_dates;
        }

        public void setSick_dates(List<PersonalDatesBean> sick_dates) {
            this.sick_dates = sick_dates;
        }

        public void setSign_out_late_dates(List<PersonalDatesBean> sign_out_late_dates) {
            this.sign_out_late_dates = sign_out_late_dates;
        }

        /**
         * Has the same week and date fields as PersonalDatesBean but is a distinct type, so its
         * instances cannot go into DataBean's lists without copying the fields into a
         * PersonalDatesBean.
         */
        public static class AbsentDatesBean {

            private int week;
            private String date;

            public int getWeek() {
                return week;
            }

            public String getDate() {
                return date;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * The single element type behind absent_dates, personal_dates, sign_out_late_dates and
         * sick_dates, and behind AttenanceRuleListModel's dataList.
         */
        public static class PersonalDatesBean {

            /**
             * week is an int and date is a string; nothing here checks that the two agree.
             */
            private int week;
            private String date;

            public int getWeek() {
                return week;
            }

            public String getDate() {
                return date;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * Another copy of the week/date shape, kept separate from PersonalDatesBean in the same
         * way as AbsentDatesBean.
         */
        public static class SickDatesBean {
            private int week;
            private String date;

            public int getWeek() {
                return week;
            }

            public String getDate() {
                return date;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
