/*
 * Models an attendance listing in three levels. The outer object holds a status int, a date
 * string, one HealthDetailBean and a list of OverviewsBean, and each overview groups RecordsBean
 * entries under its own date. HealthDetailBean is five strings: a diseases entry, a remark,
 * infectious_desease and two d_-prefixed fields. RecordsBean mixes types, with height and weight
 * as ints and temperature and the rest as strings. Neither list is initialized, so a reader walks
 * getOverviews(), then getRecords() on each overview, checking for null at each step.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AttendanceListBean {



    private int status;
    private String date;
    /**
     * A single object, not a list; it stays null when never set, so callers must check it before
     * reading its fields.
     */
    private HealthDetailBean health_detail;
    private List<OverviewsBean> overviews;

    public String getDate() {
        return date;
    }

    public HealthDetailBean getHealth_detail() {
        return health_detail;
    }

    public List<OverviewsBean> getOverviews() {
        return overviews;
    }

    public int getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHealth_detail(HealthDetailBean health_detail) {
        this.health_detail = health_detail;
    }

    public void setOverviews(List<OverviewsBean> overviews) {
        this.overviews = overviews;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class HealthDetailBean {

        /**
         * All five fields are strings, including the two d_-prefixed ones; no fixed set of values
         * is enforced here.
         */
        private String infectious_desease;
        private String remark;
        private String diseases;
        private String d_hand_foot_mouth;
        private String d_chicken_pox;

        public String getD_chicken_pox() {
            return d_chicken_pox;
        }

        public String getD_hand_foot_mouth() {
            return d_hand_foot_mouth;
        }

        public String getDiseases() {
            return diseases;
        }

        public String getInfectious_desease() {
            return infectious_desease;
        }

        public String getRemark() {
            return remark;
        }

        public void setD_chicken_pox(String d_chicken_pox) {
            this.d_chicken_pox = d_chicken_pox;
        }

        public void setD_hand_foot_mouth(String d_hand_foot_mouth) {
            this.d_hand_foot_mouth = d_hand_foot_mouth;
        }

        public void setDiseases(String diseases) {
            this.diseases = diseases;
        }

        public void setInfectious_desease(String infectious_desease) {
            this.infectious_desease = infectious_desease;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static class OverviewsBean {

        private String date;
        /**
         * Records are grouped under this overview's date; RecordsBean has recorded_on but no date
         * field, so this grouping is its only link to a date.
         */
        private List<RecordsBean> records;

        public String getDate() {
            return date;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String attendance_type;
            /**
             * An int id here, while Attendance has both a long attendanceId and an int id.
             */
            private int id;
            private String pick_up;
            private String recorded_on;
            private String imageurl;
            /**
             * height and weight are ints that are 0 when unset, so a real 0 cannot be told apart
             * from a missing value.
             */
            private int height;
            /**
             * temperature stays a String, unlike height and weight, so numeric use needs parsing.
             */
            private String temperature;
            private int weight;

            public String getAttendance_type() {
                return attendance_type;
            }

            public int getHeight() {
                return height;
            }

            public int getId() {
                return id;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getPick_up() {
                return pick_up;
            }

            public String getRecorded_on() {
                return recorded_on;
            }

            public String getTemperature() {
                return temperature;
            }

            public int getWeight() {
                return weight;
            }

            public void setAttendance_type(String attendance_type) {
                this.attendance_type = attendance_type;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setPick_up(String pick_up) {
                this.pick_up = pick_up;
            }

            public void setRecorded_on(String recorded_on) {
                this.recorded_on = recorded_on;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }
        }
    }
}
